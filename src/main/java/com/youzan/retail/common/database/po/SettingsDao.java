/*
 * Maps Settings objects to the SETTINGS table through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, and the two bindValues overloads write an entity's five fields into
 * a statement at parameters 1 to 5. The readEntity methods rebuild or refill an entity from cursor
 * columns offset through offset+4. The same column order runs through Properties, the SQL, binding
 * and reading, and after an insert the generated row id is stored back as settingId.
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
 * DAO for table "SETTINGS".
*/
public class SettingsDao extends AbstractDao<Settings, Long> {

    public static final String TABLENAME = "SETTINGS";

    /**
     * Properties of entity Settings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in _id; its property name string is "id", though the
         * constant is settingId.
         */
        public final static Property settingId = new Property(0, Long.class, "id", true, "_id");
        public final static Property scope = new Property(1, Integer.class, "scope", false, "SCOPE");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property value = new Property(3, String.class, "value", false, "VALUE");
        public final static Property kdtId = new Property(4, Long.class, "kdtId", false, "KDT_ID");
    }


    /**
     * Passes the session to AbstractDao only; unlike SaleOrderPODao, this DAO keeps no session
     * reference and gives none to its entities.
     */
    public SettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is constrained; with no unique index on NAME, several rows can share the same
        // name, scope and kdtId.
        db.execSQL("CREATE TABLE " + constraint + "\"SETTINGS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: settingId
                "\"SCOPE\" INTEGER," + // 1: scope
                "\"NAME\" TEXT," + // 2: name
                "\"VALUE\" TEXT," + // 3: value
                "\"KDT_ID\" INTEGER);"); // 4: kdtId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SETTINGS\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings runs first so that a field which is null now is bound as NULL rather than
     * keeping the previous entity's value. The bind index is ordinal + 1; for example, value at
     * ordinal 3 binds at 4.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Settings entity) {
        stmt.clearBindings();
 
        Long settingId = entity.getSettingId();
        if (settingId != null) {
            stmt.bindLong(1, settingId.longValue());
        }
 
        Integer scope = entity.getScope();
        if (scope != null) {
            stmt.bindLong(2, scope.intValue());
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        Long kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindLong(5, kdtId.longValue());
        }
    }

    /**
     * Android SQLiteStatement version of the same binding; both overloads must stay identical
     * index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Settings entity) {
        stmt.clearBindings();
 
        Long settingId = entity.getSettingId();
        if (settingId != null) {
            stmt.bindLong(1, settingId);
        }
 
        Integer scope = entity.getScope();
        if (scope != null) {
            stmt.bindLong(2, scope.intValue());
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        Long kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindLong(5, kdtId);
        }
    }

    /**
     * Null when _id is NULL in the row; offset is where this entity's columns start.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * NULL columns become null fields, not zero or empty strings, because isNull is checked before
     * each getter.
     */
    @Override
    public Settings readEntity(Cursor cursor, int offset) {
        Settings entity = new Settings(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // settingId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // scope
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // kdtId
        );
        return entity;
    }
     
    /**
     * Overwrites all five fields of an existing entity, including setting them to null for NULL
     * columns.
     */
    @Override
    public void readEntity(Cursor cursor, Settings entity, int offset) {
        entity.setSettingId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScope(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKdtId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /**
     * Stores SQLite's new row id, which is the _id value, so hasKey becomes true.
     */
    @Override
    protected final Long updateKeyAfterInsert(Settings entity, long rowId) {
        entity.setSettingId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Settings entity) {
        if(entity != null) {
            return entity.getSettingId();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity, unlike getKey.
     */
    @Override
    public boolean hasKey(Settings entity) {
        return entity.getSettingId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
