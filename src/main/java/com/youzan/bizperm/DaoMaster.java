/*
 * Declares the permission database schema and its entry points. createAllTables and dropAllTables
 * run each DAO's table statement in turn. OpenHelper creates the tables when the database file is
 * first created. A DaoMaster built on an open Database registers both DAO classes, and newSession
 * hands out DaoSessions that share that Database.
 */
package com.youzan.bizperm;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Schema of the permission database: the business permission groups and the staff permissions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Version given to DatabaseOpenHelper and AbstractDaoMaster. OpenHelper overrides only
     * onCreate, which runs on a newly created file.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BizPermsDao.createTable(db, ifNotExists);
        StaffPermDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BizPermsDao.dropTable(db, ifExists);
        StaffPermDao.dropTable(db, ifExists);
    }

    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // On a new database the tables cannot exist yet, so plain CREATE TABLE is enough.
            createAllTables(db, false);
        }
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up the config of both DAO classes in daoConfigMap, so each must be
        // registered here.
        registerDaoClass(BizPermsDao.class);
        registerDaoClass(StaffPermDao.class);
    }

    public DaoSession newSession() {
        // With Session scope, loading the same row twice within one DaoSession returns the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
