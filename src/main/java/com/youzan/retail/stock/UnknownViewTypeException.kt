package com.youzan.retail.stock

/**
 * Thrown by the stock list adapters for a position or view type they do not know.
 */
class UnknownViewTypeException(viewType: Int) : IllegalArgumentException("unknown view type: $viewType")
