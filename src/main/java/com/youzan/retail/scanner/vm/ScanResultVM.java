/*
 * Holds one observable string slot, obtained through ViewModelProviders.
 */
package com.youzan.retail.scanner.vm;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class ScanResultVM extends ViewModel {

    public final MutableLiveData<String> content = new MutableLiveData<>();
}
