/*
 * Shows one goods item followed by its gift deliveries in a RecyclerView: position 0 is a header
 * for the goods item, and each later position n shows entry n-1 of the gift list. setData replaces
 * both sources and refreshes the whole list. onCreateViewHolder and onBindViewHolder forward to
 * inflateViewHolder and fillViewHolder. A tap on a row's send button is passed to the
 * OnSendGoodsClickListener given at construction.
 */
package com.youzan.retail.trade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.NewTradeBO.GiftItemVO;
import com.youzan.retail.trade.bo.NewTradeBO.ItemInfoEntity;
import com.youzan.yzimg.YzImgView;

import java.util.ArrayList;
import java.util.List;

public class GiftListAdapter extends RecyclerView.Adapter {
    /**
     * One holder type serves both layouts, so each layout must contain the views that its branch
     * of fillViewHolder touches.
     */
    static class VH extends RecyclerView.ViewHolder {
        public TextView titleView;//标题
        public TextView stateView;//状态
        public TextView receiverView;//收货人
        public TextView addressView;//地址
        public TextView sendView;//发货按钮

        public YzImgView imageView;//图片
        public TextView goodsTitleView;//商品名
        public TextView goodsSkuView;//sku
        public TextView goodsNumView;//商品编码
        public TextView goodsCountView;//件数

        public VH(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.giftItemTitle);
            stateView = itemView.findViewById(R.id.giftItemState);
            receiverView = itemView.findViewById(R.id.giftItemReceiver);
            addressView = itemView.findViewById(R.id.giftItemAddress);
            sendView = itemView.findViewById(R.id.giftItemSend);

            imageView = itemView.findViewById(R.id.img);
            goodsTitleView = itemView.findViewById(R.id.goodsTitle);
            goodsSkuView = itemView.findViewById(R.id.goodsSku);
            goodsNumView = itemView.findViewById(R.id.goodsNum);
            goodsCountView = itemView.findViewById(R.id.goodsCount);
        }
    }

    /**
     * The view type from getItemViewType selects the header layout for position 0 and the gift row
     * layout for every other position.
     */
    public VH inflateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == titleType) {
            return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.trade_gift_detail_title_item, parent, false));
        } else {
            return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.trade_gift_list_item, parent, false));
        }
    }

    public void fillViewHolder(VH holder, int position) {
        if (getItemViewType(position) == titleType) {
            // A null itemInfo leaves the header views unset.
            if (itemInfo != null) {
                holder.goodsTitleView.setText(itemInfo.title);
                holder.imageView.setImageUrl(itemInfo.imgUrl);

                // An empty or null skuDesc hides the sku line with GONE, so it takes no space.
                if (TextUtils.isEmpty(itemInfo.skuDesc)) {
                    holder.goodsSkuView.setVisibility(View.GONE);
                } else {
                    holder.goodsSkuView.setVisibility(View.VISIBLE);
                    holder.goodsSkuView.setText(itemInfo.skuDesc);
                }

                holder.goodsNumView.setText(context.getString(R.string.trade_detail_goods_spu_format, itemInfo.goodsNo));
                // The count is passed through AmountUtil.formatThousandthsLong and shown together
                // with the item's unit.
                holder.goodsCountView.setText(context.getString(R.string.trade_detail_goods_amount_format,
                        AmountUtil.formatThousandthsLong(itemInfo.num), itemInfo.unit));
            }
        } else {
            // Subtracting one skips the header, so position 1 reads giftItems[0]; the title below
            // passes the position itself, so the first gift is numbered 1.
            final GiftItemVO item = giftItems.get(position - 1);
            if (item != null) {
                holder.titleView.setText(context.getString(R.string.trade_gift_list_num, position));
                holder.receiverView.setText(context.getString(R.string.trade_gift_receiver, item.userName + "  " + item.tel));
                holder.addressView.setText(context.getString(R.string.trade_gift_address, item.province + item.city + item.county + item.addressDetail));

                // A shipped gift hides the send button with INVISIBLE, which keeps its space in
                // the row. An unshipped gift gets red state text, a visible button and a listener
                // that forwards this gift.
                if (item.haveExpressed) {
                    holder.stateView.setText(R.string.trade_git_sended);
                    holder.stateView.setTextColor(context.getResources().getColor(R.color.trade_333333));
                    holder.sendView.setVisibility(View.INVISIBLE);
                } else {
                    holder.stateView.setText(R.string.trade_git_unsend);
                    holder.stateView.setTextColor(context.getResources().getColor(R.color.red));
                    holder.sendView.setVisibility(View.VISIBLE);
                    holder.sendView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener may be null, in which case taps on send do nothing.
                            if (listener != null) {
                                listener.onSendGoods(item);
                            }
                        }
                    });
                }
            }
        }
    }

    public interface OnSendGoodsClickListener {
        void onSendGoods(GiftItemVO giftItem);
    }

    /**
     * setData swaps a null list for an empty one, so this is never null and getItemCount can call
     * size without a null check.
     */
    private List<GiftItemVO> giftItems = new ArrayList<>();
    private ItemInfoEntity itemInfo = new ItemInfoEntity();

    private final int titleType = 0;
    private final int giftType = 1;

    private OnSendGoodsClickListener listener;

    private Context context;

    public GiftListAdapter(Context context, OnSendGoodsClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<GiftItemVO> giftItems, ItemInfoEntity itemInfo) {
        this.giftItems = giftItems;
        this.itemInfo = itemInfo;
        if (giftItems == null) {
            this.giftItems = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra one is the header row, so an empty gift list still yields one row.
        return giftItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? titleType : giftType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillViewHolder((VH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
