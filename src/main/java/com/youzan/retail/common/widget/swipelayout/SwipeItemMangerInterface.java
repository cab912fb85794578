package com.youzan.retail.common.widget.swipelayout;

public interface SwipeItemMangerInterface {
}
