/*
 * Defines the schema version and the thirteen entity tables, creating or dropping them all through
 * each DAO's static helper and registering each DAO class so sessions can be built from the shared
 * config map. OpenHelper creates the tables when a database is first opened. DevOpenHelper handles
 * any version change by dropping every table and creating it again, which discards every stored
 * row. A DaoMaster wraps one open Database, and newDaoSession or newSession hands that database
 * and the registered configs to a new DaoSession.
 */
package com.youzan.retail.common.database.po;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helper as the database version and to the base master; raising it
     * makes the helper call onUpgrade on an existing database with the old and new numbers, for
     * example 8 and 9.
     */
    public static final int SCHEMA_VERSION = 9;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true each CREATE statement gets IF NOT EXISTS, so tables that already
        // exist are skipped instead of failing the call; onCreate passes false.
        MemberPriceDao.createTable(db, ifNotExists);
        SKUDao.createTable(db, ifNotExists);
        TimeLimitedGoodsRelationshipDao.createTable(db, ifNotExists);
        BaleDao.createTable(db, ifNotExists);
        SaleOrderPODao.createTable(db, ifNotExists);
        TimeLimitedDiscountDao.createTable(db, ifNotExists);
        GoodsDao.createTable(db, ifNotExists);
        SettingsDao.createTable(db, ifNotExists);
        PointGoodsDao.createTable(db, ifNotExists);
        PointGoodsSKUDao.createTable(db, ifNotExists);
        StaffDao.createTable(db, ifNotExists);
        OrderItemPODao.createTable(db, ifNotExists);
        CategoryDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true each DROP gets IF EXISTS, so a table that was never created is
        // skipped; with false, a missing table makes the statement fail and the drops after it
        // never run.
        MemberPriceDao.dropTable(db, ifExists);
        SKUDao.dropTable(db, ifExists);
        TimeLimitedGoodsRelationshipDao.dropTable(db, ifExists);
        BaleDao.dropTable(db, ifExists);
        SaleOrderPODao.dropTable(db, ifExists);
        TimeLimitedDiscountDao.dropTable(db, ifExists);
        GoodsDao.dropTable(db, ifExists);
        SettingsDao.dropTable(db, ifExists);
        PointGoodsDao.dropTable(db, ifExists);
        PointGoodsSKUDao.dropTable(db, ifExists);
        StaffDao.dropTable(db, ifExists);
        OrderItemPODao.dropTable(db, ifExists);
        CategoryDao.dropTable(db, ifExists);
    }

    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        protected DevOpenHelper() {
            super( null, null);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in all thirteen tables is lost here, and onCreate then recreates the
            // tables empty at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super( context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version "
                    + SCHEMA_VERSION);
            // Plain CREATE TABLE is enough because onCreate runs on a database with no tables yet
            // and, from DevOpenHelper, right after all tables were dropped.
            createAllTables(db, false);
        }
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig for that DAO class to daoConfigMap, which every
        // DaoSession clones; a DAO class left out here makes the session's map lookup return null
        // and its clone call throw.
        registerDaoClass(MemberPriceDao.class);
        registerDaoClass(SKUDao.class);
        registerDaoClass(TimeLimitedGoodsRelationshipDao.class);
        registerDaoClass(BaleDao.class);
        registerDaoClass(SaleOrderPODao.class);
        registerDaoClass(TimeLimitedDiscountDao.class);
        registerDaoClass((Class) GoodsDao.class);
        registerDaoClass(SettingsDao.class);
        registerDaoClass(PointGoodsDao.class);
        registerDaoClass(PointGoodsSKUDao.class);
        registerDaoClass(StaffDao.class);
        registerDaoClass(OrderItemPODao.class);
        registerDaoClass(CategoryDao.class);
    }

    public DaoSession newDaoSession() {
        // Default sessions use IdentityScopeType.Session, so within one session loading the same
        // key twice returns the same cached entity object.
        return new DaoSession(db, IdentityScopeType.Session,daoConfigMap);
    }

    @Override
    public AbstractDaoSession newSession() {
        return newDaoSession();
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // The requested type is applied to each cloned config inside DaoSession, so the master's
        // own configs keep no scope of their own.
        return new DaoSession(db, type, daoConfigMap);
    }

}
