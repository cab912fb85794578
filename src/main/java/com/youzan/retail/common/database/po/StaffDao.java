/*
 * Maps Staff entities to the STAFF table for greenDAO. The Properties ordinals, the CREATE TABLE
 * column order, the cursor offsets in readEntity and the 1-based bind indexes in bindValues all
 * follow one order: staffId, kdtId, staffName, userId, role, phone. A column added or moved must
 * therefore change all four together. The base class calls bindValues to write a row, readEntity
 * or readKey to turn cursor rows back into entities, and updateKeyAfterInsert to copy the SQLite
 * row id into staffId after an insert. Every column but STAFF_ID allows NULL, and null fields and
 * NULL columns map onto each other.
 */
package com.youzan.retail.common.database.po;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STAFF".
*/
public class StaffDao extends AbstractDao<Staff, Long> {

    public static final String TABLENAME = "STAFF";

    /**
     * Properties of entity Staff.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal (first argument) is the column's position in the row and in readEntity; only
         * staffId is marked as primary key.
         */
        public final static Property staffId = new Property(0, Long.class, "staffId", true, "STAFF_ID");
        public final static Property kdtId = new Property(1, Long.class, "kdtId", false, "KDT_ID");
        public final static Property staffName = new Property(2, String.class, "staffName", false, "STAFF_NAME");
        public final static Property userId = new Property(3, Long.class, "userId", false, "USER_ID");
        public final static Property role = new Property(4, Integer.class, "role", false, "ROLE");
        public final static Property phone = new Property(5, String.class, "phone", false, "PHONE");
    }

    public StaffDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STAFF\" (" + //
                "\"STAFF_ID\" INTEGER PRIMARY KEY,"  + // 0: staffId
                "\"KDT_ID\" INTEGER,"  + // 1: kdtId
                "\"STAFF_NAME\" TEXT,"  + // 2: staffName
                "\"USER_ID\" INTEGER,"  + // 3: userId
                "\"ROLE\" INTEGER,"  + // 4: role
                "\"PHONE\" TEXT);"); // 5: phone
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STAFF\"";
        db.execSQL(sql);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Staff readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, so with offset 3 staffId is
        // read from column 3 and phone from column 8; each NULL column becomes a null field.
        Staff entity = new Staff( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // staffId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // kdtId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // staffName
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // role
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // phone
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Staff entity, int offset) {
        // Same reads as the two-argument readEntity, but writes into an existing entity so that
        // object is kept.
        entity.setStaffId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKdtId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStaffName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setRole(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(Staff entity, long rowId) {
        // STAFF_ID is an INTEGER PRIMARY KEY, which SQLite makes the row id, so a Staff inserted
        // with a null staffId gets the row id SQLite chose, say 42, written back here.
        entity.setStaffId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Staff entity) {
        if(entity != null) {
            return entity.getStaffId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public boolean hasKey(Staff entity) {
        // Expects a non-null entity; a null staffId means the row has no key yet.
        return entity.getStaffId() != null;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Staff entity) {
        // The statement may be reused across entities; clearing first makes each field that is
        // null here go in as NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long staffId = entity.getStaffId();
        if (staffId != null) {
            stmt.bindLong(1, staffId);
        }

        Long kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindLong(2, kdtId);
        }

        String staffName = entity.getStaffName();
        if (staffName != null) {
            stmt.bindString(3, staffName);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(4, userId);
        }

        Integer role = entity.getRole();
        if (role != null) {
            // role is an Integer widened to long, the only integer bind SQLite statements offer.
            stmt.bindLong(5, role);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Staff entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's Database wrapper statement;
        // the two must stay in step.
        stmt.clearBindings();

        Long staffId = entity.getStaffId();
        if (staffId != null) {
            stmt.bindLong(1, staffId);
        }

        Long kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindLong(2, kdtId);
        }

        String staffName = entity.getStaffName();
        if (staffName != null) {
            stmt.bindString(3, staffName);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(4, userId);
        }

        Integer role = entity.getRole();
        if (role != null) {
            stmt.bindLong(5, role);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }
    }

}
