package com.youzan.retail.stock.view
