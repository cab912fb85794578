/*
 * Maps StaffPerm to the STAFF_PERM table for greenDAO. createTable and dropTable manage the
 * schema, bindValues fills a prepared statement's parameters from an entity, and readEntity builds
 * or refills an entity from a cursor row. Every step addresses columns by position, so the order
 * in Properties, the CREATE TABLE text, bindValues and readEntity must stay the same. After an
 * insert, updateKeyAfterInsert stores the new row id in the entity.
 */
package com.youzan.bizperm;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STAFF_PERM" (greenDAO generator style).
 */
public class StaffPermDao extends AbstractDao<StaffPerm, Long> {

    /**
     * Must match the name written in createTable and dropTable.
     */
    public static final String TABLENAME = "STAFF_PERM";

    /**
     * Properties of entity StaffPerm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 4 follow the CREATE TABLE column order, and readEntity reads column
         * offset + ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property KdtId = new Property(1, String.class, "kdtId", false, "KDT_ID");
        public final static Property StaffId = new Property(2, String.class, "staffId", false, "STAFF_ID");
        public final static Property BizId = new Property(3, String.class, "bizId", false, "BIZ_ID");
        public final static Property Mask = new Property(4, String.class, "mask", false, "MASK");
    }

    public StaffPermDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession builds the DAO this way, passing itself and its own cloned DaoConfig.
     */
    public StaffPermDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is. OpenHelper.onCreate passes
        // false.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // All columns other than _id are nullable TEXT, so every field below is bound and read
        // with a null check. A null id lets AUTOINCREMENT pick the key.
        db.execSQL("CREATE TABLE " + constraint + "\"STAFF_PERM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KDT_ID\" TEXT," + // 1: kdtId
                "\"STAFF_ID\" TEXT," + // 2: staffId
                "\"BIZ_ID\" TEXT," + // 3: bizId
                "\"MASK\" TEXT);"); // 4: mask
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite reports an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STAFF_PERM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StaffPerm entity) {
        // A reused statement keeps its old parameters. Since null fields are skipped rather than
        // bound, clearing first makes them SQL NULL instead of the previous entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameter positions are 1-based, one above the Property ordinal: kdtId is ordinal 1
            // and parameter 2.
            stmt.bindLong(1, id);
        }

        String kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindString(2, kdtId);
        }

        String staffId = entity.getStaffId();
        if (staffId != null) {
            stmt.bindString(3, staffId);
        }

        String bizId = entity.getBizId();
        if (bizId != null) {
            stmt.bindString(4, bizId);
        }

        String mask = entity.getMask();
        if (mask != null) {
            stmt.bindString(5, mask);
        }




    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StaffPerm entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindString(2, kdtId);
        }

        String staffId = entity.getStaffId();
        if (staffId != null) {
            stmt.bindString(3, staffId);
        }

        String bizId = entity.getBizId();
        if (bizId != null) {
            stmt.bindString(4, bizId);
        }

        String mask = entity.getMask();
        if (mask != null) {
            stmt.bindString(5, mask);
        }




    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the row, and _id is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StaffPerm readEntity(Cursor cursor, int offset) {
        StaffPerm entity = new StaffPerm();
        // Each column is checked with isNull so SQL NULL becomes Java null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKdtId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStaffId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBizId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMask(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StaffPerm entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKdtId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStaffId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBizId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMask(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(StaffPerm entity, long rowId) {
        // Stores the id SQLite assigned, so later updates or deletes of this object address its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StaffPerm entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(StaffPerm entity) {
        // True once inserted or given an id by hand.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
