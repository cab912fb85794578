/*
 * Registers one message route whose string has no slash after the "//" prefix.
 */
package com.youzan.router;

import com.youzan.retail.message.ui.MessageFragment;

public final class NavRoutermodule_message {
  public static final void registerMessageRoutes() {
    Navigator.register("//messagemessagetab", MessageFragment.class);
  }
}
