package com.youzan.retail.common;

import android.app.Application;

import com.youzan.retail.common.database.po.DaoMaster;
import com.youzan.retail.common.database.po.DaoSession;

/**
 * The application; {@link #get()} hands it to code that has no context of its own.
 */
public class BaseApp extends Application {
    private static BaseApp instance;
    private DaoSession session;

    public static BaseApp get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // get() returns null until this has run.
        instance = this;
    }

    /**
     * The session of the app's database (goods, member prices, bales, orders, ...), opened on first use.
     */
    public synchronized DaoSession getSession() {
        if (session == null) {
            // The database file is "retail.db". Changing the name opens a different, empty
            // database.
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(this, "retail.db") {
            };
            session = new DaoMaster(helper.getWritableDb()).newDaoSession();
        }
        return session;
    }
}
