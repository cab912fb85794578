/*
 * Stand-in for the Landi terminal SDK (eptapi), which no registry serves. Only the members the app calls, under the names it calls them by.
 */
package com.landicorp.android.eptapi.card;

public class RFCpuCardDriver extends RFDriver {
}
