/*
 * Holds one DAO per table for a single session. It clones each DaoConfig registered by DaoMaster
 * so the identity scope belongs to this session alone, builds BizPermsDao and StaffPermDao on
 * those copies, and registers them by entity class so AbstractDaoSession's generic methods reach
 * them.
 */
package com.youzan.bizperm;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The permission database's DAOs for one session.
 */
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig bizPermsDaoConfig;
    private final DaoConfig staffPermDaoConfig;
    private final BizPermsDao bizPermsDao;
    private final StaffPermDao staffPermDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps this session's cached entities apart from those of other sessions made by
        // the same DaoMaster.
        bizPermsDaoConfig = daoConfigMap.get(BizPermsDao.class).clone();
        bizPermsDaoConfig.initIdentityScope(type);
        staffPermDaoConfig = daoConfigMap.get(StaffPermDao.class).clone();
        staffPermDaoConfig.initIdentityScope(type);
        // The configs must have their identity scope set before the DAOs are built on them.
        bizPermsDao = new BizPermsDao(bizPermsDaoConfig, this);
        staffPermDao = new StaffPermDao(staffPermDaoConfig, this);
        registerDao(BizPerms.class, bizPermsDao);
        registerDao(StaffPerm.class, staffPermDao);
    }

    public void clear() {
        // Drops the cached entities only, so later loads read the database again. Stored rows stay
        // untouched.
        bizPermsDaoConfig.clearIdentityScope();
        staffPermDaoConfig.clearIdentityScope();
    }

    public BizPermsDao getBizPermsDao() {
        return bizPermsDao;
    }

    public StaffPermDao getStaffPermDao() {
        return staffPermDao;
    }
}
