/*
 * Publishes a sample invite whose url holds a fixed image address. Observers of inviteData receive
 * it once loadSampleInvite runs.
 */
package com.youzan.retail.staff.vm;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.youzan.retail.staff.bo.StaffInviteBO;

public class StaffAddVM extends ViewModel {

    public final MutableLiveData<StaffInviteBO> inviteData = new MutableLiveData<>();

    public void loadSampleInvite() {
        StaffInviteBO bo = new StaffInviteBO();
        bo.url = "https://img.example/public_files/2017/06/06/ebb2b78aaf830ef958af602eb9e90502.png";
        inviteData.setValue(bo);
    }
}
