/*
 * Declares an empty public class that holds no constants or members.
 */
package com.youzan.mobile.account.uic;

@SuppressWarnings("unused") public class UICConstant {
}
