/*
 * Registers the scanner module's five routes under "//scanner/" with one Navigator.register call
 * per class, keeping no state here.
 */
package com.youzan.router;

import com.youzan.retail.scanner.ui.ScannerHomeFragment;
import com.youzan.retail.scanner.ui.ScannerResultFragment;
import com.youzan.retail.scanner.ui.ScannerScanFragment;
import com.youzan.retail.scanner.ui.ScannerSearchFragment;
import com.youzan.retail.scanner.ui.ScannerSelectionFragment;

public final class NavRoutermodule_scanner {
  public static final void registerScannerRoutes() {
    Navigator.register("//scanner/search", ScannerSearchFragment.class);
    Navigator.register("//scanner/home", ScannerHomeFragment.class);
    // type_selection maps to ScannerSelectionFragment, so the route name and class name do not
    // match word for word.
    Navigator.register("//scanner/type_selection", ScannerSelectionFragment.class);
    Navigator.register("//scanner/result", ScannerResultFragment.class);
    Navigator.register("//scanner/scan", ScannerScanFragment.class);
  }
}
