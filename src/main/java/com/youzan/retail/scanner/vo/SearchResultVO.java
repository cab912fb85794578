/*
 * Base result entry holding a title, the raw text it came from (meta), and usability, reason and
 * content fields. Static factories build entries from coupon, goods and member replies. One
 * JsonParser and one Gson are shared by all factories and by the GoodsSearchResultVO subclass.
 */
package com.youzan.retail.scanner.vo;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.youzan.retail.scanner.bo.SearchCouponBO;
import com.youzan.retail.scanner.bo.SearchGoodsBO;
import com.youzan.retail.scanner.bo.SearchMemberBO;
import com.youzan.router.Navigator;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SearchResultVO {
  protected static final JsonParser parser = new JsonParser();
  protected static final Gson gson = new Gson();
  public final boolean mCanUse;
  public final String mReason;
  public final String mContent;
  private final String mMeta;
  private final String mTitle;

  /**
   * Entries built this way are always usable, with empty reason and content.
   */
  public SearchResultVO(String meta, String title) {
    mMeta = meta;
    mTitle = title;
    mCanUse = true;
    mReason = "";
    mContent = "";
  }

  public SearchResultVO(String meta, String title, boolean canUse,
      String reason) {
    this(meta, title, canUse, reason, "");
  }

  public SearchResultVO(String meta, String title, boolean canUse, String reason, String content) {
    mMeta = meta;
    mTitle = title;
    mCanUse = canUse;
    mReason = reason;
    mContent = content;
  }

  @SuppressWarnings("unchecked")
  public static Observable<List<SearchResultVO>> fromCoupon(@NonNull Context context, @NonNull final String couponJson) {
    return ((Observable<String>) Navigator.invokeMethod("get_coupon_extra_info", context, couponJson))
            .map(new Func1<String, List<SearchResultVO>>() {
      @Override
      public List<SearchResultVO> call(String attach) {
        SearchCouponBO couponBO = gson.fromJson(couponJson, SearchCouponBO.class);
        List<SearchResultVO> result = new ArrayList<>(1);
        if (couponBO.buyerId > 0) {
          final String title = couponBO.name;
          SearchResultVO searchResultVO = new SearchResultVO(couponJson, title, couponBO.canUse == 1, couponBO.unAvailableReason, attach);
          result.add(searchResultVO);
        }
        return result;
      }
    });
  }

  public static List<SearchResultVO> fromGoods(@NonNull String JsonStr) throws JsonSyntaxException {
    JsonArray json = parser.parse(JsonStr).getAsJsonArray();
    List<SearchResultVO> result = new ArrayList<>(json.size());
    for (JsonElement item : json) {
      // Each element is mapped through SearchGoodsBO only for its title, while meta keeps the
      // element's own JSON text.
      SearchGoodsBO goodsBO = gson.fromJson(item, SearchGoodsBO.class);
      SearchResultVO searchResultVO = new SearchResultVO(item.toString(), goodsBO.title);
      result.add(searchResultVO);
    }
    return result;
  }

  public static List<SearchResultVO> fromMember(@NonNull String jsonStr) throws JsonSyntaxException {
    SearchMemberBO buyerBO = gson.fromJson(jsonStr, SearchMemberBO.class);
    List<SearchResultVO> result = new ArrayList<>(1);
    // The title puts name and mobile on separate lines, and meta holds the buyerId rather than the
    // JSON.
    final String title = String.format("%s\n%s", buyerBO.name, buyerBO.mobile);
    SearchResultVO searchResultVO = new SearchResultVO(buyerBO.buyerId, title);
    result.add(searchResultVO);
    return result;
  }

  /**
   * Returns the JSON text of the only element when the array has exactly one: [{...}] gives {...}.
   * An empty or longer array gives null.
   */
  public static String getOneGoodsItem(@NonNull String jsonStr) throws JsonSyntaxException {
    JsonArray json = parser.parse(jsonStr).getAsJsonArray();
    // 必须要1种商品才能添加
    if (json != null && json.size() == 1) {
      return json.get(0).toString();
    }
    return null;
  }

  public String getMeta() {
    return mMeta;
  }

  public String getTitle() {
    return mTitle;
  }
}
