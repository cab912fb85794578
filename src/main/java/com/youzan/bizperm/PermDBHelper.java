package com.youzan.bizperm;

import android.content.Context;

/**
 * Opens the permission database ("bizperm.db").
 */
public class PermDBHelper extends DaoMaster.OpenHelper {
    public PermDBHelper(Context context) {
        // Changing the file name opens a new, empty database and leaves the old file in place.
        super(context, "bizperm.db");
    }
}
