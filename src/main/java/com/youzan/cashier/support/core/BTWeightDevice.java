/*
 * Turns text lines from a BTConnection into Weight values for observeWeight. Each line is tried,
 * in order, as a signed weight with a unit, an unsigned weight with a unit, then a bare number
 * taken as kilograms. The connection must read in line mode, since getLines emits only then.
 * Connecting and state queries pass straight through to the connection.
 */
package com.youzan.cashier.support.core;

import android.support.annotation.NonNull;

import com.youzan.cashier.support.utils.RxUtil;

import java.math.BigDecimal;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Func1;

public abstract class BTWeightDevice implements IConnection, IWeightDevice {
    protected final BTConnection connection;

    /**
     * Matches a leading sign character, optional spaces, digits with an optional fraction,
     * optional spaces, then a unit symbol.
     */
    private static final Pattern signedWeightPattern =
            Pattern.compile("[\\+|\\-]([\\s]*)([0-9]+)(\\.)?([0-9]*)([\\s]*)(KG|kg|MG|mg|G|g|t|T)");
    private static final Pattern weightPattern =
            Pattern.compile("([\\s]*)([0-9]+)(\\.)?([0-9]*)([\\s]*)(KG|kg|MG|mg|G|g|t|T)");
    private static final Pattern numberPattern = Pattern.compile("([0-9]+)(\\.)?([0-9]*)");
    private static final Pattern unitPattern = Pattern.compile("(KG|kg|MG|mg|G|g|t|T)");

    protected BTWeightDevice(@NonNull BTConnection connection) {
        this.connection = connection;
    }

    private Weight parseWeight(String strWeight) {
        Weight weight = null;
        try {
            Matcher signedWeightMatcher = signedWeightPattern.matcher(strWeight);
            Matcher weightMatcher = weightPattern.matcher(strWeight);
            Matcher numberMatcher = numberPattern.matcher(strWeight);
            // The signed form is tried first. "+ 1.25kg" becomes " 1.25kg" once the sign is cut,
            // and is parsed as 1.25 with the unit for "kg". A negative reading such as "-0.50kg"
            // gives null.
            if (signedWeightMatcher.find()) {
                strWeight = signedWeightMatcher.group();
                if (!strWeight.startsWith("-")) {
                    weight = parseWeightValue(strWeight.substring(1));
                }
            } else if (weightMatcher.find()) {
                // The unsigned form with a unit, e.g. "12.3 g".
                strWeight = weightMatcher.group();
                weight = parseWeightValue(strWeight);
            } else if (numberMatcher.find()) {
                // Used when no unit appears: "12.3" becomes 12.3 kilograms.
                strWeight = numberMatcher.group();
                weight = new Weight(new BigDecimal(strWeight), WeightUnit.KG);
            }
        } catch (Exception e) {
            // Any parsing exception is printed and null is returned, so observeWeight can emit
            // null values.
            e.printStackTrace();
        }
        return weight;
    }

    /**
     * Takes the first number and the first unit symbol in the text, and returns null when the text
     * has no digits.
     */
    private Weight parseWeightValue(String strWeight) {
        Weight weight = null;
        Matcher numberMatcher = numberPattern.matcher(strWeight);
        Matcher unitMatcher = unitPattern.matcher(strWeight);
        if (numberMatcher.find()) {
            strWeight = numberMatcher.group();

            String sUnit = null;
            if (unitMatcher.find()) {
                sUnit = unitMatcher.group();
            }

            // A missing symbol or one fromSymbol does not know falls back to KG.
            WeightUnit unit = WeightUnit.fromSymbol(sUnit);
            if (unit == null) {
                unit = WeightUnit.KG;
            }

            weight = new Weight(new BigDecimal(strWeight), unit);
        }
        return weight;
    }

    @Override
    public Observable<Weight> observeWeight() {
        // Reads from the connection's shared line stream, so each subscriber sees only lines read
        // after it subscribed.
        return connection.getLines()
                .map(new Func1<String, Weight>() {
                    @Override
                    public Weight call(String weightLine) {
                        return parseWeight(weightLine);
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    @Override
    public Observable connect() {
        return connection.connect();
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }

    @Override
    public Observable<Integer> getConnectionState() {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Emits 0 when connected, 1 otherwise.
                return isConnected() ? 0 : 1;
            }
        }).compose(new RxUtil.SchedulerTransformer());
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.BT;
    }

    @Override
    public String getAddress() {
        return connection.getAddress();
    }

    @Override
    public String getName() {
        return "BTWeightDevice";
    }

    @Override
    public boolean isConnected() {
        return connection.isConnected();
    }
}
