/*
 * Success callback for a connect started by ConnectClickListener. It ignores the emitted value,
 * swaps the spinner back for the action text, draws the row as connected and marks the device
 * enabled, and it does this for each emission.
 */
package com.youzan.retail.device;

import android.view.View;

import rx.functions.Action1;

class ConnectSuccessAction implements Action1<Object> {

    final ConnectClickListener owner;

    ConnectSuccessAction(ConnectClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object ignored) {
        owner.progressBar.setVisibility(View.INVISIBLE);
        owner.actionView.setVisibility(View.VISIBLE);
        owner.adapter.updateConnectState(true, owner.iconView, owner.nameView, owner.actionView);
        owner.deviceInfo.setEnabled(true);
    }
}
