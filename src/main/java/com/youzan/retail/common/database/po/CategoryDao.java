/*
 * Maps Category objects to the CATEGORY table for greenDAO, following the same column order in
 * Properties, createTable, readEntity and bindValues. Unlike a plain DAO, it keeps the DaoSession
 * and hands it to each entity it attaches. This is what lets Category load its parent, list its
 * children, and delete, update or refresh itself. The children list comes from
 * _queryCategory_Children. That method builds one parameterised query on first use and reuses it,
 * binding the parent id on each call.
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
 * DAO for table "CATEGORY".
 */
public class CategoryDao extends AbstractDao<Category, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "CATEGORY";

    /**
     * Properties of entity Category.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor offset and one less than the bind index; the last argument is
         * the SQL column name.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property parentId = new Property(1, Long.class, "parentId", false, "PARENT_ID");
        public final static Property kdtId = new Property(2, Long.class, "kdtId", false, "KDT_ID");
        public final static Property name = new Property(3, String.class, "name", false, "NAME");
        public final static Property score = new Property(4, Integer.class, "score", false, "SCORE");
    }

    /**
     * Null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Built once, on the first call to _queryCategory_Children, under the DAO's lock.
     */
    private Query<Category> category_ChildrenQuery;

    /**
     * Without a session, attachEntity passes null to each Category. Its myDao stays null, and
     * delete, update and refresh throw DaoException.
     */
    public CategoryDao(DaoConfig config) {
        super(config);
    }

    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PARENT_ID\" INTEGER," + // 1: parentId
                "\"KDT_ID\" INTEGER," + // 2: kdtId
                "\"NAME\" TEXT," + // 3: name
                "\"SCORE\" INTEGER);"); // 4: score
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Category entity) {
        // The statement is reused, so leftover bindings are cleared first; a null field leaves its
        // index NULL, and a null id lets SQLite assign a row id on insert.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(2, parentId);
        }

        Long kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindLong(3, kdtId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(5, score);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Category entity) {
        // Must stay identical to the DatabaseStatement version above, index for index.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(2, parentId);
        }

        Long kdtId = entity.getKdtId();
        if (kdtId != null) {
            stmt.bindLong(3, kdtId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(5, score);
        }
    }

    @Override
    protected final void attachEntity(Category entity) {
        super.attachEntity(entity);
        // Gives each loaded or inserted Category the session that getParent, getChildren, delete,
        // update and refresh need.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Category readEntity(Cursor cursor, int offset) {
        Category entity = new Category(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parentId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // kdtId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // score
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Category entity, int offset) {
        // Overwrites every field of an existing object, null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKdtId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScore(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Category entity, long rowId) {
        // Writes SQLite's new row id back so the entity can later be updated or deleted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Category entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Category entity) {
        // Expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "children" to-many relationship of Category, by score. */
    public List<Category> _queryCategory_Children(Long parentId) {
        // The lock keeps two threads from building the cached query at the same time.
        synchronized (this) {
            if (category_ChildrenQuery == null) {
                QueryBuilder<Category> queryBuilder = queryBuilder();
                // eq(null) only sets up the PARENT_ID = ? placeholder; setParameter below fills it
                // on each call. A null parentId binds NULL, and SQL's = never matches NULL, so the
                // list is then empty.
                queryBuilder.where(Properties.parentId.eq(null));
                // T is the alias greenDAO's query builder gives the table. In ascending order
                // SQLite puts rows with a NULL SCORE first.
                queryBuilder.orderRaw("T.'SCORE' ASC");
                category_ChildrenQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy of the query for the calling thread, so a parameter set
        // here cannot change a list another thread is running.
        Query<Category> query = category_ChildrenQuery.forCurrentThread();
        query.setParameter(0, parentId);
        return query.list();
    }
}
