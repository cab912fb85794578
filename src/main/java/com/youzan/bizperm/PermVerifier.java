/*
 * Decides whether the current user holds given permission ids and keeps the local permission
 * tables in step with the server. init creates one process-wide instance bound to the application
 * context and a business type, and getInstance throws until then. The sync methods fetch through
 * PermTask, convert the responses and upsert rows through the DAO session as Rx Observables.
 * hasPerm and lacksPerm answer synchronously from those rows or, for the CASHIER business, from
 * the role stored in BizSession. setSession and loadStaffPerm write the session values that
 * hasPerm reads, so rows and session must be loaded before the checks mean anything.
 */
package com.youzan.bizperm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.youzan.bizperm.http.PermTask;
import com.youzan.bizperm.http.converter.MenuPermResp2BizPermGroups;
import com.youzan.bizperm.http.converter.StaffPermResp2StaffPerm;
import com.youzan.bizperm.http.entity.MenuPermResp;
import com.youzan.bizperm.http.entity.StaffPermResp;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;

public class PermVerifier {
    /**
     * Set once by init and never replaced, so a later init call with another biz is ignored.
     */
    private static PermVerifier instance;

    private final Context context;
    private final DaoSession daoSession;
    private final PermTask permTask = new PermTask();
    /**
     * Selects the check strategy in hasPerm and supplies the business id sent with the server
     * queries.
     */
    private final Biz biz;

    private PermVerifier(Context context, @NonNull Biz biz) {
        this.context = context;
        // The session is opened on a writable database because the sync methods insert, replace
        // and delete rows through it.
        this.daoSession = new DaoMaster(new PermDBHelper(context).getWritableDb()).newSession();
        this.biz = biz;
    }

    /**
     * 保存业务权限信息
     * permId-唯一标识
     */
    private Observable<BizPerms> saveBizPerms(final BizPerms bizPerms) {
        // Upsert keyed on permId. No existing row leads to an insert. Several rows are all deleted
        // and replaced by one insert. Exactly one row lends its id so that insertOrReplace
        // overwrites it in place. Nothing runs until the returned Observable is subscribed.
        return Observable.just(bizPerms)
                .flatMap(new Func1<BizPerms, Observable<List<BizPerms>>>() {
                    @Override
                    public Observable<List<BizPerms>> call(
                            BizPerms bizPerms) {
                        return daoSession.getBizPermsDao().queryBuilder()
                                .where(BizPermsDao.Properties.PermId.eq(bizPerms.getPermId()))
                                .rx().list();
                    }
                })
                .flatMap(new Func1<List<BizPerms>, Observable<BizPerms>>() {
                    @Override
                    public Observable<BizPerms> call(final List<BizPerms> bizPermss) {
                        if (bizPermss == null || bizPermss.isEmpty()) {
                            return daoSession.getBizPermsDao().rx().insert(bizPerms);
                        } else if (bizPermss.size() > 1) {
                            return daoSession.getBizPermsDao()
                                    .rx()
                                    .deleteInTx(bizPermss)
                                    .flatMap(new Func1<Void, Observable<BizPerms>>() {
                                        @Override
                                        public Observable<BizPerms> call(Void bizPermsDao) {
                                            return daoSession.getBizPermsDao().rx().insert(bizPerms);
                                        }
                                    });
                        } else {
                            // Copying the existing id turns insertOrReplace into an update of that
                            // row rather than the creation of a second one.
                            bizPerms.setId(bizPermss.get(0).getId());

                            return daoSession.getBizPermsDao().rx().insertOrReplace(bizPerms);
                        }
                    }
                });
    }

    /**
     * 保存员工权限
     * kdtId-staffId-bizId-联合唯一
     */
    private Observable<StaffPerm> saveStaffPerm(final StaffPerm staffPerm) {
        // Same three-way upsert as saveBizPerms, matched on all three key columns at once, so each
        // staff member keeps one mask row per business.
        return Observable.just(staffPerm)
                .flatMap(new Func1<StaffPerm, Observable<List<StaffPerm>>>() {
                    @Override
                    public Observable<List<StaffPerm>> call(
                            StaffPerm staffPerm) {
                        return daoSession.getStaffPermDao().queryBuilder()
                                .where(StaffPermDao.Properties.KdtId.eq(staffPerm.getKdtId()))
                                .where(StaffPermDao.Properties.StaffId.eq(staffPerm.getStaffId()))
                                .where(StaffPermDao.Properties.BizId.eq(staffPerm.getBizId()))
                                .rx().list();
                    }
                })
                .flatMap(new Func1<List<StaffPerm>, Observable<StaffPerm>>() {
                    @Override
                    public Observable<StaffPerm> call(final List<StaffPerm> staffPerms) {
                        if (staffPerms == null || staffPerms.isEmpty()) {
                            return daoSession.getStaffPermDao().rx().insert(staffPerm);
                        } else if (staffPerms.size() > 1) {
                            return daoSession.getStaffPermDao()
                                    .rx()
                                    .deleteInTx(staffPerms)
                                    .flatMap(new Func1<Void, Observable<StaffPerm>>() {
                                        @Override
                                        public Observable<StaffPerm> call(Void bizPermsDao) {
                                            return daoSession.getStaffPermDao().rx().insert(staffPerm);
                                        }
                                    });
                        } else {
                            staffPerm.setId(staffPerms.get(0).getId());

                            return daoSession.getStaffPermDao().rx().insertOrReplace(staffPerm);
                        }
                    }
                });
    }

    public static PermVerifier getInstance() {
        if (instance == null) {
            // Any permission check before init ends here, including the ones made by
            // BizPerm.applyPermissions.
            throw new IllegalStateException("checker not init");
        } else {
            return instance;
        }
    }

    /**
     * Double-checked so that concurrent first calls create one instance; later calls keep the
     * first context and biz whatever they pass.
     */
    public static void init(@NonNull Context context, @NonNull Biz biz) {
        if (instance == null) {
            synchronized (PermVerifier.class) {
                if (instance == null) {
                    instance = new PermVerifier(context.getApplicationContext(), biz);
                }
            }
        }
    }

    /**
     * ORs the comma-separated masks of every row into one array, so a bit is set if any row sets
     * it; an empty list gives an empty array.
     */
    private static long[] collectPermIds(@NonNull List<BizPerms> list) {
        long[] allPermIds = new long[0];

        for (BizPerms bizPerms : list) {
            allPermIds = mergePerms(allPermIds, StringUtil.splitToLongs(bizPerms.getMask(), ","));
        }

        return allPermIds;
    }

    /**
     * Element-wise OR with the shorter array padded by zeros, e.g. {1,4} and {2} give {3,4}.
     */
    private static long[] mergePerms(long[] a, long[] b) {
        long[] c = new long[Math.max(a.length, b.length)];

        for (int i = 0; i < c.length; i++) {
            c[i] = (a.length < i + 1 ? 0 : a[i]) | (b.length < i + 1 ? 0 : b[i]);
        }

        return c;
    }

    /**
     * True if any position shares at least one set bit, with missing positions read as 0; e.g. own
     * {0,8} against all {3,12} is true at index 1, since 8 & 12 is 8.
     */
    private static boolean hasCommonPerm(@NonNull long[] ownPermIds, @NonNull long[] allPermIds) {
        boolean hasCommon = false;
        for (int i = 0; i < Math.max(ownPermIds.length, allPermIds.length); i++) {
            long own = ownPermIds.length < i + 1 ? 0 : ownPermIds[i];
            long all = allPermIds.length < i + 1 ? 0 : allPermIds[i];
            hasCommon |= (own & all) != 0;
        }

        return hasCommon;
    }

    /**
     * Answers from the stored role alone, without the database; hasPerm calls it only with a
     * non-empty array.
     */
    private boolean checkRolePerms(long... permIds) {
        boolean hasPerms = true;
        BizSession bizSession = BizSession.get(context);
        // 任一权限满足角色条件即返回true，全部不满足返回false
        switch (bizSession.getRole()) {
            // A cashier gets true as soon as one id is in neither the cashier set nor the manager
            // set; if every id is in one of them, the answer is false.
            case CASHIER:
                for (long p : permIds) {
                    if (!Permissions.CASHIER_PERMS.contains(p) && !Permissions.MANAGER_PERMS.contains(p)) {
                        return hasPerms;
                    }
                }
                hasPerms = false;
                break;
            // A stock manager needs one id that is in the stock-manager set but not in the manager
            // set.
            case STOCK_MANAGER:
                for (long p : permIds) {
                    if (Permissions.STOCK_MANAGER_PERMS.contains(p) && !Permissions.MANAGER_PERMS.contains(p)) {
                        return hasPerms;
                    }
                }
                hasPerms = false;
                break;
            // Manager and boss share one rule: true once any id lies outside the manager set.
            case MANAGER:
            case BOSS:
                for (long p : permIds) {
                    if (!Permissions.MANAGER_PERMS.contains(p)) {
                        return hasPerms;
                    }
                }
                hasPerms = false;
                break;
            // Any other role, including the UNKNOWN role that loadStaffPerm stores, answers false.
            default:
                hasPerms = false;
                break;
        }
        return hasPerms;
    }

    /**
     * Decides whether sync errors get printed.
     */
    private boolean isDebuggable() {
        // 2 === ApplicationInfo.FLAG_DEBUGGABLE
        return (context.getApplicationInfo().flags & 2) != 0;
    }

    /**
     * 同步权限业务表
     */
    private Observable<Object> syncMenuPerms() {
        // Fetches the menu permission table for this biz, converts it to rows and upserts each
        // row. The value emitted is always null, so subscribers learn only completion or failure.
        return permTask.queryMenuPerms(context, biz.getId(), 1)
                .flatMap(new Func1<MenuPermResp, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(MenuPermResp menuPermResp) {
                        List<BizPerms> bizPermses = new MenuPermResp2BizPermGroups().convert(menuPermResp);

                        Observable<Object> xo;
                        if (bizPermses == null || bizPermses.isEmpty()) {
                            // An empty or null conversion still emits one item, so downstream sees
                            // the same shape as after a successful save.
                            xo = Observable.just((Object) null);
                        } else {
                            List<Observable<BizPerms>> list = new ArrayList<>();
                            for (BizPerms bizPerms : bizPermses) {
                                list.add(saveBizPerms(bizPerms));
                            }

                            // zip waits until every save has emitted once, then emits a single
                            // null; an error from any save fails the whole stream.
                            xo = Observable.zip(list, new FuncN<Object>() {
                                @Override
                                public Object call(Object... args) {
                                    return null;
                                }
                            });
                        }
                        return xo;
                    }
                })
                .doOnError(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (isDebuggable()) {
                            ((Throwable) o).printStackTrace();
                        }
                    }
                });
    }

    /**
     * 同步权限业务表
     */
    public Observable<Object> syncAllPerms() {
        // Menu permissions are fetched whether or not local rows already exist; when rows exist,
        // a failed fetch keeps them.
        return hasBizPerms().flatMap(new Func1<Boolean, Observable<Object>>() {
            @Override
            public Observable<Object> call(Boolean hasBizPerm) {
                Observable<Object> xoMenuPerms = syncMenuPerms();

                // With no local rows at all, a fetch error is passed on to the subscriber.
                if (hasBizPerm) {
                    xoMenuPerms = xoMenuPerms.onErrorResumeNext(Observable.just((Object) null));
                }

                return xoMenuPerms;
            }
        });
    }

    /**
     * 设置kdtId/staffId/role
     */
    public void setSession(String kdtId, String staffId, BizSession.Role role) {
        // All three values are written and then persisted with save, so later hasPerm calls read
        // them. The role feeds the CASHIER check, while kdtId and staffId feed the RETAIL lookup.
        BizSession bizSession = BizSession.get(context);

        bizSession.setRole(role);
        bizSession.setKdtId(kdtId);
        bizSession.setStaffId(staffId);

        bizSession.save(context);
    }

    public boolean lacksPerm(@NonNull long... permIds) {
        // Null or empty counts as lacking, which is the reverse of hasPerm granting an empty
        // request; as a result, an empty exclusion list in BizPerm never blocks a view.
        return permIds == null || permIds.length == 0 || !hasPerm(permIds);
    }

    public Observable<Boolean> hasBizPerms() {
        // Emits true when the permission table holds at least one row; syncAllPerms uses this to
        // decide whether fetch errors are tolerated.
        return daoSession.getBizPermsDao().rx().count().map(new Func1<Long, Boolean>() {
            @Override
            public Boolean call(Long count) {
                return (count != null) && (count.longValue() > 0);
            }
        });
    }

    /**
     * 验证是否具有该权限
     * permIds-权限ID集合
     */
    public boolean hasPerm(@NonNull long... permIds) {
        // Runs synchronously on the caller's thread, including the database queries in the RETAIL
        // branch. An empty request, or a missing biz, is granted.
        boolean hasPerm = true;
        if (null == permIds || 0 == permIds.length || this.biz == null) {
            return hasPerm;
        }

        // Businesses other than CASHIER and RETAIL fall to the default case and keep the initial
        // true.
        switch (biz) {
            case CASHIER:
                hasPerm = checkRolePerms(permIds);
                break;
            case RETAIL:
                BizSession session = BizSession.get(context);
                // Without a stored kdtId and staffId there is no staff row to look up, so the
                // answer is no.
                if (session.getKdtId() == null || session.getStaffId() == null) {
                    Log.d("PermVerifier", "invalid session");
                    return false;
                }
                // 员工权限
                List<StaffPerm> staffPerms = daoSession.getStaffPermDao().queryBuilder()
                        .where(StaffPermDao.Properties.KdtId.eq(session.getKdtId()))
                        .where(StaffPermDao.Properties.StaffId.eq(session.getStaffId()))
                        .where(StaffPermDao.Properties.BizId.eq(biz.getId()))
                        .limit(1)
                        .list();
                // Only the first matching staff row is read; saveStaffPerm keeps one row per key.
                if (staffPerms == null || staffPerms.isEmpty()) {
                    return false;
                }

                // 查询对应的业务权限
                List<Long> list = new ArrayList<>();
                for (long id : permIds) {
                    list.add(id);
                }
                // Each requested id that has a row contributes its mask. Ids without a row are
                // simply absent, so the request is granted if the staff mask overlaps any row that
                // was found.
                List<BizPerms> bizPerms = daoSession.getBizPermsDao().queryBuilder()
                        .where(BizPermsDao.Properties.PermId.in(list))
                        .list();

                if (bizPerms == null || bizPerms.isEmpty()) {
                    return false;
                }

                // For example, a staff mask "0,8" against merged masks {3,12} grants, while
                // against {3,4} it refuses.
                hasPerm = hasCommonPerm(
                        StringUtil.splitToLongs(staffPerms.get(0).getMask(), ","),
                        collectPermIds(bizPerms)
                );

                break;
            default:
                break;
        }

        return hasPerm;
    }

    public Observable<Boolean> hasStaffPerms() {
        // Counts every staff row, not only the current staff member's, so rows saved for another
        // kdtId or staffId also count as present.
        return daoSession.getStaffPermDao().rx().count().map(new Func1<Long, Boolean>() {
            @Override
            public Boolean call(Long count) {
                return (count != null) && (count.longValue() > 0);
            }
        });
    }

    public Observable<Object> loadStaffPerms(
            @NonNull final String accessToken,
            @NonNull final String kdtId,
            @NonNull final String staffId) {
        return hasStaffPerms().flatMap(new Func1<Boolean, Observable<Object>>() {
            @Override
            public Observable<Object> call(Boolean hasStaffPerm) {
                // Staff permissions are fetched whether or not local rows already exist; when rows
                // exist, a failed fetch keeps them.
                Observable<Object> xoStaffPerms =
                        loadStaffPerm(accessToken, kdtId, staffId);

                // With no staff rows at all, a fetch error reaches the subscriber.
                if (hasStaffPerm) {
                    xoStaffPerms = xoStaffPerms.onErrorResumeNext(Observable.just((Object) null));
                }

                return xoStaffPerms;
            }
        });
    }

    /**
     * 加载员工权限信息
     * 员工权限需要与Menu权限一起来判断
     */
    public Observable<Object> loadStaffPerm(
            @NonNull final String accessToken,
            @NonNull final String kdtId,
            @NonNull final String staffId) {
        // Only the access token and this biz id are sent; kdtId and staffId are used locally to
        // key the stored row and the session.
        return permTask.queryStaffPerms(accessToken, biz.getId())
                .<Object>flatMap(new Func1<StaffPermResp, Observable<?>>() {
                    @Override
                    public Observable<?> call(StaffPermResp staffPermResp) {
                        if (staffPermResp == null) {
                            return Observable.just((Object) null);
                        }

                        // The session is written before conversion and with role UNKNOWN.
                        // Afterwards a CASHIER-biz check answers false until setSession stores
                        // another role. A null response leaves the session untouched.
                        setSession(kdtId, staffId, BizSession.Role.UNKNOWN);

                        // The row is stored under the RETAIL biz id, which is the id the RETAIL
                        // branch of hasPerm queries when biz is RETAIL.
                        StaffPerm staffPerm = new StaffPermResp2StaffPerm(kdtId, staffId, Biz.RETAIL.getId())
                                .convert(staffPermResp);
                        if (staffPerm == null) {
                            return Observable.just((Object) null);
                        }
                        // Emits the saved StaffPerm, or null when the response or its conversion
                        // was null.
                        return saveStaffPerm(staffPerm);
                    }
                })
                .doOnError(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (isDebuggable()) {
                            ((Throwable) o).printStackTrace();
                        }
                    }
                });
    }
}
