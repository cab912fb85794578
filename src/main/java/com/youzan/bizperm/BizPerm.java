/*
 * Reflects over a target object's own declared fields and, for each View field carrying one of two
 * permission annotations, switches it on or off using the PermVerifier singleton. applyPermissions
 * picks the annotation and reads the field. applyEnable and applyVisible compute the same rule and
 * apply it as enabled state or as visibility. PermVerifier.init must have run first, because
 * getInstance throws otherwise.
 */
package com.youzan.bizperm;

import android.support.annotation.NonNull;
import android.view.View;

import com.youzan.bizperm.annotations.CheckForEnable;
import com.youzan.bizperm.annotations.CheckForVisible;

import java.lang.reflect.Field;

public class BizPerm {
    /**
     * Only fields declared by the target's own class are scanned, not inherited ones. The fields
     * must already hold their views, since a null value is skipped.
     */
    public static void applyPermissions(@NonNull Object target) {
        Field[] fields = target.getClass().getDeclaredFields();

        for (Field field : fields) {
            try {
                // When a field carries both annotations, only the enable rule is applied. An
                // IllegalAccessException on one field is printed and the loop moves on to the next
                // field.
                if (field.isAnnotationPresent(CheckForEnable.class)) {
                    field.setAccessible(true);
                    applyEnable(field.get(target), field.getAnnotation(CheckForEnable.class));
                } else if (field.isAnnotationPresent(CheckForVisible.class)) {
                    field.setAccessible(true);
                    applyVisible(field.get(target), field.getAnnotation(CheckForVisible.class));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private static void applyEnable(Object object, CheckForEnable annotation) {
        boolean hasRequiredPerm = PermVerifier.getInstance().hasPerm(annotation.permIds());
        // The rule passes only if the required ids are held and the anyPermIds ones are not. An
        // empty anyPermIds counts as lacking, so it never blocks, and an empty permIds counts as
        // granted. For example, permIds {5} granted and anyPermIds {9} granted gives true & false,
        // which is false.
        boolean lacksExclusivePerm = PermVerifier.getInstance().lacksPerm(annotation.anyPermIds());

        if (object != null && object instanceof View) {
            ((View) object).setEnabled(hasRequiredPerm & lacksExclusivePerm);
        }
    }

    private static void applyVisible(Object object, CheckForVisible annotation) {
        boolean hasRequiredPerm = PermVerifier.getInstance().hasPerm(annotation.permIds());
        boolean lacksExclusivePerm = PermVerifier.getInstance().lacksPerm(annotation.anyPermIds());

        // Failing the rule hides the view with GONE, so it also gives up its layout space.
        // Non-View and null field values are left untouched.
        if (object != null && object instanceof View) {
            ((View) object).setVisibility(hasRequiredPerm & lacksExclusivePerm ?
                    View.VISIBLE : View.GONE);
        }
    }
}
