package com.youzan.retail.common.database.po;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * Entity row for table CATEGORY: a goods category of one shop, keyed by its server id; a root
 * category has no parent (parentId null or 0). Children are ordered by score.
 */
public class Category {

    private Long id;
    private Long parentId;
    private Long kdtId;
    private String name;
    private Integer score;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CategoryDao myDao;

    private Category parent;
    /**
     * Key the cached parent was last loaded for; getParent compares it with parentId to decide
     * whether to load again. It is not a table column.
     */
    private transient Long resolvedParentKey;

    /**
     * Result of getChildren, cached until resetChildren; null means not loaded yet. Later changes
     * to child rows are not seen until then.
     */
    private List<Category> children;

    public Category() {
    }

    public Category(Long id) {
        this.id = id;
    }

    /** Argument order matches the column order CategoryDao.readEntity reads from the cursor. */
    public Category(Long id, Long parentId, Long kdtId, String name, Integer score) {
        this.id = id;
        this.parentId = parentId;
        this.kdtId = kdtId;
        this.name = name;
        this.score = score;
    }

    /** Called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getCategoryDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Long getKdtId() {
        return kdtId;
    }

    public void setKdtId(Long kdtId) {
        this.kdtId = kdtId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    /** To-one relationship, resolved again whenever parentId changes. */
    public Category getParent() {
        Long __key = this.parentId;
        // A null parentId never counts as resolved, so a root category takes this branch on every
        // call and throws when detached, even though nothing is loaded.
        if (resolvedParentKey == null || !resolvedParentKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            Category parentNew = __key == null ? null : targetDao.load(__key);
            // The load runs outside the lock; the parent and the key it was loaded for are stored
            // together so they stay matched.
            synchronized (this) {
                parent = parentNew;
                resolvedParentKey = __key;
            }
        }
        return parent;
    }

    public void setParent(Category parent) {
        synchronized (this) {
            this.parent = parent;
            // A parent whose id is still null leaves parentId null, so the next getParent call
            // resolves to null.
            parentId = parent == null ? null : parent.getId();
            resolvedParentKey = parentId;
        }
    }

    /** To-many relationship (rows whose parentId is this id), resolved on first access. */
    public List<Category> getChildren() {
        if (children == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            List<Category> childrenNew = targetDao._queryCategory_Children(id);
            // Re-check under the lock: two threads may both run the query, and only the first list
            // is kept.
            synchronized (this) {
                if (children == null) {
                    children = childrenNew;
                }
            }
        }
        return children;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChildren() {
        children = null;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
}
