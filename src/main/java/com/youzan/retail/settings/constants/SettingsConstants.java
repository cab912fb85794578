package com.youzan.retail.settings.constants;

/**
 * This module's constants
 */
public interface SettingsConstants {
    /**
     * Empty nested group; there are no point constants yet.
     */
    interface Points {
    }
}
