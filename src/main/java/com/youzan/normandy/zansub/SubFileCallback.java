package com.youzan.normandy.zansub;

import java.util.List;

/**
 * The outcome of sending files to the customer display: the paths they have there, or the error.
 */
public interface SubFileCallback {
    /**
     * The paths on the display's side, not the local ones.
     */
    void onSuccess(List<String> paths);

    /**
     * Called instead of onSuccess.
     */
    void onFail(String error);
}
