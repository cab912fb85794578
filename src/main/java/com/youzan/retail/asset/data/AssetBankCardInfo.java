package com.youzan.retail.asset.data;

/**
 * Container class representing a bank card, including its name and detailed information.
 */
public class AssetBankCardInfo {

    /**
     * Name of the card.
     */
    public String name;

    /**
     * Additional information about the bank card.
     */
    public String info;
}
