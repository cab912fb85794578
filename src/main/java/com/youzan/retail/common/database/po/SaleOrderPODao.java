/*
 * Maps SaleOrderPO objects to rows of the SALE_ORDER_PO SQLite table through greenDAO's
 * AbstractDao. AbstractDao calls into this class to create the schema, to bind an entity's 23
 * values into insert or update statements, and to rebuild entities from cursor rows. Column order
 * is the contract shared by Properties, createTable, both bindValues overloads and both readEntity
 * methods: cursor position n is bind parameter n+1. After an insert, the generated row id is
 * written back into the entity. Each entity the DAO attaches is given this DAO's session.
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
 * DAO for table "SALE_ORDER_PO".
*/
public class SaleOrderPODao extends AbstractDao<SaleOrderPO, Long> {

    /**
     * Session passed in at construction; attachEntity hands it to each entity this DAO attaches.
     */
    private DaoSession daoSession;

    public static final String TABLENAME = "SALE_ORDER_PO";

    /**
     * Properties of entity SaleOrderPO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its column ordinal, Java type, property name, primary-key flag and
         * column name. The ordinal equals the cursor offset readEntity uses and is one less than
         * the bind index, so orderId at 0 binds at parameter 1. Only orderId is the primary key,
         * stored in the _id column.
         */
        public final static Property orderId = new Property(0, Long.class, "orderId", true, "_id");
        public final static Property orderNo = new Property(1, String.class, "orderNo", false, "ORDER_NO");
        public final static Property lxOrderNo = new Property(2, String.class, "lxOrderNo", false, "LX_ORDER_NO");
        public final static Property kdtId = new Property(3, Long.class, "kdtId", false, "KDT_ID");
        public final static Property payWay = new Property(4, Integer.class, "payWay", false, "PAY_WAY");
        public final static Property payWayName = new Property(5, String.class, "payWayName", false, "PAY_WAY_NAME");
        public final static Property status = new Property(6, Integer.class, "status", false, "STATUS");
        /**
         * The name string here is "cashierID" while the constant is cashierId; query code refers
         * to the constant, whose column is CASHIER_ID.
         */
        public final static Property cashierId = new Property(7, Long.class, "cashierID", false, "CASHIER_ID");
        public final static Property saleId = new Property(8, Long.class, "saleID", false, "SALE_ID");
        public final static Property cashierName = new Property(9, String.class, "cashierName", false, "CASHIER_NAME");
        public final static Property saleName = new Property(10, String.class, "saleName", false, "SALE_NAME");
        public final static Property type = new Property(11, Integer.class, "type", false, "TYPE");
        public final static Property originAmount = new Property(12, Long.class, "originAmount", false, "ORIGIN_AMOUNT");
        public final static Property promotionAmount = new Property(13, Long.class, "promotionAmount", false, "PROMOTION_AMOUNT");
        public final static Property payment = new Property(14, Long.class, "payment", false, "PAYMENT");
        public final static Property realAmount = new Property(15, Long.class, "realAmount", false, "REAL_AMOUNT");
        public final static Property changeAmount = new Property(16, Long.class, "changeAmount", false, "CHANGE_AMOUNT");
        public final static Property deviceId = new Property(17, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property createTime = new Property(18, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property payTime = new Property(19, Long.class, "payTime", false, "PAY_TIME");
        public final static Property remark = new Property(20, String.class, "remark", false, "REMARK");
        public final static Property requestId = new Property(21, String.class, "requestId", false, "REQUEST_ID");
        public final static Property promotionInfoList = new Property(22, String.class, "promotionInfoList", false, "PROMOTION_INFO_LIST");
    }


    /**
     * Calls super first so AbstractDao is set up from the config, then keeps the session for
     * attachEntity.
     */
    public SaleOrderPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the prefix makes both the CREATE TABLE and the two CREATE UNIQUE
        // INDEX statements no-ops when those objects already exist, so calling this on an existing
        // database does not throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite hand out a new, larger row id whenever _id is bound as
        // NULL, and it does not reuse ids of deleted rows. Every other column is nullable with no
        // default.
        db.execSQL("CREATE TABLE " + constraint + "\"SALE_ORDER_PO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: orderId
                "\"ORDER_NO\" TEXT," + // 1: orderNo
                "\"LX_ORDER_NO\" TEXT," + // 2: lxOrderNo
                "\"KDT_ID\" INTEGER," + // 3: kdtId
                "\"PAY_WAY\" INTEGER," + // 4: payWay
                "\"PAY_WAY_NAME\" TEXT," + // 5: payWayName
                "\"STATUS\" INTEGER," + // 6: status
                "\"CASHIER_ID\" INTEGER," + // 7: cashierID
                "\"SALE_ID\" INTEGER," + // 8: saleID
                "\"CASHIER_NAME\" TEXT," + // 9: cashierName
                "\"SALE_NAME\" TEXT," + // 10: saleName
                "\"TYPE\" INTEGER," + // 11: type
                "\"ORIGIN_AMOUNT\" INTEGER," + // 12: originAmount
                "\"PROMOTION_AMOUNT\" INTEGER," + // 13: promotionAmount
                "\"PAYMENT\" INTEGER," + // 14: payment
                "\"REAL_AMOUNT\" INTEGER," + // 15: realAmount
                "\"CHANGE_AMOUNT\" INTEGER," + // 16: changeAmount
                "\"DEVICE_ID\" TEXT," + // 17: deviceId
                "\"CREATE_TIME\" INTEGER," + // 18: createTime
                "\"PAY_TIME\" INTEGER," + // 19: payTime
                "\"REMARK\" TEXT," + // 20: remark
                "\"REQUEST_ID\" TEXT," + // 21: requestId
                "\"PROMOTION_INFO_LIST\" TEXT);"); // 22: promotionInfoList
        // The unique indexes reject an insert or update that repeats a non-null ORDER_NO or
        // LX_ORDER_NO already in the table. SQLite treats NULLs as distinct, so many rows may
        // leave these columns empty.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SALE_ORDER_PO_ORDER_NO ON SALE_ORDER_PO" +
                " (\"ORDER_NO\" ASC);");
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SALE_ORDER_PO_LX_ORDER_NO ON SALE_ORDER_PO" +
                " (\"LX_ORDER_NO\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement throws when the table is absent; dropping the table
        // also removes its two indexes.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SALE_ORDER_PO\"";
        db.execSQL(sql);
    }

    /**
     * Used for the greenDAO Database abstraction. clearBindings runs first because statements are
     * reused: without it, a null field would keep the value bound for the previous entity instead
     * of becoming NULL. Each non-null value goes to parameter ordinal + 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SaleOrderPO entity) {
        stmt.clearBindings();
 
        // A null id leaves _id unbound, so on insert SQLite generates it and updateKeyAfterInsert
        // copies it back. A non-null id is written as given and can clash with an existing row.
        Long orderId = entity.getLocalId();
        if (orderId != null) {
            stmt.bindLong(1, orderId.longValue());
        }
 
        // ORDER_NO is filled from getOrderSn and LX_ORDER_NO from getOrderNo. readEntity reads
        // these columns back through setOrderSn and setOrderNo, so a saved entity reloads with the
        // same values in the same fields.
        String orderNo = entity.getOrderSn();
        if (orderNo != null) {
            stmt.bindString(2, orderNo);
        }
 
        String lxOrderNo = entity.getOrderNo();
        if (lxOrderNo != null) {
            stmt.bindString(3, lxOrderNo);
        }
 
        Long kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindLong(4, kdtId.longValue());
        }
 
        // Getters are paired with columns by position, not by name: PAY_WAY takes getStatus,
        // PAY_WAY_NAME takes getRemark and STATUS takes getOrderType. For example, an entity with
        // status 2 stores 2 in PAY_WAY, and the in-place readEntity passes that 2 back to
        // setStatus. Changing one pairing requires the same change in the other bindValues
        // overload and in both readEntity methods.
        Integer payWay = entity.getStatus();
        if (payWay != null) {
            // Integer values are widened to long for binding; readEntity reads them back with
            // getInt.
            stmt.bindLong(5, payWay.intValue());
        }
 
        String payWayName = entity.getRemark();
        if (payWayName != null) {
            stmt.bindString(6, payWayName);
        }
 
        Integer status = entity.getOrderType();
        if (status != null) {
            stmt.bindLong(7, status.intValue());
        }
 
        // CASHIER_ID and SALE_ID hold the values of getCreateTime and getUpdateTime, both Long.
        Long cashierId = entity.getCreateTime();
        if (cashierId != null) {
            stmt.bindLong(8, cashierId.longValue());
        }
 
        Long saleId = entity.getUpdateTime();
        if (saleId != null) {
            stmt.bindLong(9, saleId.longValue());
        }
 
        String cashierName = entity.getChannel();
        if (cashierName != null) {
            stmt.bindString(10, cashierName);
        }
 
        String saleName = entity.getCustomerName();
        if (saleName != null) {
            stmt.bindString(11, saleName);
        }
 
        Integer type = entity.getPayStatus();
        if (type != null) {
            stmt.bindLong(12, type.intValue());
        }
 
        // Amounts from getPayAmount through getPaidAmount are bound as whole long values into the
        // INTEGER columns at parameters 13 to 17.
        Long originAmount = entity.getPayAmount();
        if (originAmount != null) {
            stmt.bindLong(13, originAmount.longValue());
        }
 
        Long promotionAmount = entity.getDiscountAmount();
        if (promotionAmount != null) {
            stmt.bindLong(14, promotionAmount.longValue());
        }
 
        Long payment = entity.getFreightAmount();
        if (payment != null) {
            stmt.bindLong(15, payment.longValue());
        }
 
        Long realAmount = entity.getRefundAmount();
        if (realAmount != null) {
            stmt.bindLong(16, realAmount.longValue());
        }
 
        Long changeAmount = entity.getPaidAmount();
        if (changeAmount != null) {
            stmt.bindLong(17, changeAmount.longValue());
        }
 
        // DEVICE_ID is a TEXT column filled from getDeliveryAddress.
        String deviceId = entity.getDeliveryAddress();
        if (deviceId != null) {
            stmt.bindString(18, deviceId);
        }
 
        Long createTime = entity.getCloseTime();
        if (createTime != null) {
            stmt.bindLong(19, createTime.longValue());
        }
 
        Long payTime = entity.getPayTime();
        if (payTime != null) {
            stmt.bindLong(20, payTime.longValue());
        }
 
        String remark = entity.getDeliveryNo();
        if (remark != null) {
            stmt.bindString(21, remark);
        }
 
        String requestId = entity.getReceiverName();
        if (requestId != null) {
            stmt.bindString(22, requestId);
        }
 
        // The last parameter, 23, is the 23rd column PROMOTION_INFO_LIST, which takes
        // getReceiverPhone.
        String promotionInfoList = entity.getReceiverPhone();
        if (promotionInfoList != null) {
            stmt.bindString(23, promotionInfoList);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for Android's SQLiteStatement; the Long
     * values unbox automatically into bindLong. Both overloads must bind the same getter to the
     * same index, or rows written through one path would read back differently.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SaleOrderPO entity) {
        stmt.clearBindings();
 
        Long orderId = entity.getLocalId();
        if (orderId != null) {
            stmt.bindLong(1, orderId);
        }
 
        String orderNo = entity.getOrderSn();
        if (orderNo != null) {
            stmt.bindString(2, orderNo);
        }
 
        String lxOrderNo = entity.getOrderNo();
        if (lxOrderNo != null) {
            stmt.bindString(3, lxOrderNo);
        }
 
        Long kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindLong(4, kdtId);
        }
 
        // PAY_WAY again receives getStatus, matching parameter 5 in the other overload.
        Integer payWay = entity.getStatus();
        if (payWay != null) {
            stmt.bindLong(5, payWay.intValue());
        }
 
        String payWayName = entity.getRemark();
        if (payWayName != null) {
            stmt.bindString(6, payWayName);
        }
 
        Integer status = entity.getOrderType();
        if (status != null) {
            stmt.bindLong(7, status.intValue());
        }
 
        Long cashierId = entity.getCreateTime();
        if (cashierId != null) {
            stmt.bindLong(8, cashierId);
        }
 
        Long saleId = entity.getUpdateTime();
        if (saleId != null) {
            stmt.bindLong(9, saleId);
        }
 
        String cashierName = entity.getChannel();
        if (cashierName != null) {
            stmt.bindString(10, cashierName);
        }
 
        String saleName = entity.getCustomerName();
        if (saleName != null) {
            stmt.bindString(11, saleName);
        }
 
        Integer type = entity.getPayStatus();
        if (type != null) {
            stmt.bindLong(12, type.intValue());
        }
 
        Long originAmount = entity.getPayAmount();
        if (originAmount != null) {
            stmt.bindLong(13, originAmount);
        }
 
        Long promotionAmount = entity.getDiscountAmount();
        if (promotionAmount != null) {
            stmt.bindLong(14, promotionAmount);
        }
 
        Long payment = entity.getFreightAmount();
        if (payment != null) {
            stmt.bindLong(15, payment);
        }
 
        Long realAmount = entity.getRefundAmount();
        if (realAmount != null) {
            stmt.bindLong(16, realAmount);
        }
 
        Long changeAmount = entity.getPaidAmount();
        if (changeAmount != null) {
            stmt.bindLong(17, changeAmount);
        }
 
        String deviceId = entity.getDeliveryAddress();
        if (deviceId != null) {
            stmt.bindString(18, deviceId);
        }
 
        Long createTime = entity.getCloseTime();
        if (createTime != null) {
            stmt.bindLong(19, createTime);
        }
 
        Long payTime = entity.getPayTime();
        if (payTime != null) {
            stmt.bindLong(20, payTime);
        }
 
        String remark = entity.getDeliveryNo();
        if (remark != null) {
            stmt.bindString(21, remark);
        }
 
        String requestId = entity.getReceiverName();
        if (requestId != null) {
            stmt.bindString(22, requestId);
        }
 
        String promotionInfoList = entity.getReceiverPhone();
        if (promotionInfoList != null) {
            stmt.bindString(23, promotionInfoList);
        }
    }

    /**
     * Runs AbstractDao's attach step first, then gives the entity this DAO's session.
     */
    @Override
    protected final void attachEntity(SaleOrderPO entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    /**
     * Reads only the primary key from the column at offset, returning null for a NULL _id. offset
     * is where this entity's columns start in the cursor row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity by passing all 23 columns, offset through offset+22, to the constructor
     * in column order. isNull is checked before each getter, so a NULL column becomes a null
     * argument rather than 0 or an empty string.
     */
    @Override
    public SaleOrderPO readEntity(Cursor cursor, int offset) {
        SaleOrderPO entity = new SaleOrderPO(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // orderId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lxOrderNo
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // kdtId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // payWay
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // payWayName
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // cashierId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // saleId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cashierName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // saleName
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // type
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // originAmount
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // promotionAmount
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // payment
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // realAmount
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // changeAmount
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // deviceId
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // createTime
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // payTime
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // remark
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // requestId
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // promotionInfoList
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, nulls included, using the same
     * column pairing that bindValues uses for getters. For example, column 4 (PAY_WAY) goes to
     * setStatus and column 6 (STATUS) goes to setOrderType.
     */
    @Override
    public void readEntity(Cursor cursor, SaleOrderPO entity, int offset) {
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderSn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKdtId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrderType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUpdateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setChannel(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCustomerName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPayStatus(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setPayAmount(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setDiscountAmount(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setFreightAmount(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setRefundAmount(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setPaidAmount(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setDeliveryAddress(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCloseTime(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setPayTime(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setDeliveryNo(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setReceiverName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setReceiverPhone(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    /**
     * rowId is SQLite's id for the inserted row, which equals _id because _id is an INTEGER
     * PRIMARY KEY. Storing it means getKey and hasKey report it from then on.
     */
    @Override
    protected final Long updateKeyAfterInsert(SaleOrderPO entity, long rowId) {
        entity.setLocalId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one not yet inserted.
     */
    @Override
    public Long getKey(SaleOrderPO entity) {
        if(entity != null) {
            return entity.getLocalId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this needs a non-null entity. It returns true once the entity has an id,
     * whether set by the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(SaleOrderPO entity) {
        return entity.getLocalId() != null;
    }

    /**
     * Declares SaleOrderPO instances mutable to AbstractDao, which fits updateKeyAfterInsert and
     * the in-place readEntity, since both change an existing entity.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
