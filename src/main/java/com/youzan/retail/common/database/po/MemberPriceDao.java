/*
 * Maps MemberPrice objects to and from the MEMBER_PRICE table through greenDAO's AbstractDao. Each
 * field keeps one position everywhere: the Properties ordinal, the CREATE TABLE column order, the
 * cursor offset in readEntity and, plus one, the bind index in bindValues. goodsId is the INTEGER
 * PRIMARY KEY, so it doubles as the SQLite row id. After an insert the row id is written back into
 * goodsId, and hasKey and getKey read it to tell whether an entity already has a key.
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
 * DAO for table "MEMBER_PRICE".
*/
public class MemberPriceDao extends AbstractDao<MemberPrice, Long> {

    public static final String TABLENAME = "MEMBER_PRICE";

    /**
     * Properties of entity MemberPrice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes goodsId the entity key; its column is "_id",
         * not GOODS_ID.
         */
        public final static Property goodsId = new Property(0, Long.class, "goodsId", true, "_id");
        public final static Property lastUpdateTime = new Property(1, Long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property kdtId = new Property(2, Long.class, "kdtId", false, "KDT_ID");
        public final static Property cardDiscountDesc = new Property(3, String.class, "cardDiscountDesc", false, "CARD_DISCOUNT_DESC");
    }

    public MemberPriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite assigns a row id when the
        // key is inserted as NULL and may reuse the id of a deleted highest row.
        db.execSQL("CREATE TABLE " + constraint + "\"MEMBER_PRICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: goodsId
                "\"LAST_UPDATE_TIME\" INTEGER," + // 1: lastUpdateTime
                "\"KDT_ID\" INTEGER," + // 2: kdtId
                "\"CARD_DISCOUNT_DESC\" TEXT);"); // 3: cardDiscountDesc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEMBER_PRICE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; a NULL key comes back as null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MemberPrice readEntity(Cursor cursor, int offset) {
        // Field i is read from column offset+i, so with offset 3 the key comes from column 3 and
        // cardDiscountDesc from column 6.
        MemberPrice entity = new MemberPrice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // goodsId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // lastUpdateTime
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // kdtId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // cardDiscountDesc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MemberPrice entity, int offset) {
        // Fills an existing instance instead of allocating one; each field is overwritten, with
        // null wherever the column is NULL.
        entity.setGoodsId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLastUpdateTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKdtId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCardDiscountDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MemberPrice entity, long rowId) {
        // The row id produced by the insert becomes goodsId, so an entity inserted without a key
        // carries one afterwards.
        entity.setGoodsId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MemberPrice entity) {
        if(entity != null) {
            return entity.getGoodsId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MemberPrice entity) {
        // Requires a non-null entity; a null goodsId means the entity has no key yet.
        return entity.getGoodsId() != null;
    }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MemberPrice entity) {
        // Statements are reused across entities, so bindings are cleared first; otherwise a null
        // field would keep the previous entity's value instead of being written as NULL.
        stmt.clearBindings();
 
        Long goodsId = entity.getGoodsId();
        if (goodsId != null) {
            stmt.bindLong(1, goodsId);
        }
 
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(2, lastUpdateTime);
        }
 
        Long kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindLong(3, kdtId);
        }
 
        String cardDiscountDesc = entity.getCardDiscountDesc();
        if (cardDiscountDesc != null) {
            stmt.bindString(4, cardDiscountDesc);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MemberPrice entity) {
        // Binds the same way as the SQLiteStatement overload but through greenDAO's
        // DatabaseStatement. Both overloads must change together, or writes will differ by
        // statement type.
        stmt.clearBindings();
 
        Long goodsId = entity.getGoodsId();
        if (goodsId != null) {
            stmt.bindLong(1, goodsId);
        }
 
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(2, lastUpdateTime);
        }
 
        Long kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindLong(3, kdtId);
        }
 
        String cardDiscountDesc = entity.getCardDiscountDesc();
        if (cardDiscountDesc != null) {
            stmt.bindString(4, cardDiscountDesc);
        }
    }

}
