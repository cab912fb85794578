/*
 * Error callback for a connect started by ConnectClickListener. It logs the failure, shows it to
 * the user, swaps the spinner back for the action text and draws the row as disconnected. The
 * device's enabled flag is left as it was.
 */
package com.youzan.retail.device;

import android.view.View;

import com.youzan.mobile.zanlog.Log;

import rx.functions.Action1;

class ConnectErrorAction implements Action1<Throwable> {

    final ConnectClickListener owner;

    ConnectErrorAction(ConnectClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void call(Throwable throwable) {
        Log.info("DeviceListFragment", throwable.getMessage());
        PrinterUtil.showPrintError(throwable);
        owner.progressBar.setVisibility(View.INVISIBLE);
        owner.actionView.setVisibility(View.VISIBLE);
        owner.adapter.updateConnectState(false, owner.iconView, owner.nameView, owner.actionView);
    }
}
