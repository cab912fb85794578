/*
 * Maps PointGoodsSKU entities to the POINT_GOODS_SKU table for greenDAO: createTable and dropTable
 * manage the schema, the two bindValues overloads copy all twelve entity fields into statement
 * parameters 1 to 12, and readKey and the two readEntity methods rebuild entities from cursor
 * rows. Every column is bound and read at one fixed position: ordinal n, cursor offset + n and
 * parameter n + 1. After an insert the base DAO passes the new row id to updateKeyAfterInsert, and
 * attachEntity gives the entity its session so it can load its PointGoods parent.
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
 * The Long key is the entity's id, stored in the _id column.
 */
public class PointGoodsSKUDao extends AbstractDao<PointGoodsSKU, Long> {

    public static final String TABLENAME = "POINT_GOODS_SKU";

    /**
     * Properties of entity PointGoodsSKU.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SkuId = new Property(1, Long.class, "skuId", false, "SKU_ID");
        public final static Property KdtId = new Property(2, Long.class, "kdtId", false, "KDT_ID");
        public final static Property IsActive = new Property(3, Integer.class, "isActive", false, "IS_ACTIVE");
        public final static Property PointsPrice = new Property(4, Long.class, "pointsPrice", false, "POINTS_PRICE");
        public final static Property TotalNum = new Property(5, Long.class, "totalNum", false, "TOTAL_NUM");
        public final static Property RemainPrice = new Property(6, Long.class, "remainPrice", false, "REMAIN_PRICE");
        public final static Property PointGoodsId = new Property(7, Long.class, "pointGoodsId", false, "POINT_GOODS_ID");
        public final static Property ExchangeNum = new Property(8, Long.class, "exchangeNum", false, "EXCHANGE_NUM");
        public final static Property IsDelete = new Property(9, Integer.class, "isDelete", false, "IS_DELETE");
        public final static Property UpdateTime = new Property(10, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property CreateTime = new Property(11, Long.class, "createTime", false, "CREATE_TIME");
    }

    /**
     * Session handed to each attached entity through setDaoSession.
     */
    private DaoSession daoSession;

    /**
     * The session goes to super and is also kept, because attachEntity needs it.
     */
    public PointGoodsSKUDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * 创建表
     *
     * @param db              database
     * @param ifNotExists     if not exist
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so creating a table that already exists does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";

        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(constraint).append("\"POINT_GOODS_SKU\" (");
        // INTEGER PRIMARY KEY makes _id the SQLite rowid alias, so an insert that leaves parameter
        // 1 unbound gets a generated id.
        sb.append("\"_id\" INTEGER PRIMARY KEY ");        // 0: id
        sb.append(",\"SKU_ID\" INTEGER");                 // 1: skuId
        sb.append(",\"KDT_ID\" INTEGER");                 // 2: kdtId
        sb.append(",\"IS_ACTIVE\" INTEGER");              // 3: isActive
        sb.append(",\"POINTS_PRICE\" INTEGER");           // 4: pointsPrice
        sb.append(",\"TOTAL_NUM\" INTEGER");              // 5: totalNum
        sb.append(",\"REMAIN_PRICE\" INTEGER");           // 6: remainPrice
        // Holds the _id of a POINT_GOODS row; no foreign-key constraint is declared, so SQLite
        // does not check the value.
        sb.append(",\"POINT_GOODS_ID\" INTEGER");         // 7: pointGoodsId
        sb.append(",\"EXCHANGE_NUM\" INTEGER");           // 8: exchangeNum
        sb.append(",\"IS_DELETE\" INTEGER");              // 9: isDelete
        sb.append(",\"UPDATE_TIME\" INTEGER");            // 10: updateTime
        sb.append(",\"CREATE_TIME\" INTEGER");            // 11: createTime
        sb.append(");");

        db.execSQL(sb.toString());
    }

    /**
     * 删除表
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POINT_GOODS_SKU\"";
        db.execSQL(sql);
    }

    /**
     * Each field goes to parameter ordinal + 1; for example, pointGoodsId (ordinal 7) binds at 8
     * and createTime (ordinal 11) at 12. Null fields are skipped and so are stored as SQL NULL.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PointGoodsSKU entity) {
        // Clearing first stops a value bound for a previous entity from reaching any parameter
        // skipped below.
        stmt.clearBindings();

        // A null id leaves _id unbound, so SQLite generates the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindLong(2, skuId);
        }

        Long kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindLong(3, kdtId);
        }

        // isActive and isDelete are Integers, and bindLong widens them to long.
        Integer isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(4, isActive);
        }

        Long pointsPrice = entity.getPointsPrice();
        if (pointsPrice != null) {
            stmt.bindLong(5, pointsPrice);
        }

        Long totalNum = entity.getTotalNum();
        if (totalNum != null) {
            stmt.bindLong(6, totalNum);
        }

        Long remainPrice = entity.getRemainPrice();
        if (remainPrice != null) {
            stmt.bindLong(7, remainPrice);
        }

        Long pointGoodsId = entity.getPointGoodsId();
        if (pointGoodsId != null) {
            stmt.bindLong(8, pointGoodsId);
        }
        Long exchangeNum = entity.getExchangeNum();
        if (exchangeNum != null) {
            stmt.bindLong(9, exchangeNum);
        }

        Integer isDelete = entity.getIsDelete();
        if (isDelete != null) {
            stmt.bindLong(10, isDelete);
        }
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(11, updateTime);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(12, createTime);
        }
    }

    /**
     * Same positions as the SQLiteStatement overload, written against greenDAO's
     * DatabaseStatement; a change to one overload must be made to the other.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PointGoodsSKU entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindLong(2, skuId);
        }

        Long kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindLong(3, kdtId);
        }

        Integer isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(4, isActive);
        }

        Long pointsPrice = entity.getPointsPrice();
        if (pointsPrice != null) {
            stmt.bindLong(5, pointsPrice);
        }

        Long totalNum = entity.getTotalNum();
        if (totalNum != null) {
            stmt.bindLong(6, totalNum);
        }

        Long remainPrice = entity.getRemainPrice();
        if (remainPrice != null) {
            stmt.bindLong(7, remainPrice);
        }

        Long pointGoodsId = entity.getPointGoodsId();
        if (pointGoodsId != null) {
            stmt.bindLong(8, pointGoodsId);
        }
        Long exchangeNum = entity.getExchangeNum();
        if (exchangeNum != null) {
            stmt.bindLong(9, exchangeNum);
        }

        Integer isDelete = entity.getIsDelete();
        if (isDelete != null) {
            stmt.bindLong(10, isDelete);
        }
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(11, updateTime);
        }


        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(12, createTime);
        }


    }



    /**
     * Super's hook runs first, then setDaoSession gives the entity this session so that
     * getPointGoods can load its parent.
     */
    @Override
    protected final void attachEntity(PointGoodsSKU entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    /**
     * Column offset + 0 is _id; isNull keeps a NULL key apart from a stored 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PointGoodsSKU readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, and it is 0 for a plain
        // query on this table. The constructor takes column 7 (pointGoodsId) before column 8
        // (exchangeNum), matching column order, and any SQL NULL becomes null rather than a
        // number.
        PointGoodsSKU entity = new PointGoodsSKU(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // skuId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // kdtId
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // isActive
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // pointsPrice
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // totalNum
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // remainPrice
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // pointGoodsId
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // isDelete
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // updateTime
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // createTime
        );
        return entity;
    }

    /**
     * Refills an existing entity in place from the same twelve positions, overwriting every field,
     * including setting null where the column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, PointGoodsSKU entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)); // id
        entity.setSkuId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1)); // skuId
        entity.setKdtId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2)); // kdtId
        entity.setIsActive(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3)); // isActive
        entity.setPointsPrice(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4)); // pointsPrice
        entity.setTotalNum(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5)); // totalNum
        entity.setRemainPrice(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6)); // remainPrice
        entity.setPointGoodsId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7)); // pointGoodsId
        entity.setExchangeNum(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setIsDelete(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9)); // isDelete
        entity.setUpdateTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10)); // updateTime
        entity.setCreateTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11)); // createTime
    }

    /**
     * Stores the SQLite row id of the insert as id, which equals _id because _id aliases the
     * rowid; later updates and deletes use it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(PointGoodsSKU entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key instead of throwing.
     */
    @Override
    public Long getKey(PointGoodsSKU entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A null id marks an entity that has not been inserted yet.
     */
    @Override
    public boolean hasKey(PointGoodsSKU entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base DAO write generated keys back through updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
