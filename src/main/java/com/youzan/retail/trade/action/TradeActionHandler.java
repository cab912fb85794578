/*
 * Exposes the callbacks of the package-private TradeActionListener under a public type that other
 * packages can implement.
 */
package com.youzan.retail.trade.action;

public interface TradeActionHandler extends TradeActionListener {

}
