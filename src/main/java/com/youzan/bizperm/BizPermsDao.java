/*
 * Maps BizPerms to the BIZ_PERMS table for greenDAO. createTable and dropTable manage the schema.
 * bindValues writes an entity's fields into an insert or update statement by parameter position,
 * and readEntity rebuilds an entity from a cursor row by column position. The column order must be
 * the same in Properties, the CREATE TABLE text, bindValues and readEntity, because every step
 * addresses columns by position rather than by name. After an insert, updateKeyAfterInsert writes
 * the new row id back into the entity.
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
 * DAO for table "BIZ_PERMS" (greenDAO generator style).
 */
public class BizPermsDao extends AbstractDao<BizPerms, Long> {

    /**
     * Must match the table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "BIZ_PERMS";

    /**
     * Properties of entity BizPerms.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal (0 to 6) is the column's position in CREATE TABLE. readEntity reads column
         * offset + ordinal, so reordering columns means renumbering these.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PermId = new Property(1, long.class, "permId", false, "PERM_ID");
        public final static Property Mask = new Property(2, String.class, "mask", false, "MASK");
        public final static Property MenuId = new Property(3, long.class, "menuId", false, "MENU_ID");
        public final static Property MenuName = new Property(4, String.class, "menuName", false, "MENU_NAME");
        public final static Property Biz = new Property(5, String.class, "biz", false, "BIZ");
        public final static Property Perms = new Property(6, String.class, "perms", false, "PERMS");
    }

    public BizPermsDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession uses this form, passing itself and a DaoConfig cloned for that session.
     */
    public BizPermsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement is skipped when the table already exists.
        // DaoMaster.OpenHelper.onCreate passes false.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is AUTOINCREMENT, so inserting with a null id gets a fresh row id. PERM_ID and
        // MENU_ID are NOT NULL to match their primitive fields, while the text columns accept
        // null.
        db.execSQL("CREATE TABLE " + constraint + "\"BIZ_PERMS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PERM_ID\" INTEGER NOT NULL," + // 1: permId
                "\"MASK\" TEXT," + // 2: mask
                "\"MENU_ID\" INTEGER NOT NULL," + // 3: menuId
                "\"MENU_NAME\" TEXT," + // 4: menuName
                "\"BIZ\" TEXT," + // 5: biz
                "\"PERMS\" TEXT);"); // 6: perms
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BIZ_PERMS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BizPerms entity) {
        // Statements are reused between entities, and a null field below is skipped rather than
        // bound. Clearing first makes a skipped parameter SQL NULL instead of the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so AUTOINCREMENT assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameters are 1-based, one above the Property ordinal: permId is ordinal 1 and
        // parameter 2.
        stmt.bindLong(2, entity.getPermId());

        String mask = entity.getMask();
        if (mask != null) {
            stmt.bindString(3, mask);
        }
        stmt.bindLong(4, entity.getMenuId());

        String menuName = entity.getMenuName();
        if (menuName != null) {
            stmt.bindString(5, menuName);
        }

        String biz = entity.getBiz();
        if (biz != null) {
            stmt.bindString(6, biz);
        }

        String perms = entity.getPerms();
        if (perms != null) {
            stmt.bindString(7, perms);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BizPerms entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPermId());

        String mask = entity.getMask();
        if (mask != null) {
            stmt.bindString(3, mask);
        }
        stmt.bindLong(4, entity.getMenuId());

        String menuName = entity.getMenuName();
        if (menuName != null) {
            stmt.bindString(5, menuName);
        }

        String biz = entity.getBiz();
        if (biz != null) {
            stmt.bindString(6, biz);
        }

        String perms = entity.getPerms();
        if (perms != null) {
            stmt.bindString(7, perms);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and _id sits at offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BizPerms readEntity(Cursor cursor, int offset) {
        BizPerms entity = new BizPerms();
        // isNull is checked first so a SQL NULL becomes a Java null instead of whatever getLong
        // returns for it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // PERM_ID is NOT NULL, so it is read without a null check; so is MENU_ID below.
        entity.setPermId(cursor.getLong(offset + 1));
        entity.setMask(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMenuId(cursor.getLong(offset + 3));
        entity.setMenuName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBiz(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPerms(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BizPerms entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPermId(cursor.getLong(offset + 1));
        entity.setMask(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMenuId(cursor.getLong(offset + 3));
        entity.setMenuName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBiz(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPerms(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(BizPerms entity, long rowId) {
        // Stores the row id SQLite assigned, so later updates and deletes of this object find its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BizPerms entity) {
        // A null entity yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BizPerms entity) {
        // True once the entity has been inserted or had its id set by hand.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
