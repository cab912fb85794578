/*
 * Holds one scale reading as three strings, each empty until set.
 */
package com.youzan.usbcomm;

public class WeightBO {
    public String weight = "";
    public String total = "";
    public String price = "";

    public WeightBO() {
        // nothing
    }

    @Override
    public String toString() {
        return "total = " + total
                + ", weight = " + weight
                + ", price = " + price;
    }
}
