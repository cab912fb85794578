/*
 * Maps SKU objects to the SKU SQLite table for greenDAO. createTable and dropTable manage the
 * schema, the two bindValues overloads write an entity's fields into a prepared insert or update
 * statement, and readEntity and readKey rebuild entities from a cursor. All of them rely on one
 * fixed column order: the Properties ordinals 0 to 13, with each bind index equal to its ordinal
 * plus one. After an insert, updateKeyAfterInsert copies the new row id into localId. attachEntity
 * gives each loaded or saved entity the DaoSession it needs for lazy relations.
 */
package com.youzan.retail.common.database.po;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SKUDao extends AbstractDao<SKU, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "SKU";

    /**
     * Properties of entity SKU.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset readEntity uses and one less than the bind index. Only
         * this property is the primary key, stored in _id.
         */
        public final static Property LocalID = new Property(0, Long.class, "localID", true, "_id");
        public final static Property SkuId = new Property(1, Long.class, "skuId", false, "SKU_ID");
        public final static Property ItemId = new Property(2, Long.class, "itemId", false, "ITEM_ID");
        public final static Property KdtId = new Property(3, Long.class, "kdtId", false, "KDT_ID");
        public final static Property Price = new Property(4, Long.class, "price", false, "PRICE");
        public final static Property Code = new Property(5, String.class, "code", false, "CODE");
        public final static Property Sku = new Property(6, String.class, "sku", false, "SKU");
        public final static Property S1 = new Property(7, Long.class, "s1", false, "S1");
        public final static Property S2 = new Property(8, Long.class, "s2", false, "S2");
        public final static Property S3 = new Property(9, Long.class, "s3", false, "S3");
        public final static Property CreateTime = new Property(10, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(11, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property CostPrice = new Property(12, Long.class, "costPrice", false, "COST_PRICE");
        public final static Property SortName = new Property(13, String.class, "sortName", false, "SORT_NAME");
    };

    /**
     * Kept for attachEntity, which hands it to each SKU so that getGoods can reach GoodsDao.
     */
    private DaoSession daoSession;


    public SKUDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One flag controls both statements, so with ifNotExists both the CREATE TABLE and the
        // CREATE UNIQUE INDEX tolerate objects that already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id means SQLite assigns an increasing id whenever localId is bound as
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SKU\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localID
                "\"SKU_ID\" INTEGER," + // 1: skuId
                "\"ITEM_ID\" INTEGER," + // 2: itemId
                "\"KDT_ID\" INTEGER," + // 3: kdtId
                "\"PRICE\" INTEGER," + // 4: price
                "\"CODE\" TEXT," + // 5: code
                "\"SKU\" TEXT," + // 6: sku
                "\"S1\" INTEGER," + // 7: s1
                "\"S2\" INTEGER," + // 8: s2
                "\"S3\" INTEGER," + // 9: s3
                "\"CREATE_TIME\" INTEGER," + // 10: createTime
                "\"UPDATE_TIME\" INTEGER," + // 11: updateTime
                "\"COST_PRICE\" INTEGER," + // 12: costPrice
                "\"SORT_NAME\" TEXT);"); // 13: sortName
        // The index is unique over the (SKU_ID, ITEM_ID) pair, the same pair SKU.equals uses, so a
        // second insert with an existing pair fails with a constraint error. SQLite treats NULLs
        // as distinct here, so rows with a null skuId or itemId never collide.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SKU_SKU_ID_ITEM_ID ON SKU" +
                " (\"SKU_ID\" ASC,\"ITEM_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails; the unique index goes away together
        // with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SKU\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SKU entity) {
        // Statements are reused across entities. Clearing first makes each null field below bind
        // as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null localId leaves parameter 1 unbound, so an insert gets a new _id; a non-null
        // localId writes that exact id.
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
 
        // Each parameter index is the Properties ordinal plus one; for example skuId is ordinal 1
        // and is bound at 2.
        Long skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindLong(2, skuId);
        }
 
        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(3, itemId);
        }
 
        Long kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindLong(4, kdtId);
        }
 
        Long price = entity.getPrice();
        if (price != null) {
            stmt.bindLong(5, price);
        }
 
        // Text fields use bindString and numeric ones use bindLong, matching the TEXT and INTEGER
        // column types in createTable.
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(6, code);
        }
 
        String sku = entity.getSku();
        if (sku != null) {
            stmt.bindString(7, sku);
        }
 
        Long s1 = entity.getS1();
        if (s1 != null) {
            stmt.bindLong(8, s1);
        }
 
        Long s2 = entity.getS2();
        if (s2 != null) {
            stmt.bindLong(9, s2);
        }
 
        Long s3 = entity.getS3();
        if (s3 != null) {
            stmt.bindLong(10, s3);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(11, createTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(12, updateTime);
        }
 
        Long costPrice = entity.getCostPrice();
        if (costPrice != null) {
            stmt.bindLong(13, costPrice);
        }
 
        String sortName = entity.getSortName();
        if (sortName != null) {
            stmt.bindString(14, sortName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SKU entity) {
        // Same bindings for the platform SQLiteStatement. Adding or reordering a column means
        // changing both overloads and both readEntity methods.
        stmt.clearBindings();
 
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
 
        Long skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindLong(2, skuId);
        }
 
        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(3, itemId);
        }
 
        Long kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindLong(4, kdtId);
        }
 
        Long price = entity.getPrice();
        if (price != null) {
            stmt.bindLong(5, price);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(6, code);
        }
 
        String sku = entity.getSku();
        if (sku != null) {
            stmt.bindString(7, sku);
        }
 
        Long s1 = entity.getS1();
        if (s1 != null) {
            stmt.bindLong(8, s1);
        }
 
        Long s2 = entity.getS2();
        if (s2 != null) {
            stmt.bindLong(9, s2);
        }
 
        Long s3 = entity.getS3();
        if (s3 != null) {
            stmt.bindLong(10, s3);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(11, createTime);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(12, updateTime);
        }
 
        Long costPrice = entity.getCostPrice();
        if (costPrice != null) {
            stmt.bindLong(13, costPrice);
        }
 
        String sortName = entity.getSortName();
        if (sortName != null) {
            stmt.bindString(14, sortName);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(SKU entity, long rowId) {
        // rowId is the _id SQLite chose, for example 42. It becomes localId and is returned as the
        // entity's key.
        entity.setLocalId(rowId);
        return rowId;
    }
    
    @Override
    protected final void attachEntity(SKU entity) {
        // The base call runs first and the session is attached after it, so every SKU this DAO
        // loads or inserts can resolve getGoods.
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where the SKU columns start in the cursor, so a joined query can place them
        // after other tables; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SKU readEntity(Cursor cursor, int offset) {
        // Column offset + n maps to constructor argument n. Every column is null-checked, so SQL
        // NULL becomes a null field rather than 0 or an empty string. Example: with offset 3,
        // skuId is read from column 4 and sortName from column 16.
        SKU entity = new SKU( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localID
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // skuId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // itemId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // kdtId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // price
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // code
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sku
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // s1
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // s2
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // s3
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // createTime
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // updateTime
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // costPrice
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // sortName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SKU entity, int offset) {
        // Overwrites every field of an existing instance in place, to refresh an entity already
        // held in memory. The cached goods is untouched, but getGoods reloads it if itemId
        // changed.
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSkuId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setItemId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setKdtId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPrice(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSku(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setS1(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setS2(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setS3(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setCreateTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setUpdateTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setCostPrice(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setSortName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SKU entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getLocalId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SKU entity) {
        // A non-null localId means the row was already inserted or was read from the table.
        return entity.getLocalId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls be made for SKU rows.
        return true;
    }
    

}
