/*
 * Stores TimeLimitedGoodsRelationship entities in a SQLite table and reads them back through
 * greenDAO, with one column per entity field. Column positions are shared by every part: the
 * ordinals in Properties, the column order in createTable, the cursor offsets in readEntity and
 * the statement bind indexes (ordinal + 1) in both bindValues overloads. A lazily built, cached
 * query fetches rows by ITEM_ID, and attachEntity gives each managed entity this DAO's session.
 * Adding or reordering a column means updating all of these together.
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
 * DAO for table "TIME_LIMITED_GOODS_RELATIONSHIP".
*/
public class TimeLimitedGoodsRelationshipDao extends AbstractDao<TimeLimitedGoodsRelationship, Long> {

    /**
     * The same name is also written literally into the CREATE and DROP statements below, so
     * changing it here alone leaves those statements on the old table.
     */
    public static final String TABLENAME = "TIME_LIMITED_GOODS_RELATIONSHIP";

    /**
     * Properties of entity TimeLimitedGoodsRelationship.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is a column position: readEntity reads the cursor at offset + ordinal and
         * bindValues binds at ordinal + 1, so itemIdProperty (2) is read at offset + 2 and bound
         * at index 3.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property activityIdProperty = new Property(1, Long.class, "activityId", false, "ACTIVITY_ID");
        public final static Property itemIdProperty = new Property(2, Long.class, "itemId", false, "ITEM_ID");
        public final static Property discountTypeProperty = new Property(3, Integer.class, "discountType", false, "DISCOUNT_TYPE");
        public final static Property discountValueProperty = new Property(4, Long.class, "discountValue", false, "DISCOUNT_VALUE");
        public final static Property quotaProperty = new Property(5, Integer.class, "quota", false, "QUOTA");
        public final static Property quotaTypeProperty = new Property(6, Integer.class, "quotaType", false, "QUOTA_TYPE");
        public final static Property stateProperty = new Property(7, Integer.class, "state", false, "STATE");
        public final static Property eraseTypeProperty = new Property(8, Integer.class, "eraseType", false, "ERASE_TYPE");
        public final static Property updateTimeProperty = new Property(9, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property createTimeProperty = new Property(10, Long.class, "createTime", false, "CREATE_TIME");
    }

    /**
     * Kept only so attachEntity can hand it to each entity this DAO manages.
     */
    private DaoSession daoSession;

    /**
     * Built once, on the first call of the item-id query method, and reused afterwards with a new
     * parameter each time.
     */
    private Query<TimeLimitedGoodsRelationship> itemIdQuery;

    public TimeLimitedGoodsRelationshipDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes "CREATE TABLE IF NOT EXISTS ...", so running it
        // against a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TIME_LIMITED_GOODS_RELATIONSHIP\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACTIVITY_ID\" INTEGER," + // 1: activityId
                "\"ITEM_ID\" INTEGER," + // 2: itemId
                "\"DISCOUNT_TYPE\" INTEGER," + // 3: discountType
                "\"DISCOUNT_VALUE\" INTEGER," + // 4: discountValue
                "\"QUOTA\" INTEGER," + // 5: quota
                "\"QUOTA_TYPE\" INTEGER," + // 6: quotaType
                "\"STATE\" INTEGER," + // 7: state
                "\"ERASE_TYPE\" INTEGER," + // 8: eraseType
                "\"UPDATE_TIME\" INTEGER," + // 9: updateTime
                "\"CREATE_TIME\" INTEGER);"); // 10: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIME_LIMITED_GOODS_RELATIONSHIP\"";
        db.execSQL(sql);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the row, read at the given offset, and is null when the stored
        // _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** Queries the relationships with the given item id. */
    public List<TimeLimitedGoodsRelationship> _queryGoods_TimeLimitedGoodsRelationships(Long itemId) {
        // Only the one-time build is locked, so two threads making their first call cannot both
        // build and overwrite the cached query.
        synchronized (this) {
            if (itemIdQuery == null) {
                QueryBuilder<TimeLimitedGoodsRelationship> queryBuilder = queryBuilder();
                // The null value is only a placeholder for the single where condition, and
                // setParameter(0, ...) replaces it on every call.
                queryBuilder.where(Properties.itemIdProperty.eq(null));
                itemIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance for the calling thread, so a parameter set here
        // does not leak into a concurrent call on another thread.
        Query<TimeLimitedGoodsRelationship> query = itemIdQuery.forCurrentThread();
        query.setParameter(0, itemId);
        return query.list();
    }

    @Override
    public Long getKey(TimeLimitedGoodsRelationship entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TimeLimitedGoodsRelationship entity) {
        // The entity must not be null. The result becomes true once an id is set, for example by
        // updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    public TimeLimitedGoodsRelationship readEntity(Cursor cursor, int offset) {
        // Cursor.getLong and getInt return 0 for a NULL column, so each column is tested with
        // isNull first and NULL becomes null rather than 0.
        TimeLimitedGoodsRelationship entity = new TimeLimitedGoodsRelationship(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // activityId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // itemId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // discountType
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // discountValue
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // quota
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // quotaType
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // state
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // eraseType
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // updateTime
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // createTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimeLimitedGoodsRelationship entity, int offset) {
        // Refills an existing instance in place. Column 2 (ITEM_ID) goes into goodsId, and columns
        // 9 and 10 go into updatedAt and createdAt, even though Properties names them itemId,
        // updateTime and createTime.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActivityId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGoodsId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDiscountType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDiscountValue(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setQuota(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setQuotaType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setState(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setEraseType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setUpdatedAt(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setCreatedAt(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
        
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TimeLimitedGoodsRelationship entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so the inserted
        // rowId is the new row's _id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override    
    protected final void bindValues(SQLiteStatement stmt, TimeLimitedGoodsRelationship entity) {
        // The statement is reused and null fields are skipped below, so clearing first leaves
        // those slots NULL instead of holding the previous entity's values.
        stmt.clearBindings();
 
        // If the id is null, slot 1 stays NULL and SQLite assigns a new _id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long activityId = entity.getActivityId();
        if (activityId != null) {
            stmt.bindLong(2, activityId);
        }
 
        // goodsId is written into slot 3, the ITEM_ID column, which is the column the item-id
        // query filters on.
        Long itemId = entity.getGoodsId();
        if (itemId != null) {
            stmt.bindLong(3, itemId);
        }
 
        Integer discountType = entity.getDiscountType();
        if (discountType != null) {
            // bindLong widens the Integer to long, which fits the INTEGER column.
            stmt.bindLong(4, discountType);
        }
 
        Long discountValue = entity.getDiscountValue();
        if (discountValue != null) {
            stmt.bindLong(5, discountValue);
        }
 
        Integer quota = entity.getQuota();
        if (quota != null) {
            stmt.bindLong(6, quota);
        }
 
        Integer quotaType = entity.getQuotaType();
        if (quotaType != null) {
            stmt.bindLong(7, quotaType);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(8, state);
        }
 
        Integer eraseType = entity.getEraseType();
        if (eraseType != null) {
            stmt.bindLong(9, eraseType);
        }
 
        Long updateTime = entity.getUpdatedAt();
        if (updateTime != null) {
            stmt.bindLong(10, updateTime);
        }
 
        Long createTime = entity.getCreatedAt();
        if (createTime != null) {
            stmt.bindLong(11, createTime);
        }
    }
    
    @Override
    protected final void attachEntity(TimeLimitedGoodsRelationship entity) {
        super.attachEntity(entity);
        // The session passed to the constructor is handed to every entity this DAO attaches.
        entity.attachDaoSession(daoSession);
    }
    
    @Override
    protected final void bindValues(DatabaseStatement stmt, TimeLimitedGoodsRelationship entity){
        // Mirrors the SQLiteStatement overload slot for slot, and both must change together or
        // inserts and updates will write different columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long activityId = entity.getActivityId();
        if (activityId != null) {
            stmt.bindLong(2, activityId);
        }
 
        Long itemId = entity.getGoodsId();
        if (itemId != null) {
            stmt.bindLong(3, itemId);
        }

        Integer discountType = entity.getDiscountType();
        if (discountType != null) {
            stmt.bindLong(4, discountType);
        }
 
        Long discountValue = entity.getDiscountValue();
        if (discountValue != null) {
            stmt.bindLong(5, discountValue);
        }
 
        Integer quota = entity.getQuota();
        if (quota != null) {
            stmt.bindLong(6, quota);
        }
 
        Integer quotaType = entity.getQuotaType();
        if (quotaType != null) {
            stmt.bindLong(7, quotaType);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(8, state);
        }
 
        Integer eraseType = entity.getEraseType();
        if (eraseType != null) {
            stmt.bindLong(9, eraseType);
        }
 
        Long updateTime = entity.getUpdatedAt();
        if (updateTime != null) {
            stmt.bindLong(10, updateTime);
        }
 
        Long createTime = entity.getCreatedAt();
        if (createTime != null) {
            stmt.bindLong(11, createTime);
        }
    }

}
