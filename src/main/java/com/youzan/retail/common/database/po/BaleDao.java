/*
 * Maps Bale objects to rows of the BALE table for greenDAO. createTable and dropTable manage the
 * schema. readKey and the two readEntity methods turn a cursor row into a key or an entity, and
 * the two bindValues methods fill a prepared statement from a Bale. All of them share one column
 * order, Property ordinals 0 to 12, so adding or moving a column means editing Properties,
 * createTable, both readEntity methods and both bindValues methods together. The key is the
 * nullable id, taken from SQLite's row id after insert.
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
 * DAO for table "BALE".
*/
public class BaleDao extends AbstractDao<Bale, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "BALE";

    /**
     * Properties of entity Bale.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: the cursor offset in readEntity, and one less
         * than the bind index in bindValues. true marks id as the primary key, and the last
         * argument is the SQL column name used in queries.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property kdtId = new Property(1, Long.class, "kdtId", false, "KDT_ID");
        public final static Property alias = new Property(2, String.class, "alias", false, "ALIAS");
        public final static Property baleNum = new Property(3, Integer.class, "baleNum", false, "BALE_NUM");
        public final static Property balePrice = new Property(4, Long.class, "balePrice", false, "BALE_PRICE");
        public final static Property startAt = new Property(5, Long.class, "startAt", false, "START_AT");
        public final static Property endAt = new Property(6, Long.class, "endAt", false, "END_AT");
        public final static Property updatedAt = new Property(7, Long.class, "updatedAt", false, "UPDATED_AT");
        public final static Property preferentialOverlay = new Property(8, Integer.class, "preferentialOverlay", false, "PREFERENTIAL_OVERLAY");
        public final static Property ruleExplain = new Property(9, String.class, "ruleExplain", false, "RULE_EXPLAIN");
        public final static Property title = new Property(10, String.class, "title", false, "TITLE");
        public final static Property goodsIdList = new Property(11, String.class, "goodsIdList", false, "GOODS_ID_LIST");
        public final static Property status = new Property(12, Integer.class, "status", false, "STATUS");
    }

    /**
     * No attachEntity override here, so loaded Bale objects keep no reference to the session.
     */
    public BaleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is a no-op on an existing table; with false it fails
        // if BALE already exists. No column is NOT NULL, which matches the boxed fields of Bale.
        // "_id INTEGER PRIMARY KEY" makes _id SQLite's row id.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BALE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KDT_ID\" INTEGER," + // 1: kdtId
                "\"ALIAS\" TEXT," + // 2: alias
                "\"BALE_NUM\" INTEGER," + // 3: baleNum
                "\"BALE_PRICE\" INTEGER," + // 4: balePrice
                "\"START_AT\" INTEGER," + // 5: startAt
                "\"END_AT\" INTEGER," + // 6: endAt
                "\"UPDATED_AT\" INTEGER," + // 7: updatedAt
                "\"PREFERENTIAL_OVERLAY\" INTEGER," + // 8: preferentialOverlay
                "\"RULE_EXPLAIN\" TEXT," + // 9: ruleExplain
                "\"TITLE\" TEXT," + // 10: title
                "\"GOODS_ID_LIST\" TEXT," + // 11: goodsIdList
                "\"STATUS\" INTEGER);"); // 12: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BALE\"";
        db.execSQL(sql);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's block; offset shifts the block when the cursor
        // holds more columns in front of it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Bale readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getLong and getInt return 0 for a NULL
        // value and the entity would lose the difference between 0 and absent.
        Bale entity = new Bale( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // kdtId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // alias
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // baleNum
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // balePrice
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // startAt
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // endAt
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // updatedAt
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // preferentialOverlay
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ruleExplain
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // title
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // goodsIdList
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Bale entity, int offset) {
        // Overwrites every field of an existing object in place, setting a field to null where its
        // column is NULL, instead of building a new Bale.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKdtId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAlias(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBaleNum(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setBalePrice(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setStartAt(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setEndAt(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUpdatedAt(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setPreferentialOverlay(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setRuleExplain(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGoodsIdList(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Bale entity, long rowId) {
        // SQLite has just assigned rowId to the row. Writing it into the entity lets later update
        // or delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Bale entity) {
        // A null entity gives a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Bale has a setter for every column, including the setId that updateKeyAfterInsert needs,
        // so its objects can be changed in place.
        return true;
    }

    @Override
    public boolean hasKey(Bale entity) {
        // Expects a non-null entity; false means the row has not been given an id yet.
        return entity.getId() != null;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Bale entity) {
        // Clearing first matters because the statement is reused: a value bound for an earlier
        // entity would otherwise stay on any index this entity leaves unbound. Unbound indices are
        // written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, ordinal plus one. When id is null, index 1 stays NULL and
            // SQLite picks a new row id on insert.
            stmt.bindLong(1, id);
        }
 
        Long kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindLong(2, kdtId);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(3, alias);
        }
 
        Integer baleNum = entity.getBaleNum();
        if (baleNum != null) {
            // Integer values are widened to long, since SQLite stores all integers the same way;
            // readEntity reads them back with getInt.
            stmt.bindLong(4, baleNum);
        }
 
        Long balePrice = entity.getBalePrice();
        if (balePrice != null) {
            stmt.bindLong(5, balePrice);
        }
 
        Long startAt = entity.getStartAt();
        if (startAt != null) {
            stmt.bindLong(6, startAt);
        }
 
        Long endAt = entity.getEndAt();
        if (endAt != null) {
            stmt.bindLong(7, endAt);
        }
 
        Long updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt);
        }
 
        Integer preferentialOverlay = entity.getPreferentialOverlay();
        if (preferentialOverlay != null) {
            stmt.bindLong(9, preferentialOverlay);
        }
 
        String ruleExplain = entity.getRuleExplain();
        if (ruleExplain != null) {
            stmt.bindString(10, ruleExplain);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
 
        String goodsIdList = entity.getGoodsIdList();
        if (goodsIdList != null) {
            stmt.bindString(12, goodsIdList);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(13, status);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Bale entity) {
        // The same binding for greenDAO's DatabaseStatement wrapper. It must stay identical to the
        // SQLiteStatement version above, index for index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindLong(2, kdtId);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(3, alias);
        }
 
        Integer baleNum = entity.getBaleNum();
        if (baleNum != null) {
            stmt.bindLong(4, baleNum);
        }
 
        Long balePrice = entity.getBalePrice();
        if (balePrice != null) {
            stmt.bindLong(5, balePrice);
        }
 
        Long startAt = entity.getStartAt();
        if (startAt != null) {
            stmt.bindLong(6, startAt);
        }
 
        Long endAt = entity.getEndAt();
        if (endAt != null) {
            stmt.bindLong(7, endAt);
        }
 
        Long updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(8, updatedAt);
        }
 
        Integer preferentialOverlay = entity.getPreferentialOverlay();
        if (preferentialOverlay != null) {
            stmt.bindLong(9, preferentialOverlay);
        }
 
        String ruleExplain = entity.getRuleExplain();
        if (ruleExplain != null) {
            stmt.bindString(10, ruleExplain);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
 
        String goodsIdList = entity.getGoodsIdList();
        if (goodsIdList != null) {
            stmt.bindString(12, goodsIdList);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(13, status);
        }
    }

}
