/*
 * Maps PointGoods entities to rows of the POINT_GOODS table for greenDAO: createTable and
 * dropTable manage the schema, the two bindValues overloads copy entity fields into 1-based
 * statement parameters, and readKey and the two readEntity methods turn cursor rows back into
 * entities. Column positions tie these together: a column at ordinal n in Properties and
 * createTable is read at cursor offset + n and bound at parameter n + 1, so all of these places
 * must change together. After an insert the base DAO passes the new row id to
 * updateKeyAfterInsert, and attachEntity hands loaded entities the session kept in daoSession.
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
 * The Long key is the entity's pointGoodsId, stored in the _id column.
 */
public class PointGoodsDao extends AbstractDao<PointGoods, Long> {

    public static final String TABLENAME = "POINT_GOODS";

    /**
     * The session this DAO was built with; attachEntity passes it on to each entity it attaches.
     */
    private DaoSession daoSession;


    /**
     * Column metadata for queries: each Property holds its ordinal, Java type, property name,
     * primary-key flag and column name, and the ordinal is the column's position in createTable
     * and in cursor rows.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GoodsId = new Property(1, Long.class, "goodsId", false, "GOODS_ID");
        public final static Property StartAt = new Property(2, Long.class, "startAt", false, "START_AT");
        public final static Property EndAt = new Property(3, Long.class, "endAt", false, "END_AT");
        /**
         * Declared as Long here, while bindValues and readEntity move pointsType through the
         * entity as an Integer; both map to the same SQLite INTEGER column.
         */
        public final static Property PointsType = new Property(4, Long.class, "pointsType", false, "POINTS_TYPE");
        public final static Property IsDelete = new Property(5, Integer.class, "isDelete", false, "IS_DELETE");
        public final static Property BuyLimit = new Property(6, Integer.class, "buyLimit", false, "BUY_LIMIT");
        public final static Property KdtId = new Property(7, Long.class, "kdtId", false, "KDT_ID");
        public final static Property QuotaNum = new Property(8, Long.class, "quotaNum", false, "QUOTA_NUM");
        public final static Property GoodsType = new Property(9, Integer.class, "goodsType", false, "GOODS_TYPE");
        public final static Property HasSkus = new Property(10, Integer.class, "hasSkus", false, "HAS_SKUS");
        public final static Property UpdateTime = new Property(11, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property CreateTime = new Property(12, Long.class, "createTime", false, "CREATE_TIME");
    }

    /**
     * The session is passed to super and also kept for attachEntity.
     */
    public PointGoodsDao(DaoConfig config, DaoSession daoSession) {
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
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "POINT_GOODS" (...), so
        // running it on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";

        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(constraint).append("\"POINT_GOODS\" (");
        // INTEGER PRIMARY KEY makes _id an alias of the SQLite rowid, so an insert that leaves
        // parameter 1 unbound gets a fresh id, which then comes back through updateKeyAfterInsert.
        sb.append("\"_id\" INTEGER PRIMARY KEY ");
        // The remaining columns follow Properties ordinals 1 to 12 in order, and reordering them
        // here shifts every cursor offset that readEntity uses.
        sb.append(",\"GOODS_ID\" INTEGER");
        sb.append(",\"START_AT\" INTEGER");
        sb.append(",\"END_AT\" INTEGER");
        sb.append(",\"POINTS_TYPE\" INTEGER");
        sb.append(",\"IS_DELETE\" INTEGER");
        sb.append(",\"BUY_LIMIT\" INTEGER");
        sb.append(",\"KDT_ID\" INTEGER");
        sb.append(",\"QUOTA_NUM\" INTEGER");
        sb.append(",\"GOODS_TYPE\" INTEGER");
        sb.append(",\"HAS_SKUS\" INTEGER");
        sb.append(",\"UPDATE_TIME\" INTEGER");
        sb.append(",\"CREATE_TIME\" INTEGER");
        sb.append(");");
        db.execSQL(sb.toString());
    }

    /**
     * 删除表
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails if the table is not there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POINT_GOODS\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity for the Android SQLiteStatement path, where parameter n holds column n - 1;
     * for example, kdtId goes to parameter 8, the KDT_ID column at ordinal 7. The calls run in
     * field order, not parameter order, and each one names its own position. Parameters 9 to 11
     * (QUOTA_NUM, GOODS_TYPE, HAS_SKUS) are not bound here, so they are written as NULL.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PointGoods entity) {
        // Clearing first sends every parameter skipped below to SQL as NULL, rather than leaving a
        // value bound for an earlier entity.
        stmt.clearBindings();

        // A null pointGoodsId leaves _id unbound, so SQLite assigns the key on insert.
        Long pointGoodsId = entity.getPointGoodsId();
        if (pointGoodsId != null) {
            stmt.bindLong(1, pointGoodsId);
        }

        Long goodsId = entity.getGoodsId();
        if (goodsId != null) {
            stmt.bindLong(2, goodsId);
        }

        Long kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindLong(8, kdtId);
        }

        // pointsType is an Integer, and bindLong widens it to long.
        Integer pointsType = entity.getPointsType();
        if (pointsType != null) {
            stmt.bindLong(5, pointsType);
        }

        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(3, startTime);
        }

        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(4, endTime);
        }

        Integer isDelete = entity.getIsDelete();
        if (isDelete != null) {
            stmt.bindLong(6, isDelete);
        }

        Integer limitPerPerson = entity.getLimitPerPerson();
        if (limitPerPerson != null) {
            stmt.bindLong(7, limitPerPerson);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(12, updateTime);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(13, createTime);
        }
    }

    /**
     * Same bindings as the SQLiteStatement overload, written against greenDAO's DatabaseStatement
     * wrapper; either overload may run for this table, so any position changed in one must change
     * in the other.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PointGoods entity) {
        stmt.clearBindings();

        Long pointGoodsId = entity.getPointGoodsId();
        if (pointGoodsId != null) {
            stmt.bindLong(1, pointGoodsId);
        }

        Long goodsId = entity.getGoodsId();
        if (goodsId != null) {
            stmt.bindLong(2, goodsId);
        }

        Long kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindLong(8, kdtId);
        }

        Integer pointsType = entity.getPointsType();
        if (pointsType != null) {
            stmt.bindLong(5, pointsType);
        }

        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(3, startTime);
        }

        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(4, endTime);
        }

        Integer isDelete = entity.getIsDelete();
        if (isDelete != null) {
            stmt.bindLong(6, isDelete);
        }

        Integer limitPerPerson = entity.getLimitPerPerson();
        if (limitPerPerson != null) {
            stmt.bindLong(7, limitPerPerson);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(12, updateTime);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(13, createTime);
        }
    }

    /**
     * Super's hook runs first, then the entity receives this DAO's session through attach.
     */
    @Override
    protected final void attachEntity(PointGoods entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    /**
     * Column offset + 0 is _id; checking isNull first keeps a NULL key apart from a stored 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Argument order follows the PointGoods constructor, not column order: the third argument
     * comes from column 7 (KDT_ID), the eighth and ninth from columns 2 and 3, and the last two
     * from column 12 and then column 11. Columns 8 to 10 are not read.
     */
    @Override
    public PointGoods readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row that starts at column offset. Each constructor argument
        // is read from its own column (see Properties); the fields the table has no column for stay
        // null. A SQL NULL becomes a Java null, never 0.
        PointGoods entity = new PointGoods( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7),
                null,
                null,
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
                null,
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
                null,
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12),
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11)
        );
        // isDelete (column 5) is not among the constructor arguments, so it is set through its
        // setter after construction.
        entity.setIsDelete(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        return entity;
    }

    /**
     * Nothing is read from columns 8 to 10, so any entity field not set below keeps its current
     * value.
     */
    @Override
    public void readEntity(Cursor cursor, PointGoods entity, int offset) {
        // Refills an entity that already exists, in place, using the same column positions as the
        // constructor path.
        entity.setPointGoodsId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGoodsId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStartTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setEndTime(cursor.isNull(offset + 3) ?  null : cursor.getLong(offset + 3));
        entity.setPointsType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIsDelete(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLimitPerPerson(cursor.isNull(offset + 6) ?  null : cursor.getInt(offset + 6));
        entity.setKdtId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUpdateTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setCreateTime(cursor.isNull(offset + 12) ?  null : cursor.getLong(offset + 12));
    }

    /**
     * Receives the SQLite row id of the insert, which equals _id because _id aliases the rowid;
     * storing it in pointGoodsId lets later updates and deletes find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(PointGoods entity, long rowId) {
        entity.setPointGoodsId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key instead of throwing.
     */
    @Override
    public Long getKey(PointGoods entity) {
        if(entity != null) {
            return entity.getPointGoodsId();
        } else {
            return null;
        }
    }

    /**
     * A null pointGoodsId marks an entity that has no row yet.
     */
    @Override
    public boolean hasKey(PointGoods entity) {
        return entity.getPointGoodsId() != null;
    }

    /**
     * Returning true marks PointGoods as mutable, so the base DAO may write the generated key back
     * through updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
