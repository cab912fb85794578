package com.youzan.ovulaovum.model;

/**
 * What is shared.
 */
public enum ShareType {
    TEXT,
    IMAGE,
    WEB_PAGE
}
