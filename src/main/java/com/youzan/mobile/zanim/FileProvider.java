/*
 * Reuses the support library FileProvider unchanged under a class in this package.
 */
package com.youzan.mobile.zanim;

public class FileProvider extends android.support.v4.content.FileProvider {
}
