/*
 * Maps OrderItemPO objects to rows of ORDER_ITEM_PO through greenDAO's AbstractDao and adds one
 * lookup for all items that share an order number. Each field keeps one position throughout: the
 * Properties ordinal, the CREATE TABLE column order, the cursor offset in readEntity and, plus
 * one, the bind index in bindValues. Writes go from the entity through bindValues into a
 * statement. Reads go from a cursor through readEntity into an entity. After an insert the new row
 * id reaches the entity through updateKeyAfterInsert. queryByOrderNo builds its query once, keeps
 * it in orderNoQuery and rebinds the order number on each call.
 */
package com.youzan.retail.common.database.po;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "ORDER_ITEM_PO".
*/
public class OrderItemPODao extends AbstractDao<OrderItemPO, Long> {

    /**
     * The SQL in createTable and dropTable writes the table name literally rather than using this
     * constant, so a rename must change all three.
     */
    public static final String TABLENAME = "ORDER_ITEM_PO";

    /**
     * Properties of entity OrderItemPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes this the entity key. It is stored in the "_id"
         * column and read and written through getItemId and setItemId.
         */
        public final static Property itemId = new Property(0, Long.class, "id", true, "_id");
        public final static Property orderNo = new Property(1, String.class, "orderNo", false, "ORDER_NO");
        public final static Property productSkuId = new Property(2, Long.class, "productSkuId", false, "PRODUCT_SKU_ID");
        public final static Property productSpuId = new Property(3, Long.class, "productSpuId", false, "PRODUCT_SPU_ID");
        public final static Property skuNo = new Property(4, String.class, "skuNo", false, "SKU_NO");
        public final static Property specifications = new Property(5, String.class, "specifications", false, "SPECIFICATIONS");
        public final static Property unit = new Property(6, String.class, "unit", false, "UNIT");
        public final static Property originPrice = new Property(7, Long.class, "originPrice", false, "ORIGIN_PRICE");
        public final static Property salePrice = new Property(8, Long.class, "salePrice", false, "SALE_PRICE");
        public final static Property realPrice = new Property(9, Long.class, "realPrice", false, "REAL_PRICE");
        public final static Property originAmount = new Property(10, Long.class, "originAmount", false, "ORIGIN_AMOUNT");
        public final static Property promotionAmount = new Property(11, Long.class, "promotionAmount", false, "PROMOTION_AMOUNT");
        public final static Property amount = new Property(12, Long.class, "amount", false, "AMOUNT");
        public final static Property weight = new Property(13, Long.class, "weight", false, "WEIGHT");
        /**
         * productType and pricingStrategy are Integer properties. They are written with bindLong
         * and read back with getInt, which round-trips any int value.
         */
        public final static Property productType = new Property(14, Integer.class, "productType", false, "PRODUCT_TYPE");
        public final static Property pricingStrategy = new Property(15, Integer.class, "pricingStrategy", false, "PRICING_STRATEGY");
        public final static Property productName = new Property(16, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property picUrl = new Property(17, String.class, "picUrl", false, "PIC_URL");
    }

    public OrderItemPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement adds IF NOT EXISTS, so running it against an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ever-increasing ids and never reuse the id of a
        // deleted row; an _id inserted as NULL gets a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_ITEM_PO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: itemId
                "\"ORDER_NO\" TEXT," + // 1: orderNo
                "\"PRODUCT_SKU_ID\" INTEGER," + // 2: productSkuId
                "\"PRODUCT_SPU_ID\" INTEGER," + // 3: productSpuId
                "\"SKU_NO\" TEXT," + // 4: skuNo
                "\"SPECIFICATIONS\" TEXT," + // 5: specifications
                "\"UNIT\" TEXT," + // 6: unit
                "\"ORIGIN_PRICE\" INTEGER," + // 7: originPrice
                "\"SALE_PRICE\" INTEGER," + // 8: salePrice
                "\"REAL_PRICE\" INTEGER," + // 9: realPrice
                "\"ORIGIN_AMOUNT\" INTEGER," + // 10: originAmount
                "\"PROMOTION_AMOUNT\" INTEGER," + // 11: promotionAmount
                "\"AMOUNT\" INTEGER," + // 12: amount
                "\"WEIGHT\" INTEGER," + // 13: weight
                "\"PRODUCT_TYPE\" INTEGER," + // 14: productType
                "\"PRICING_STRATEGY\" INTEGER," + // 15: pricingStrategy
                "\"PRODUCT_NAME\" TEXT," + // 16: productName
                "\"PIC_URL\" TEXT);"); // 17: picUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing; with false the statement
        // fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_ITEM_PO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the cursor column at offset; a NULL _id comes back as null, never 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrderItemPO readEntity(Cursor cursor, int offset) {
        // Field i comes from column offset+i, and isNull is checked first so NULL columns become
        // null rather than 0. For example, with offset 0 column 14 becomes productType through
        // getInt.
        OrderItemPO entity = new OrderItemPO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // itemId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderNo
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // productSkuId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // productSpuId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // skuNo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // specifications
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // unit
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // originPrice
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // salePrice
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // realPrice
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // originAmount
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // promotionAmount
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // amount
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // weight
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // productType
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // pricingStrategy
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // productName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // picUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderItemPO entity, int offset) {
        // Refreshes an existing instance in place. Every field is overwritten, with null where the
        // column is NULL, so nothing from its earlier contents survives.
        entity.setItemId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductSkuId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setProductSpuId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSkuNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSpecifications(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUnit(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOriginPrice(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setSalePrice(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setRealPrice(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setOriginAmount(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setPromotionAmount(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setAmount(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setWeight(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        // Read with getInt to match the Integer fields and the constructor's Integer parameters.
        entity.setProductType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setPricingStrategy(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setProductName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPicUrl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OrderItemPO entity, long rowId) {
        // The row id from the insert becomes itemId, so the caller's object carries its database
        // key afterwards.
        entity.setItemId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OrderItemPO entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getItemId();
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
    public boolean hasKey(OrderItemPO entity) {
        // Requires a non-null entity. Returns true once itemId is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getItemId() != null;
    }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderItemPO entity) {
        // Statements are reused, so old bindings are cleared first. Without this, a null field
        // would be written with the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        // Each value binds at its ordinal plus one because statement indexes start at 1. A null
        // itemId stays unbound and is inserted as NULL, which lets AUTOINCREMENT pick the key.
        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(1, itemId);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(2, orderNo);
        }
 
        Long productSkuId = entity.getProductSkuId();
        if (productSkuId != null) {
            stmt.bindLong(3, productSkuId);
        }
 
        Long productSpuId = entity.getProductSpuId();
        if (productSpuId != null) {
            stmt.bindLong(4, productSpuId);
        }
 
        String skuNo = entity.getSkuNo();
        if (skuNo != null) {
            stmt.bindString(5, skuNo);
        }
 
        String specifications = entity.getSpecifications();
        if (specifications != null) {
            stmt.bindString(6, specifications);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(7, unit);
        }
 
        Long originPrice = entity.getOriginPrice();
        if (originPrice != null) {
            stmt.bindLong(8, originPrice);
        }
 
        Long salePrice = entity.getSalePrice();
        if (salePrice != null) {
            stmt.bindLong(9, salePrice);
        }
 
        Long realPrice = entity.getRealPrice();
        if (realPrice != null) {
            stmt.bindLong(10, realPrice);
        }
 
        Long originAmount = entity.getOriginAmount();
        if (originAmount != null) {
            stmt.bindLong(11, originAmount);
        }
 
        Long promotionAmount = entity.getPromotionAmount();
        if (promotionAmount != null) {
            stmt.bindLong(12, promotionAmount);
        }
 
        Long amount = entity.getAmount();
        if (amount != null) {
            stmt.bindLong(13, amount);
        }
 
        Long weight = entity.getWeight();
        if (weight != null) {
            stmt.bindLong(14, weight);
        }
 
        Integer productType = entity.getProductType();
        if (productType != null) {
            // The Integer is widened to long for binding; the column is INTEGER either way.
            stmt.bindLong(15, productType);
        }
 
        Integer pricingStrategy = entity.getPricingStrategy();
        if (pricingStrategy != null) {
            stmt.bindLong(16, pricingStrategy);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(17, productName);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(18, picUrl);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderItemPO entity) {
        // Mirrors the SQLiteStatement overload through greenDAO's DatabaseStatement. Any column
        // change must be made in both overloads and in both readEntity methods.
        stmt.clearBindings();
 
        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(1, itemId);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(2, orderNo);
        }
 
        Long productSkuId = entity.getProductSkuId();
        if (productSkuId != null) {
            stmt.bindLong(3, productSkuId);
        }
 
        Long productSpuId = entity.getProductSpuId();
        if (productSpuId != null) {
            stmt.bindLong(4, productSpuId);
        }
 
        String skuNo = entity.getSkuNo();
        if (skuNo != null) {
            stmt.bindString(5, skuNo);
        }
 
        String specifications = entity.getSpecifications();
        if (specifications != null) {
            stmt.bindString(6, specifications);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(7, unit);
        }
 
        Long originPrice = entity.getOriginPrice();
        if (originPrice != null) {
            stmt.bindLong(8, originPrice);
        }
 
        Long salePrice = entity.getSalePrice();
        if (salePrice != null) {
            stmt.bindLong(9, salePrice);
        }
 
        Long realPrice = entity.getRealPrice();
        if (realPrice != null) {
            stmt.bindLong(10, realPrice);
        }
 
        Long originAmount = entity.getOriginAmount();
        if (originAmount != null) {
            stmt.bindLong(11, originAmount);
        }
 
        Long promotionAmount = entity.getPromotionAmount();
        if (promotionAmount != null) {
            stmt.bindLong(12, promotionAmount);
        }
 
        Long amount = entity.getAmount();
        if (amount != null) {
            stmt.bindLong(13, amount);
        }
 
        Long weight = entity.getWeight();
        if (weight != null) {
            stmt.bindLong(14, weight);
        }
 
        Integer productType = entity.getProductType();
        if (productType != null) {
            stmt.bindLong(15, productType);
        }
 
        Integer pricingStrategy = entity.getPricingStrategy();
        if (pricingStrategy != null) {
            stmt.bindLong(16, pricingStrategy);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(17, productName);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(18, picUrl);
        }
    }

    /** Cached query for the items of one order, built on first use. */
    private Query<OrderItemPO> orderNoQuery;

    /**
     * Returns every item whose orderNo equals the argument exactly. No ordering is set, so rows
     * come back in whatever order the database yields them.
     */
    public List<OrderItemPO> queryByOrderNo(String orderNo) {
        // The lock ensures that threads calling at the same moment build the query only once.
        synchronized (this) {
            if (orderNoQuery == null) {
                QueryBuilder<OrderItemPO> queryOrderNo = this.queryBuilder();
                // eq(null) only reserves a placeholder parameter; the real order number is bound
                // on each call through setParameter.
                queryOrderNo.where(Properties.orderNo.eq(null));
                orderNoQuery = queryOrderNo.build();
            }
        }
        // forCurrentThread returns a query instance owned by the calling thread, so the
        // setParameter below does not clash with another thread using the same cached query.
        Query<OrderItemPO> query = orderNoQuery.forCurrentThread();
        // Index 0 is the first and only parameter, the one reserved by the orderNo condition.
        query.setParameter(0, orderNo);
        return query.list();
    }

}
