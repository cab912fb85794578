/*
 * Shows a points-exchange dialog for one cart item that has points pricing, and lets the cashier
 * pick how many units to exchange. bindGoods fills the views from a GoodsSkuVO taken from the
 * fragment arguments or from a later posted bundle. It stores the item in goodsSku, which the
 * selector callbacks then read, and it needs the views already looked up in onViewCreated. Before
 * each step the amount selector asks canIncrease or canDecrease, which check the quota, stock and
 * member points and refresh the total. The close and exchange buttons both post a finish bundle
 * routed to the shopping cart; the exchange button's bundle also carries the item and the chosen
 * amount.
 */
package com.youzan.retail.sale.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.widget.ItemSquareSelector;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.bo.SaleMemberBo;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.logic.ShoppingCart;
import com.youzan.retail.sale.utils.SaleVmUtils;
import com.youzan.retail.sale.vo.GoodsSkuVO;
import com.youzan.retail.sale.vo.PointsSkuVo;
import com.youzan.router.annotation.Nav;

@Nav
public class PointsExchangeFragment extends BaseFragment implements View.OnClickListener, ItemSquareSelector
        .OnSelectorListener {

  /**
   * Stays null until bindGoods accepts an item with points data; updatePointsTotal and the
   * selector callbacks return early while it is null.
   */
  private GoodsSkuVO goodsSku;

  // 商品名TextView
  private TextView goodsNameView;

  // 积分格式TextView
  private TextView pointsPriceView;

  // 份数
  private ItemSquareSelector amountSelector;

  // 限兑的提示
  private TextView quotaHintView;

  // 积分总计
  private TextView pointsTotalView;

  // 当前积分
  private TextView pointsView;

  /**
   * Renders the points total for amount, which is on the same thousandths scale as
   * GoodsSkuVO.amount. With no remaining cash price only the points figure is highlighted.
   * Otherwise both figures are highlighted, which assumes the formatted string starts with the
   * points value and ends with the cash value followed by exactly one character.
   */
  private void updatePointsTotal(int amount) {

    if (goodsSku == null || goodsSku.points == null) {
      return;
    }
    PointsSkuVo pointsSkuVo = goodsSku.points;
    // 积分总数
    String pointsTotal = String.valueOf(pointsSkuVo.getPointsPriceTotal(amount).longValue());
    if (pointsSkuVo.remainPrice <= 0) {
      SpannableString str = new SpannableString(BaseApp.get().getString(R.string.sale_points_format, pointsTotal));
      str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.scarlet)), 0, pointsTotal.length(), Spannable
              .SPAN_INCLUSIVE_EXCLUSIVE);
      pointsTotalView.setText(str);
    } else {
      // 剩余费用
      String remainPrice = AmountUtil.formatNumberString(pointsSkuVo.getRemainPriceTotal(amount).longValue());
      // 总显示的字符串
      String content = BaseApp.get().getString(R.string.sale_points_customer_format, pointsTotal, remainPrice);

      SpannableString str = new SpannableString(content);
      str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.scarlet)), 0, pointsTotal.length(),
              Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      // Example: a content of length 12 with remainPrice "5.00" gives index 12 - 4 - 1 = 7, so
      // characters 7 to 10 are coloured and the last character stays plain.
      int index = content.length() - remainPrice.length() - 1;
      str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.scarlet)), index, content
              .length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      pointsTotalView.setText(str);
    }
  }


  /**
   * Leaves by posting a finish bundle routed to the shopping cart, without the item and amount
   * keys that submitExchange adds.
   */
  private void closeToCart() {
    removeSelf();

    Bundle bundle = SaleVmUtils.createFinishBundle();
    bundle.putString("TO_LIST_DATA", "//sale/shopping_cart");
    setBundle(bundle);
  }

  private void submitExchange() {
    Bundle bundle = SaleVmUtils.createFinishBundle();
    bundle.putParcelable("modify_goods", goodsSku);
    // The selector holds whole units, and parseThousandths brings that value back to the
    // thousandths scale that bindGoods divided by 1000.
    bundle.putInt("modify_amount", AmountUtil.parseThousandths(String.valueOf(amountSelector.getValue())));
    bundle.putString("TO_LIST_DATA", "//sale/shopping_cart");
    setBundle(bundle);
    removeSelf();
  }

  /**
   * Reads the item from the EXTRA_ROUTER_PARAM key and fills every view. A null bundle, a missing
   * item or an item without points data returns early and leaves goodsSku and the views as they
   * were. It runs both on view creation and when a bundle is posted, so a later bundle replaces
   * the item shown.
   */
  private void bindGoods(Bundle bundle) {
    if (bundle == null) {
      return;
    }
    GoodsSkuVO skuVO = bundle.getParcelable("EXTRA_ROUTER_PARAM");
    if (skuVO == null || skuVO.points == null) {
      return;
    }

    this.goodsSku = skuVO;
    PointsSkuVo pointsSkuVo = skuVO.points;

    goodsNameView.setText(skuVO.goodsName);

    String pointsPrice = String.valueOf(pointsSkuVo.pointsPrice);
    if (pointsSkuVo.remainPrice <= 0) {
      SpannableString str = new SpannableString(BaseApp.get().getString(R.string.sale_points_format, pointsPrice));
      str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.scarlet)), 0, pointsPrice.length(), Spannable
              .SPAN_INCLUSIVE_EXCLUSIVE);
      pointsPriceView.setText(str);
    } else {
      String remainPrice = String.valueOf(AmountUtil.formatNumberString(pointsSkuVo.remainPrice));

      String content = BaseApp.get().getString(R.string.sale_points_customer_format, pointsPrice, remainPrice);
      SpannableString str = new SpannableString(content);
      str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.scarlet)), 0, pointsPrice.length(),
              Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

      // Same trailing-character rule as in updatePointsTotal: the cash figure must sit just before
      // the last character of the formatted string.
      int index = content.length() - remainPrice.length() - 1;
      str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.scarlet)), index, content
              .length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      pointsPriceView.setText(str);
    }

    // 数量以千分之一为单位
    amountSelector.setValue(skuVO.amount / 1000);

    // 限兑
    int quotaNum = pointsSkuVo.quotaNum;
    // A quota of zero or less means no exchange limit and hides the hint.
    if (quotaNum > 0) {
      quotaHintView.setVisibility(View.VISIBLE);
      quotaHintView.setText(getString(R.string.sale_points_quota_format, String.valueOf(quotaNum)));
    } else {
      quotaHintView.setVisibility(View.GONE);
    }

    // 积分总额
    updatePointsTotal(skuVO.amount);

    // 当前积分情况
    SaleMemberBo memberBo = SaleProcessor.getInstance().getMember();
    // Current points are shown only when a member is attached to the sale; otherwise pointsView
    // keeps its previous text.
    if (memberBo != null) {
      pointsView.setText(getString(R.string.sale_points_format, String.valueOf(memberBo.currentPoints)));
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.sale_fra_points_exchange;
  }

  @Override
  public void onBundlePosted(Bundle data) {
    super.onBundlePosted(data);
    bindGoods(data);
  }

  // 更新 积分兑换
  @Override
  public boolean canIncrease(ItemSquareSelector view, int delta) {
    if (goodsSku == null || goodsSku.points == null) {
      return false;
    }
    PointsSkuVo pointsSkuVo = goodsSku.points;
    // Each step is one whole unit and delta is not used. The stock check below compares against
    // this new value, so with exchangeNum 2 a step from 2 to 3 is refused.
    int newNum = view.getValue() + 1;
    // 限兑
    int quota = pointsSkuVo.quotaNum;
    // The quota is checked against the current value, so with quota 3 the selector can reach 3 and
    // only the next press is refused.
    if (quota > 0 && view.getValue() >= quota) {
      ToastUtil.showText(getContext(), getString(R.string.sale_quota_format, quota));
      return false;
    }

    // 库存
    if (pointsSkuVo.exchangeNum < newNum) {
      ToastUtil.show(getContext(), R.string.sale_points_repertory_not_enough);
      return false;
    }

    //积分是否足够
    int pointsNum = AmountUtil.parseThousandths(String.valueOf(newNum));
    long totalPoints = ShoppingCart.getInstance().getTotalPoints();

    // The points needed are those the cart already uses plus this item's points for the new
    // amount. For example, 500 in the cart plus 300 from getPointsPriceTotal means the member
    // needs at least 800.
    long remainPoints = totalPoints + pointsSkuVo.getPointsPriceTotal(pointsNum).longValue();
    SaleMemberBo memberBo = SaleProcessor.getInstance().getMember();
    // With no member the step is refused with the not-enough-points toast; on success the total is
    // redrawn for the new amount.
    if (memberBo != null && memberBo.currentPoints >= remainPoints) {
      updatePointsTotal(pointsNum);
      return true;
    } else {
      ToastUtil.show(getContext(), R.string.sale_points_not_enough);
      return false;
    }
  }

  @Override
  public boolean canDecrease(ItemSquareSelector view, int delta) {
    if (goodsSku == null) {
      return false;
    }
    // Decreasing stops at one unit, because a step from 1 to 0 is refused. The total is set here
    // as plain text from formatPoints, without the coloured spans that updatePointsTotal applies.
    int newVal = view.getValue() - 1;
    if (newVal > 0) {
      int pointsNum = AmountUtil.parseThousandths(String.valueOf(newVal));
      String pointsTotal = goodsSku.points.formatPoints(pointsNum);
      pointsTotalView.setText(pointsTotal);
      return true;
    }
    return false;
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.iv_close) {
      closeToCart();
    } else if (id == R.id.tv_points_exchange) {
      submitExchange();
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.findViewById(R.id.iv_close).setOnClickListener(this);
    view.findViewById(R.id.tv_points_exchange).setOnClickListener(this);

    goodsNameView = (TextView) view.findViewById(R.id.tv_goods_name);
    pointsPriceView = (TextView) view.findViewById(R.id.tv_points_price);

    amountSelector = (ItemSquareSelector) view.findViewById(R.id.item_selector);
    amountSelector.setListener(this, 0);

    quotaHintView = (TextView) view.findViewById(R.id.tv_quota_hint);

    pointsTotalView = (TextView) view.findViewById(R.id.tv_points_total);
    pointsView = (TextView) view.findViewById(R.id.tv_points);

    // The first binding from the fragment arguments runs last, after every view field is assigned,
    // because bindGoods writes to all of them.
    bindGoods(getArguments());
  }
}
