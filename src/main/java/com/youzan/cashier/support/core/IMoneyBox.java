package com.youzan.cashier.support.core;

/**
 * Marks a device that drives a cash box; the box opens when a CashBoxOpenItem is printed to it.
 */
public interface IMoneyBox extends IDevice {
}
