/*
 * Exposes content as nine separately fetched byte arrays, numbered one through nine.
 */
package com.youzan.cashier.support.core;

public interface IBytesContent {
    byte[] getContentPart1();

    byte[] getContentPart2();

    byte[] getContentPart3();

    byte[] getContentPart4();

    byte[] getContentPart5();

    byte[] getContentPart6();

    byte[] getContentPart7();

    byte[] getContentPart8();

    byte[] getContentPart9();
}
