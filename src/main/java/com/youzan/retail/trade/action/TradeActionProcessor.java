/*
 * Declares a public class with no fields or methods of its own.
 */
package com.youzan.retail.trade.action;

public class TradeActionProcessor {

}
