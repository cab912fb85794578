package com.youzan.retail.sub.comm;

/**
 * Declares no members; SubCacheTask$1 and SubCacheTask$2 are separate package-private Rx
 * functions.
 */
public class SubCacheTask {
}
