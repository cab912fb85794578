/*
 * Printer contract for querying the protocol and submitting print jobs, plus the paper-width and
 * command-protocol enums.
 */
package com.youzan.cashier.support.core;

import android.support.annotation.NonNull;

import com.youzan.cashier.support.model.PrintInfoList;

import java.util.List;

import rx.Observable;

public interface IPrinter extends IDevice {
    enum PagerType {
        PAGER_WIDTH_48(13), PAGER_WIDTH_58(16), PAGER_WIDTH_80(24);

        PagerType(int width) {
            this.width = width;
        }

        private int width;

        public int getWidth() {
            return width;
        }

        /**
         * Changes the enum constant itself, so the new width applies everywhere in the process
         * that uses that constant.
         */
        public void setWidth(int width) {
            this.width = width;
        }
    }

    enum Protocol {
        /**
         * Each protocol carries a distinct integer that getValue returns.
         */
        COMMON(1), ESC(2), TSPL(4);

        private int value;

        Protocol(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    Observable<Protocol> getProtocol();

    Observable<?> print(@NonNull List<PrintInfoList> printInfoLists);
}
