/*
 * Subclasses the support library FileProvider unchanged, giving it a class name in this package.
 */
package com.youzan.retail.common.provider;

public class FileProvider extends android.support.v4.content.FileProvider {

}
