/*
 * Loads and stores the session being checked in a private preferences file. get builds a new
 * object from the stored keys on each call. Setters change only that object, and save writes all
 * three values back, so changes persist only after save.
 */
package com.youzan.bizperm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whose permissions are checked: shop (kdtId), staff member and role, kept in preferences.
 */
public class BizSession {
    /**
     * The file name is shared by get and save; inside it are the keys kdtId, staffId and role.
     */
    private static final String PREFS = "bizperm_session";

    public enum Role {
        UNKNOWN, CASHIER, STOCK_MANAGER, MANAGER, BOSS
    }

    private String kdtId;
    private String staffId;
    /**
     * save writes UNKNOWN for a null role, so the stored value is always a Role name.
     */
    private Role role = Role.UNKNOWN;

    public static BizSession get(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        BizSession session = new BizSession();
        session.kdtId = prefs.getString("kdtId", null);
        session.staffId = prefs.getString("staffId", null);
        // A missing key falls back to UNKNOWN. A stored string that is not a Role name makes
        // valueOf throw IllegalArgumentException.
        session.role = Role.valueOf(prefs.getString("role", Role.UNKNOWN.name()));
        return session;
    }

    public void save(Context context) {
        // apply returns at once and writes to disk in the background. A get afterwards in the same
        // process already sees the new values.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("kdtId", kdtId)
                .putString("staffId", staffId)
                .putString("role", (role == null ? Role.UNKNOWN : role).name())
                .apply();
    }

    public String getKdtId() {
        return kdtId;
    }

    public void setKdtId(String kdtId) {
        this.kdtId = kdtId;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }
}
