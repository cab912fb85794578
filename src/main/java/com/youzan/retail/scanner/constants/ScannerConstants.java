/*
 * Namespace interface holding two empty nested interfaces; it declares no constants.
 */
package com.youzan.retail.scanner.constants;

public interface ScannerConstants {

    interface Points {
    }


    interface EXTRA_KEYS {
    }

}
