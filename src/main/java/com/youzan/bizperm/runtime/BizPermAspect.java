/*
 * AspectJ around advice that guards each method annotated with CheckForResult. It looks up the
 * intercepted method by reflection and asks PermVerifier about its permIds and anyPermIds. It then
 * either proceeds with the original call, or passes the request code to an OnPermDenied method on
 * the same object and returns null. A static block builds the single instance, and any failure
 * there is stored so that getInstance can report it.
 */
package com.youzan.bizperm.runtime;

import com.youzan.bizperm.PermVerifier;
import com.youzan.bizperm.annotations.CheckForResult;
import com.youzan.bizperm.annotations.OnPermDenied;

import java.lang.reflect.Method;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.CodeSignature;

@Aspect
public class BizPermAspect {

    public static BizPermAspect instance = null;
    /**
     * Cause passed into the NoAspectBoundException when the static block failed to create the
     * instance.
     */
    private static Throwable initError;

    public static BizPermAspect getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.youzan.bizperm.runtime.BizPermAspect", initError);
        }
        return instance;
    }

    static {
        try {
            init();
        } catch (Throwable e) {
            initError = e;
        }
    }

    private static void init() {
        instance = new BizPermAspect();
    }

    /**
     * Proceeds only when the permission check passes, otherwise calls the
     * {@link OnPermDenied} method with the request code.
     */
    @Around("execution(@com.youzan.bizperm.annotations.CheckForResult * *(..))")
    public Object checkPermission(ProceedingJoinPoint joinPoint) throws Throwable {
        CodeSignature codeSignature= (CodeSignature) joinPoint.getSignature();
        Class<?> originCls = codeSignature.getDeclaringType();
        Method originMthd = originCls.getDeclaredMethod(codeSignature.getName(), codeSignature.getParameterTypes());
        // Non-void methods are rejected because the denied path returns null in place of a result.
        if (!"void".equals(originMthd.getReturnType().getName())) {
            throw new RuntimeException(String.format("@%s is only available for void func",
                    CheckForResult.class));
        }
        CheckForResult perm = originMthd.getAnnotation(CheckForResult.class);
        // The result stays true only when both PermVerifier calls return true.
        boolean result = PermVerifier.getInstance().hasPerm(perm.permIds());
        result &= PermVerifier.getInstance().lacksPerm(perm.anyPermIds());
        if (perm != null && result == false) {
            // Uses the first declared OnPermDenied method that accepts the int request code. A
            // method that rejects the argument, or that is not accessible, is skipped. If none
            // succeeds, a RuntimeException is thrown. An exception thrown inside the handler
            // itself still propagates.
            for (Method mthd : originCls.getDeclaredMethods()) {
                if (mthd.isAnnotationPresent(OnPermDenied.class)) {
                    try {
                        mthd.invoke(joinPoint.getTarget(), perm.requestCode());
                        return null;
                    } catch (IllegalArgumentException e1) {
                    } catch (IllegalAccessException e2) {
                    }
                }
            }
            throw new RuntimeException(String.format("no public func(int requestCode) with @%s in %s",
                    OnPermDenied.class, originCls));
        }
        return joinPoint.proceed();
    }
}
