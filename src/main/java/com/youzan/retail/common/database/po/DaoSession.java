/*
 * Holds one DAO per entity type, all sharing one Database and this session. The constructor takes
 * each registered DaoConfig from the map built by DaoMaster, clones it, gives the clone an
 * identity scope of the requested type, builds the DAO from that clone and this session, and
 * registers the DAO under its entity class. The base session uses that registration to route
 * generic calls to the right DAO. GoodsDao attaches the Goods it loads to this session, and Goods
 * later uses the getters here to reach the Category and relationship DAOs for its lazy relations.
 */
package com.youzan.retail.common.database.po;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each copy carries the identity scope created for
     * this session alone.
     */
    private final DaoConfig memberPriceDaoConfig;
    private final DaoConfig skuDaoConfig;
    private final DaoConfig timeLimitedGoodsRelationshipDaoConfig;
    private final DaoConfig baleDaoConfig;
    private final DaoConfig saleOrderPODaoConfig;
    private final DaoConfig timeLimitedDiscountDaoConfig;
    private final DaoConfig goodsDaoConfig;
    private final DaoConfig settingsDaoConfig;
    private final DaoConfig pointGoodsDaoConfig;
    private final DaoConfig pointGoodsSKUDaoConfig;
    private final DaoConfig staffDaoConfig;
    private final DaoConfig orderItemPODaoConfig;
    private final DaoConfig categoryDaoConfig;

    /**
     * Built once in the constructor and returned unchanged by the getters, so every caller of one
     * session shares the same DAO instance and its entity cache.
     */
    private final MemberPriceDao memberPriceDao;
    private final SKUDao skuDao;
    private final TimeLimitedGoodsRelationshipDao timeLimitedGoodsRelationshipDao;
    private final BaleDao baleDao;
    private final SaleOrderPODao saleOrderPODao;
    private final TimeLimitedDiscountDao timeLimitedDiscountDao;
    private final GoodsDao goodsDao;
    private final SettingsDao settingsDao;
    private final PointGoodsDao pointGoodsDao;
    private final PointGoodsSKUDao pointGoodsSKUDao;
    private final StaffDao staffDao;
    private final OrderItemPODao orderItemPODao;
    private final CategoryDao categoryDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super( db);

        // Works on a clone of the shared config, not the master's own instance, then
        // gives that config an identity scope of the requested type.
        memberPriceDaoConfig = daoConfigMap.get( MemberPriceDao.class).clone();
        // Because the scope is set on a copy, two sessions from one DaoMaster keep separate entity
        // caches: an object loaded in one session is not handed out by the other.
        memberPriceDaoConfig.initIdentityScope( type);

        // The same get, clone and initIdentityScope steps repeat for each DAO; every class looked
        // up here must have been registered by DaoMaster, or get returns null and clone throws.
        skuDaoConfig = daoConfigMap.get( SKUDao.class).clone();
        skuDaoConfig.initIdentityScope( type);

        timeLimitedGoodsRelationshipDaoConfig = daoConfigMap
                .get( TimeLimitedGoodsRelationshipDao.class).clone();
        timeLimitedGoodsRelationshipDaoConfig.initIdentityScope( type);

        baleDaoConfig = daoConfigMap.get( BaleDao.class).clone();
        baleDaoConfig.initIdentityScope( type);

        saleOrderPODaoConfig = daoConfigMap.get( SaleOrderPODao.class).clone();
        saleOrderPODaoConfig.initIdentityScope( type);

        timeLimitedDiscountDaoConfig = daoConfigMap.get( TimeLimitedDiscountDao.class).clone();
        timeLimitedDiscountDaoConfig.initIdentityScope( type);

        goodsDaoConfig = daoConfigMap.get( GoodsDao.class).clone();
        goodsDaoConfig.initIdentityScope( type);

        settingsDaoConfig = daoConfigMap.get( SettingsDao.class).clone();
        settingsDaoConfig.initIdentityScope( type);

        pointGoodsDaoConfig = daoConfigMap.get( PointGoodsDao.class).clone();
        pointGoodsDaoConfig.initIdentityScope( type);

        pointGoodsSKUDaoConfig = daoConfigMap.get( PointGoodsSKUDao.class).clone();
        pointGoodsSKUDaoConfig.initIdentityScope( type);

        staffDaoConfig = daoConfigMap.get( StaffDao.class).clone();
        staffDaoConfig.initIdentityScope( type);

        orderItemPODaoConfig = daoConfigMap.get( OrderItemPODao.class).clone();
        orderItemPODaoConfig.initIdentityScope( type);

        categoryDaoConfig = daoConfigMap.get( CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope( type);

        // DAOs are built only after every config is ready; each receives this session, which
        // GoodsDao keeps so it can attach the entities it loads.
        memberPriceDao = new MemberPriceDao( memberPriceDaoConfig, this);
        skuDao = new SKUDao( skuDaoConfig, this);
        timeLimitedGoodsRelationshipDao = new TimeLimitedGoodsRelationshipDao(
                timeLimitedGoodsRelationshipDaoConfig, this);
        baleDao = new BaleDao( baleDaoConfig, this);
        saleOrderPODao = new SaleOrderPODao( saleOrderPODaoConfig, this);
        timeLimitedDiscountDao = new TimeLimitedDiscountDao( timeLimitedDiscountDaoConfig, this);
        goodsDao = new GoodsDao( goodsDaoConfig, this);
        settingsDao = new SettingsDao( settingsDaoConfig, this);
        pointGoodsDao = new PointGoodsDao( pointGoodsDaoConfig, this);
        pointGoodsSKUDao = new PointGoodsSKUDao( pointGoodsSKUDaoConfig, this);
        staffDao = new StaffDao( staffDaoConfig, this);
        orderItemPODao = new OrderItemPODao( orderItemPODaoConfig, this);
        categoryDao = new CategoryDao( categoryDaoConfig, this);

        // Maps each entity class to its DAO so the base session's generic insert, load, update and
        // delete calls can choose the DAO from an entity's class; an entity class not registered
        // here cannot pass through those calls.
        registerDao(MemberPrice.class, memberPriceDao);
        registerDao(SKU.class, skuDao);
        registerDao(TimeLimitedGoodsRelationship.class, timeLimitedGoodsRelationshipDao);
        registerDao(Bale.class, baleDao);
        registerDao(SaleOrderPO.class, saleOrderPODao);
        registerDao(TimeLimitedDiscount.class, timeLimitedDiscountDao);
        registerDao(Goods.class, goodsDao);
        registerDao(Settings.class, settingsDao);
        registerDao(PointGoods.class, pointGoodsDao);
        registerDao(PointGoodsSKU.class, pointGoodsSKUDao);
        registerDao(Staff.class, staffDao);
        registerDao(OrderItemPO.class, orderItemPODao);
        registerDao(Category.class, categoryDao);
    }

    public MemberPriceDao getMemberPriceDao() {
        return memberPriceDao;
    }

    public SKUDao getSKUDao() {
        return skuDao;
    }

    /**
     * Goods.getTimeLimitedGoodsRelationships uses this getter to query the relationship rows
     * belonging to a goods item.
     */
    public TimeLimitedGoodsRelationshipDao getTimeLimitedGoodsRelationshipDao() {
        return timeLimitedGoodsRelationshipDao;
    }

    public BaleDao getBaleDao() {
        return baleDao;
    }

    public SaleOrderPODao getSaleOrderPODao() {
        return saleOrderPODao;
    }

    public TimeLimitedDiscountDao getTimeLimitedDiscountDao() {
        return timeLimitedDiscountDao;
    }

    /**
     * Goods.attach calls this to keep its own reference to the DAO that belongs to its session.
     */
    public GoodsDao getGoodsDao() {
        return goodsDao;
    }

    public SettingsDao getSettingsDao() {
        return settingsDao;
    }

    public PointGoodsDao getPointGoodsDao() {
        return pointGoodsDao;
    }

    public PointGoodsSKUDao getPointGoodsSKUDao() {
        return pointGoodsSKUDao;
    }

    public OrderItemPODao getOrderItemPODao() {
        return orderItemPODao;
    }

    /**
     * Goods.getCategory loads its linked category through the DAO returned here.
     */
    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

}
