/*
 * Maps Goods objects to and from the GOODS table for greenDAO's AbstractDao. Properties fixes each
 * field's ordinal and column name, and the column order in createTable, the cursor offsets in
 * readKey, readEntity and createEntity, and the one-based bind indices in both bindValues methods
 * all follow it, so a new column must take the same position everywhere. Insert and update bind an
 * entity's fields into a prepared statement, and updateKeyAfterInsert then copies the new row id
 * into itemId. Loading builds or fills a Goods from a cursor row, and attachEntity hands it the
 * session its relation getters need. The untyped overrides cast and forward to the typed versions.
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
 * DAO for table "GOODS".
 */
public class GoodsDao extends AbstractDao {

    /**
     * Same name appears quoted in the SQL of createTable and dropTable, which have to change with
     * it.
     */
    public static final String TABLENAME = "GOODS";

    /**
     * Properties of entity Goods.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, marked by true and stored in _id.
         */
        public final static Property ItemId = new Property(0, Long.class, "itemId", true, "_id");
        /**
         * Ordinal n is read at cursor position offset plus n and bound at index n plus 1; Title,
         * ordinal 2, is read at offset plus 2 and bound at 3.
         */
        public final static Property KdtId = new Property(1, Long.class, "kdtId", false, "KDT_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Price = new Property(3, Long.class, "price", false, "PRICE");
        public final static Property IsDisplay = new Property(4, Integer.class, "isDisplay", false,
                "IS_DISPLAY");
        public final static Property SoldStatus = new Property(5, Integer.class, "soldStatus", false,
                "SOLD_STATUS");
        public final static Property IsDelete = new Property(6, Integer.class, "isDelete", false,
                "IS_DELETE");
        public final static Property GoodsNo = new Property(7, String.class, "goodsNo", false, "GOODS_NO");
        public final static Property Picture = new Property(8, String.class, "picture", false, "PICTURE");
        public final static Property Channel = new Property(9, Integer.class, "channel", false, "CHANNEL");
        public final static Property CreateTime = new Property(10, Long.class, "createTime", false,
                "CREATE_TIME");
        public final static Property UpdateTime = new Property(11, Long.class, "updateTime", false,
                "UPDATE_TIME");
        public final static Property CategoryId = new Property(12, Long.class, "categoryId", false,
                "CATEGORY_ID");
        public final static Property PricingStrategy = new Property(13, Integer.class, "pricingStrategy", false,
                "PRICING_STRATEGY");
        public final static Property Spec = new Property(14, String.class, "spec", false, "SPEC");
        public final static Property Unit = new Property(15, String.class, "unit", false, "UNIT");
        public final static Property Pinyin = new Property(16, String.class, "pinyin", false, "PINYIN");
        public final static Property PinyinInitial = new Property(17, String.class, "pinyinInitial", false,
                "PINYIN_INITIAL");
        public final static Property JoinLevelDiscount = new Property(18, Integer.class, "joinLevelDiscount", false,
                "JOIN_LEVEL_DISCOUNT");
    }

    /**
     * Kept so attachEntity can give every loaded Goods this same session.
     */
    private DaoSession daoSession;

    public GoodsDao(DaoConfig config, DaoSession daoSession) {
        super( config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True yields CREATE TABLE IF NOT EXISTS "GOODS" (...), which skips an existing table;
        // false yields a plain CREATE TABLE that fails if GOODS already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY becomes SQLite's rowid, so inserting with itemId left unbound
        // lets SQLite choose the id; no column has NOT NULL, matching the nullable boxed fields in
        // Goods.
        db.execSQL("CREATE TABLE " + constraint + "\"GOODS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: itemId
                "\"KDT_ID\" INTEGER," + // 1: kdtId
                "\"TITLE\" TEXT," + // 2: title
                "\"PRICE\" INTEGER," + // 3: price
                "\"IS_DISPLAY\" INTEGER," + // 4: isDisplay
                "\"SOLD_STATUS\" INTEGER," + // 5: soldStatus
                "\"IS_DELETE\" INTEGER," + // 6: isDelete
                "\"GOODS_NO\" TEXT," + // 7: goodsNo
                "\"PICTURE\" TEXT," + // 8: picture
                "\"CHANNEL\" INTEGER," + // 9: channel
                "\"CREATE_TIME\" INTEGER," + // 10: createTime
                "\"UPDATE_TIME\" INTEGER," + // 11: updateTime
                "\"CATEGORY_ID\" INTEGER," + // 12: categoryId
                "\"PRICING_STRATEGY\" INTEGER," + // 13: pricingStrategy
                "\"SPEC\" TEXT," + // 14: spec
                "\"UNIT\" TEXT," + // 15: unit
                "\"PINYIN\" TEXT," + // 16: pinyin
                "\"PINYIN_INITIAL\" TEXT," + // 17: pinyinInitial
                "\"JOIN_LEVEL_DISCOUNT\" INTEGER);"); // 18: joinLevelDiscount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this is DROP TABLE "GOODS", which fails when the table does not
        // exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOODS\"";
        db.execSQL( sql);
    }

    /**
     * rowId is the id SQLite assigned on insert; writing it into itemId keeps the entity matched
     * to its row, so a Goods inserted with a null itemId that lands in row 42 returns 42 from
     * getItemId.
     */
    protected final Long assignKey(Goods entity, long rowId) {
        entity.setItemId( rowId);
        return rowId;
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return assignKey( (Goods) entity, rowId);
    }

    /**
     * Reads only the key column; offset is where the Goods columns begin in the cursor, so the
     * same code works when they do not start at position zero.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull( offset + 0) ? null : cursor.getLong( offset + 0);
    }

    /**
     * Overwrites every field of an existing instance, setting a field to null wherever its column
     * is NULL, so nothing from the old state remains.
     */
    public void readEntity(Cursor cursor, Goods entity, int offset) {
        entity.setItemId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKdtId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrice(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // Integer-typed fields are read with getInt while Long fields use getLong, following the
        // types declared in Properties.
        entity.setIsDisplay(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSoldStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIsDelete(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setGoodsNo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPicture(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChannel(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCreateTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setUpdateTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setCategoryId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setPricingStrategy(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSpec(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUnit(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPinyin(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPinyinInitial(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setJoinLevelDiscount(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity( cursor, (Goods) entity, offset);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Returns a new instance built by createEntity rather than filling an existing one.
        return createEntity( cursor, offset);
    }

    protected final void attachEntity(Goods entity) {
        super.attachEntity( entity);
        // Stores the session in the entity; without this, getCategory and
        // getTimeLimitedGoodsRelationships on a loaded Goods throw DaoException.
        entity.attach( daoSession);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity( (Goods) entity);
    }

    protected final void bindValues(SQLiteStatement stmt, Goods entity) {
        // Clearing first stops values from the previous entity bound to this reused statement from
        // staying; a null field is then left unbound, which SQLite treats as NULL.
        stmt.clearBindings();

        Long itemId = entity.getItemId();
        if (itemId != null) {
            // When itemId is null index 1 stays unbound, so an insert gives _id NULL and SQLite
            // assigns the next row id.
            stmt.bindLong( 1, itemId);
        }

        Long kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindLong( 2, kdtId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString( 3, title);
        }

        Long price = entity.getPrice();
        if (price != null) {
            stmt.bindLong( 4, price);
        }

        Integer isDisplay = entity.getIsDisplay();
        if (isDisplay != null) {
            // Integer values go through bindLong, widened to long, since SQLite stores them as
            // INTEGER either way.
            stmt.bindLong( 5, isDisplay);
        }

        Integer soldStatus = entity.getSoldStatus();
        if (soldStatus != null) {
            stmt.bindLong( 6, soldStatus);
        }

        Integer isDelete = entity.getIsDelete();
        if (isDelete != null) {
            stmt.bindLong( 7, isDelete);
        }

        String goodsNo = entity.getGoodsNo();
        if (goodsNo != null) {
            stmt.bindString( 8, goodsNo);
        }

        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString( 9, picture);
        }

        Integer channel = entity.getChannel();
        if (channel != null) {
            stmt.bindLong( 10, channel);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong( 11, createTime);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong( 12, updateTime);
        }

        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong( 13, categoryId);
        }

        Integer pricingStrategy = entity.getPricingStrategy();
        if (pricingStrategy != null) {
            stmt.bindLong( 14, pricingStrategy);
        }

        String spec = entity.getSpec();
        if (spec != null) {
            stmt.bindString( 15, spec);
        }

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString( 16, unit);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString( 17, pinyin);
        }

        String pinyinInitial = entity.getPinyinInitial();
        if (pinyinInitial != null) {
            stmt.bindString( 18, pinyinInitial);
        }

        Integer joinLevelDiscount = entity.getJoinLevelDiscount();
        if (joinLevelDiscount != null) {
            stmt.bindLong( 19, joinLevelDiscount);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        // Casts to Goods, so passing any other entity type here throws ClassCastException.
        bindValues( stmt, (Goods) entity);
    }

    /**
     * Binds exactly as the SQLiteStatement version does but through greenDAO's DatabaseStatement;
     * the two must be changed together or inserts through one path will store different columns.
     */
    protected final void bindValues(DatabaseStatement stmt, Goods entity) {
        stmt.clearBindings();

        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong( 1, itemId);
        }

        Long kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindLong( 2, kdtId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString( 3, title);
        }

        Long price = entity.getPrice();
        if (price != null) {
            stmt.bindLong( 4, price);
        }

        Integer isDisplay = entity.getIsDisplay();
        if (isDisplay != null) {
            stmt.bindLong( 5, isDisplay);
        }

        Integer soldStatus = entity.getSoldStatus();
        if (soldStatus != null) {
            stmt.bindLong( 6, soldStatus);
        }

        Integer isDelete = entity.getIsDelete();
        if (isDelete != null) {
            stmt.bindLong( 7, isDelete);
        }

        String goodsNo = entity.getGoodsNo();
        if (goodsNo != null) {
            stmt.bindString( 8, goodsNo);
        }

        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString( 9, picture);
        }

        Integer channel = entity.getChannel();
        if (channel != null) {
            stmt.bindLong( 10, channel);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong( 11, createTime);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong( 12, updateTime);
        }

        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong( 13, categoryId);
        }

        Integer pricingStrategy = entity.getPricingStrategy();
        if (pricingStrategy != null) {
            stmt.bindLong( 14, pricingStrategy);
        }

        String spec = entity.getSpec();
        if (spec != null) {
            stmt.bindString( 15, spec);
        }

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString( 16, unit);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString( 17, pinyin);
        }

        String pinyinInitial = entity.getPinyinInitial();
        if (pinyinInitial != null) {
            stmt.bindString( 18, pinyinInitial);
        }

        Integer joinLevelDiscount = entity.getJoinLevelDiscount();
        if (joinLevelDiscount != null) {
            // Index 19 is the last placeholder, one past joinLevelDiscount's ordinal 18.
            stmt.bindLong( 19, joinLevelDiscount);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Object entity) {
        bindValues( stmt, (Goods) entity);
    }

    public Long getKey(Goods entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getItemId();
        } else {
            return null;
        }
    }

    @Override
    public Object getKey(Object entity) {
        return getKey( (Goods) entity);
    }

    @Override
    public boolean hasKey(Object entity) {
        // The entity must not be null, since hasNonNullKey calls a getter on it directly.
        return hasNonNullKey( (Goods) entity);
    }

    public boolean hasNonNullKey(Goods entity) {
        // False for a new Goods whose itemId has not been set, which the base class can use to
        // tell it has no row yet.
        return entity.getItemId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows the base class to run UPDATE statements on GOODS rows, matched by itemId.
        return true;
    }

    public Goods createEntity(Cursor cursor, int offset) {
        // Values are passed in constructor order 0 to 18, matching Properties; swapping two
        // columns of the same type, such as spec and unit, would still compile but put each value
        // in the other field.
        return new Goods( cursor.isNull( offset + 0) ? null : cursor.getLong( offset + 0), // itemId
                cursor.isNull( offset + 1) ? null : cursor.getLong( offset + 1), // kdtId
                cursor.isNull( offset + 2) ? null : cursor.getString( offset + 2), // title
                cursor.isNull( offset + 3) ? null : cursor.getLong( offset + 3), // price
                cursor.isNull( offset + 4) ? null : cursor.getInt( offset + 4), // isDisplay
                cursor.isNull( offset + 5) ? null : cursor.getInt( offset + 5), // soldStatus
                cursor.isNull( offset + 6) ? null : cursor.getInt( offset + 6), // isDelete
                cursor.isNull( offset + 7) ? null : cursor.getString( offset + 7), // goodsNo
                cursor.isNull( offset + 8) ? null : cursor.getString( offset + 8), // picture
                cursor.isNull( offset + 9) ? null : cursor.getInt( offset + 9), // channel
                cursor.isNull( offset + 10) ? null : cursor.getLong( offset + 10), // createTime
                cursor.isNull( offset + 11) ? null : cursor.getLong( offset + 11), // updateTime
                cursor.isNull( offset + 12) ? null : cursor.getLong( offset + 12), // categoryId
                cursor.isNull( offset + 13) ? null : cursor.getInt( offset + 13), // pricingStrategy
                cursor.isNull( offset + 14) ? null : cursor.getString( offset + 14), // spec
                cursor.isNull( offset + 15) ? null : cursor.getString( offset + 15), // unit
                cursor.isNull( offset + 16) ? null : cursor.getString( offset + 16), // pinyin
                cursor.isNull( offset + 17) ? null : cursor.getString( offset + 17), // pinyinInitial
                cursor.isNull( offset + 18) ? null : cursor.getInt( offset + 18) // joinLevelDiscount
        );
    }

}
