package com.youzan.cashier.support.core;

import java.math.BigDecimal;

/**
 * Weight units with their size in grams (the ratio), the symbol a scale sends and the names
 * goods use for them. Convert with value * from.getRatio() / to.getRatio().
 */
public enum WeightUnit {
    /**
     * Every ratio has only 2s and 5s as factors, so BigDecimal division by a ratio terminates.
     * Example: 2 jin to kg is 2 * 500 / 1000 = 1.
     */
    MG("mg", new BigDecimal("0.001"), "毫克"),
    G("g", BigDecimal.ONE, "克"),
    LIANG("liang", new BigDecimal("50"), "两"),
    JIN("jin", new BigDecimal("500"), "斤"),
    /**
     * KG has two names; fromName accepts either.
     */
    KG("kg", new BigDecimal("1000"), "千克", "公斤"),
    T("t", new BigDecimal("1000000"), "吨");

    private final String symbol;
    private final BigDecimal ratio;
    private final String[] names;

    WeightUnit(String symbol, BigDecimal ratio, String... names) {
        this.symbol = symbol;
        this.ratio = ratio;
        this.names = names;
    }

    public String getSymbol() {
        return symbol;
    }

    public BigDecimal getRatio() {
        return ratio;
    }

    /**
     * The unit a scale symbol stands for, in any letter case ("KG", "g", "T"); null if unknown.
     */
    public static WeightUnit fromSymbol(String symbol) {
        if (symbol == null) {
            return null;
        }
        for (WeightUnit unit : values()) {
            // The symbol is trimmed and compared in any case, so " KG " finds KG.
            if (unit.symbol.equalsIgnoreCase(symbol.trim())) {
                return unit;
            }
        }
        return null;
    }

    /**
     * The unit a goods unit name stands for ("千克", "克", "斤", or a symbol); null if unknown.
     */
    public static WeightUnit fromName(String name) {
        if (name == null) {
            return null;
        }
        String trimmed = name.trim();
        for (WeightUnit unit : values()) {
            for (String n : unit.names) {
                // Names are compared exactly, after trimming. A name that does not match goes on
                // to the symbol lookup, so "kg" also gives KG.
                if (n.equals(trimmed)) {
                    return unit;
                }
            }
        }
        return fromSymbol(trimmed);
    }
}
