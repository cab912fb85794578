/*
 * Subclass of RelativePopupWindow that declares no members of its own.
 */
package com.youzan.retail.stock.view

class PopSelectCategory: RelativePopupWindow() {

}
