/*
 * Decides whether the current user may enter the guide feature and reports the answer through a
 * GuidePermsCallback, which must be set before checkEntry is called. checkEntry reports
 * unavailable when the shop setting is off. It reports a role match when the user holds exactly
 * one role with id 18. Otherwise it calls checkGuideEntry, which hands a closure to BizPermAspect.
 * That closure reaches notifyGranted, while denied handles the denial for request code 10.
 */
package com.youzan.retail.member;

import com.youzan.bizperm.annotations.CheckForResult;
import com.youzan.bizperm.annotations.OnPermDenied;
import com.youzan.bizperm.runtime.BizPermAspect;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.utils.RoleUtil;
import com.youzan.retail.common.bo.Role;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GuidePermsCheck {
    /**
     * Static description of checkGuideEntry's execution, built once in the static initializer and
     * reused for each join point made in checkGuideEntry.
     */
    private static JoinPoint.StaticPart checkGuideEntryJoinPoint = null;

    public GuidePermsCallback callback;

    static {
        initJoinPoints();
    }

    /**
     * Reached through the closure's run; a missing callback makes it a no-op.
     */
    static final void notifyGranted(GuidePermsCheck check, JoinPoint point) {
        if (check.callback != null) {
            check.callback.onPermissionGranted();
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GuidePermsCheck.java", GuidePermsCheck.class);
        checkGuideEntryJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "checkGuideEntry", "com.youzan.retail.member.GuidePermsCheck", "", "", "", "void"), 61);
    }

    /**
     * requestCode 10 ties this check to the case handled in denied.
     */
    @CheckForResult(requestCode = 10,
            permIds = {111101101L, 111101102L, 111102103L, 111102101L, 111102102L})
    public void checkGuideEntry() {
        // 经 BizPermAspect 校验权限，通过后执行 notifyGranted
        try {
            // A new join point per call carries this instance as both this and target for the
            // aspect.
            JoinPoint point = Factory.makeJP(checkGuideEntryJoinPoint, this, this);
            BizPermAspect aspect = BizPermAspect.getInstance();
            Object[] state = {this, point};
            aspect.checkPermission(new GuidePermsCheck$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow lets any Throwable from the aspect, checked or not, propagate unwrapped
            // even though the method declares no exceptions.
            throw sneakyThrow(throwable);
        }
    }

    @OnPermDenied
    public void denied(int requestCode) {
        switch (requestCode) {
            case 10:
                if (callback != null) {
                    callback.onPermissionDenied();
                }
                break;
            // Other request codes are ignored.
            default:
                //ignore
        }
    }

    public void checkEntry() {
        if (RetailSettings.getBoolean(RetailSettings.isShopguideShop)) {
            if (isGuideRoleOnly()) {
                if (callback != null) {
                    callback.onGuideRoleMatched();
                }
            } else {
                checkGuideEntry();
            }
        } else {
            callback.onGuideUnavailable();
        }
    }

    private boolean isGuideRoleOnly() {
        List<Role> list = RoleUtil.getRoleList();
        // True only when the list has exactly one entry whose roleId is 18; an empty list or extra
        // roles give false.
        return list.size() == 1 && list.get(0).roleId == 18;
    }

    public void setCallback(GuidePermsCallback callback) {
        this.callback = callback;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
