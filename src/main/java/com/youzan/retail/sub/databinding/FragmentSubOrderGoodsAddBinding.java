/*
 * Binds the order summary layout: a member header included from view_member_header, plus total and
 * paid amount texts taken from an Order. The setters for member, order and welcomeName store the
 * value, set a bit in dirtyFlags and request a rebind. executeBindings later snapshots and clears
 * the flags and refreshes only the views whose inputs changed. Member and welcome name are passed
 * on to the nested ViewMemberHeaderBinding, whose own pending work runs at the end of each pass.
 */
package com.youzan.retail.sub.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.common.sub.Member;
import com.youzan.retail.common.sub.Order;
import com.youzan.titan.TitanRecyclerView;

public class FragmentSubOrderGoodsAddBinding extends ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    @NonNull
    public final TextView discountHint;

    @NonNull
    public final Guideline guideLine;

    @NonNull
    public final TitanRecyclerView listView;
    @Nullable
    public final ViewMemberHeaderBinding memberHeader;
    @NonNull
    public final TextView paidAmountText;
    @NonNull
    public final TextView takeHint;
    @NonNull
    public final TextView totalAmountText;

    // variables
    @Nullable
    private Member member;

    @Nullable
    private Order order;

    @Nullable
    private String welcomeName;

    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Bits: 0x1 header field change, 0x2 welcomeName, 0x4 member, 0x8 order, 0x10 full
     * invalidation. The value -1 marks everything dirty until the constructor's invalidateAll
     * replaces it with 0x10.
     */
    private long dirtyFlags = -1;

    public FragmentSubOrderGoodsAddBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument, 1, reserves one observed local field, id 0, which is the included
        // member header handled in onFieldChange.
        super(bindingComponent, root, 1);
        // mapBindings walks the root and fills 8 slots: 0 root, 1 paid, 2 total, 3 included
        // header, and 4 to 7 for the views mapped by id. Tags are cleared on the views that
        // binding expressions write to.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.discountHint = (TextView) bindings[7];
        this.guideLine = (Guideline) bindings[5];
        this.listView = (TitanRecyclerView) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.memberHeader = (ViewMemberHeaderBinding) bindings[3];
        // Registers the child binding so that its changes and rebinds are tied to this parent.
        setContainedBinding(this.memberHeader);
        this.paidAmountText = (TextView) bindings[1];
        this.paidAmountText.setTag(null);
        this.takeHint = (TextView) bindings[6];
        this.totalAmountText = (TextView) bindings[2];
        this.totalAmountText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so 0x10 replaces any single-variable bits.
                // Because 0x10 is in every mask that executeBindings checks, all views refresh.
                dirtyFlags = 0x10L;
        }
        memberHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Work queued in the included header also counts as pending for the parent.
        if (memberHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // variable ids: 38 welcomeName, 23 member, 30 order
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (38 == variableId) {
            setWelcomeName((String) variable);
        }
        else if (23 == variableId) {
            setMember((Member) variable);
        }
        else if (30 == variableId) {
            setOrder((Order) variable);
        }
        else {
            // Unknown ids return false, which tells the caller the variable is not declared in
            // this layout.
            variableSet = false;
        }
        return variableSet;
    }

    public void setMember(@Nullable Member member) {
        this.member = member;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    public void setOrder(@Nullable Order order) {
        this.order = order;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    public void setWelcomeName(@Nullable String welcomeName) {
        this.welcomeName = welcomeName;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMemberHeader((ViewMemberHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMemberHeader(ViewMemberHeaderBinding MemberHeader, int fieldId) {
        // Only a whole-object change of the header (field id 0) is recorded; bit 0x1 keeps
        // hasPendingBindings true.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock. A setter that runs during this pass
            // therefore sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String welcomeName = this.welcomeName;
        com.youzan.retail.common.sub.Member member = this.member;
        java.lang.String memberDiscAmount = null;
        com.youzan.retail.common.sub.Order order = this.order;
        java.lang.String orderRoundedTo = null;
        java.lang.String totalAmountTextResourcesGetStringRDimenAmountFormatOrderDiscount = null;
        java.lang.String paidAmountTextResourcesGetStringRDimenAmountFormatOrderRoundedTo = null;

        // Mask 0x18 means order or full invalidation. For example, setOrder alone leaves the flags
        // at 0x8, which matches here but not 0x14 or 0x12, so only the two amount texts are
        // rebuilt.
        if ((dirtyFlags & 0x18L) != 0) {
                // With no order, both arguments stay null, but the amount_format strings are still
                // built and set.
                if (order != null) {
                    // read order.discount
                    memberDiscAmount = order.getDiscount();
                    // read order.roundedTo
                    orderRoundedTo = order.getRoundedTo();
                }


                // read @string/amount_format(order.discount)
                totalAmountTextResourcesGetStringRDimenAmountFormatOrderDiscount = totalAmountText.getResources().getString(com.youzan.retail.R.string.amount_format, memberDiscAmount);
                // read @string/amount_format(order.roundedTo)
                paidAmountTextResourcesGetStringRDimenAmountFormatOrderRoundedTo = paidAmountText.getResources().getString(com.youzan.retail.R.string.amount_format, orderRoundedTo);
        }
        if ((dirtyFlags & 0x14L) != 0) {
                this.memberHeader.setMember(member);
        }
        if ((dirtyFlags & 0x12L) != 0) {
                this.memberHeader.setWelcomeName(welcomeName);
        }
        if ((dirtyFlags & 0x18L) != 0) {
                TextViewBindingAdapter.setText(this.totalAmountText, totalAmountTextResourcesGetStringRDimenAmountFormatOrderDiscount);
                TextViewBindingAdapter.setText(this.paidAmountText, paidAmountTextResourcesGetStringRDimenAmountFormatOrderRoundedTo);
        }
        // Runs the header's own pending bindings in the same pass, after its variables were set
        // above.
        executeBindingsOn(memberHeader);
    }
  @NonNull
    public static FragmentSubOrderGoodsAddBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
  @NonNull
    public static FragmentSubOrderGoodsAddBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates fragment_sub_order_goods_add through DataBindingUtil with the given component
        // and casts the result.
        return (FragmentSubOrderGoodsAddBinding)android.databinding.DataBindingUtil.inflate(inflater, com.youzan.retail.sub.R.layout.fragment_sub_order_goods_add, root, attachToRoot, bindingComponent);
    }
  @NonNull
    public static FragmentSubOrderGoodsAddBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view tag must name this layout's first variant; any other tag means the view was not
        // inflated from this layout.
        if (!"layout/fragment_sub_order_goods_add_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSubOrderGoodsAddBinding(bindingComponent, view);
    }
    static {
        // Layout index 0 includes view_member_header into slot 3, which the constructor casts to
        // ViewMemberHeaderBinding.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[] {"view_member_header"},  new int[] {3}, new int[] {com.youzan.retail.sub.R.layout.view_member_header});
        // Maps the four views that have ids but no binding expressions to slots 4 to 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.youzan.retail.sub.R.id.list_view, 4);
        sViewsWithIds.put(com.youzan.retail.sub.R.id.guide_line, 5);
        sViewsWithIds.put(com.youzan.retail.sub.R.id.take_hint, 6);
        sViewsWithIds.put(com.youzan.retail.sub.R.id.discount_hint, 7);
    }
}
