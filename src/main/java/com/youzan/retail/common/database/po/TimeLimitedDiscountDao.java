/*
 * Maps TimeLimitedDiscount entities to the TIME_LIMITED_DISCOUNT table for greenDAO. Nine columns
 * keep one order everywhere: the Properties ordinals, the CREATE TABLE statement, the cursor
 * offsets in both readEntity methods and the indexes in both bindValues methods (ordinal plus
 * one). A change to one column must be made in all of them. The greenDAO base class drives the
 * calls: bindValues fills statements, readKey and readEntity turn cursor rows into entities, and
 * updateKeyAfterInsert stores the new row id in id. Every column may be NULL, and null fields and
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
 * DAO for table "TIME_LIMITED_DISCOUNT".
 */
public class TimeLimitedDiscountDao extends AbstractDao<TimeLimitedDiscount, Long> {

    public static final String TABLENAME = "TIME_LIMITED_DISCOUNT";

    /**
     * Properties of entity TimeLimitedDiscount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id rather than ID; only this property is marked primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property kdtId = new Property(1, Long.class, "kdtId", false, "KDT_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property desc = new Property(3, String.class, "desc", false, "DESC");
        public final static Property period = new Property(4, String.class, "period", false, "PERIOD");
        public final static Property startTime = new Property(5, Long.class, "startTime", false, "START_TIME");
        public final static Property endTime = new Property(6, Long.class, "endTime", false, "END_TIME");
        public final static Property createTime = new Property(7, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property updateTime = new Property(8, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    /**
     * Builds the DAO without a DaoSession.
     */
    public TimeLimitedDiscountDao(DaoConfig config) {
        super(config);
    }

    public TimeLimitedDiscountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeat call on a database that already has the table a no-op
        // instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column name is quoted; that matters for DESC, an SQL keyword, which unquoted would
        // be a syntax error here.
        db.execSQL("CREATE TABLE " + constraint + "\"TIME_LIMITED_DISCOUNT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KDT_ID\" INTEGER," + // 1: kdtId
                "\"NAME\" TEXT," + // 2: name
                "\"DESC\" TEXT," + // 3: desc
                "\"PERIOD\" TEXT," + // 4: period
                "\"START_TIME\" INTEGER," + // 5: startTime
                "\"END_TIME\" INTEGER," + // 6: endTime
                "\"CREATE_TIME\" INTEGER," + // 7: createTime
                "\"UPDATE_TIME\" INTEGER);"); // 8: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIME_LIMITED_DISCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TimeLimitedDiscount entity) {
        // Clearing first is needed because a compiled statement is reused: any field left unbound
        // below is then NULL instead of the value bound for the previous entity.
        stmt.clearBindings();

        // A null id leaves _id NULL, so SQLite assigns a new row id on insert, which
        // updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindLong(2, kdtId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }

        String period = entity.getPeriod();
        if (period != null) {
            stmt.bindString(5, period);
        }

        // Times are stored as whatever long the entity holds; no unit conversion is done here.
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(6, startTime);
        }

        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(7, endTime);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(9, updateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TimeLimitedDiscount entity) {
        // Same bindings as the DatabaseStatement overload, for a raw SQLiteStatement; both must
        // change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindLong(2, kdtId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }

        String period = entity.getPeriod();
        if (period != null) {
            stmt.bindString(5, period);
        }

        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(6, startTime);
        }

        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(7, endTime);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(9, updateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key from column offset + 0; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TimeLimitedDiscount readEntity(Cursor cursor, int offset) {
        // With offset 0 the fields come from columns 0 to 8 in constructor order; with offset 4,
        // from columns 4 to 12.
        TimeLimitedDiscount entity = new TimeLimitedDiscount(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // kdtId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // desc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // period
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // startTime
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // endTime
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // createTime
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TimeLimitedDiscount entity, int offset) {
        // Refills an existing entity instead of creating a new one, so references already held to
        // it see the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKdtId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPeriod(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setEndTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUpdateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(TimeLimitedDiscount entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, which SQLite makes an alias of the row id, so rowId is
        // the key; an insert with null id that gets row id 15 leaves entity.getId() as 15.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TimeLimitedDiscount entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TimeLimitedDiscount entity) {
        // Unlike getKey, this reads the entity directly, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the greenDAO base class these entities may be changed in place, as
        // updateKeyAfterInsert and the setter-based readEntity do.
        return true;
    }
}
