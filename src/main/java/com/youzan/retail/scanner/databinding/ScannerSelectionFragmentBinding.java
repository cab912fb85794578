/*
 * Data-binding class for the scanner selection layout. It maps seven views out of the inflated
 * tree and keeps one SelectionStyle variable. On each binding pass it turns the style's resource
 * ids into drawables and colours and pushes them onto the root background and the text views.
 * Setting the style or calling invalidateAll marks bits in mDirtyFlags and requests a rebind.
 * executeBindings later snapshots and clears those bits, and when either low bit is set it rebinds
 * every view at once, never updating views one at a time.
 */
package com.youzan.retail.scanner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.youzan.retail.scanner.constants.SelectionStyle;

public class ScannerSelectionFragmentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray INCLUDE_IDS = null;
    @NonNull
    public final TextView barcodeView;
    @NonNull
    public final TextView couponView;
    @NonNull
    public final TextView goodsView;
    /**
     * Bit 1 means the style changed and bit 2 means a full invalidate; the starting value -1 sets
     * every bit until the constructor's invalidateAll replaces it with 2.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private SelectionStyle mSelectionStyle;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ScrollView mboundView01;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    public final TextView memberView;

    public ScannerSelectionFragmentBinding(@NonNull DataBindingComponent myBindingComponent, @NonNull View root) {
        super(myBindingComponent, root, 0);
        // Seven tagged views are collected into slots 0 to 6: the ScrollView root at 0, the
        // LinearLayout at 1 and the five TextViews at 2 to 6. Each tag is then cleared, removing
        // the layout markers that the lookup relied on.
        Object[] bindings = mapBindings(myBindingComponent, root, 7, INCLUDES, INCLUDE_IDS);
        this.mboundView01 = (ScrollView) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[1];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[5];
        this.mboundView1.setTag(null);
        this.couponView = (TextView) bindings[6];
        this.couponView.setTag(null);
        this.goodsView = (TextView) bindings[4];
        this.goodsView.setTag(null);
        this.memberView = (TextView) bindings[2];
        this.memberView.setTag(null);
        this.barcodeView = (TextView) bindings[3];
        this.barcodeView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ScannerSelectionFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        Object tag = view.getTag();
        // The root must carry the exact tag generated for this layout; a view from another layout,
        // or one with no tag, fails with a RuntimeException naming the tag it found.
        if ("layout/scanner_selection_fragment_0".equals(tag)) {
            return new ScannerSelectionFragmentBinding(bindingComponent, view);
        }
        throw new RuntimeException(new StringBuilder().append("view tag isn't correct on view:").append(tag).toString());
    }

    public void setSelectionStyle(@Nullable SelectionStyle selectionStyle) {
        this.mSelectionStyle = selectionStyle;
        // Flag bits change only under this lock, the same lock executeBindings uses, so a
        // concurrent snapshot-and-clear cannot drop this change.
        synchronized (this) {
            this.mDirtyFlags = this.mDirtyFlags | 1;
        }
        // Notifies listeners with id 42, the id setVariable accepts, then schedules a binding pass
        // instead of updating views now, so several setter calls before that pass collapse into
        // one rebind.
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for any id other than 42 so generic callers know the variable belongs
        // elsewhere; with id 42, a value that is not a SelectionStyle fails the cast.
        if (42 != variableId) {
            variableSet = false;
        } else {
            setSelectionStyle((SelectionStyle) variable);
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so only the setter or invalidateAll can cause a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the flags together means a change made during this pass sets fresh
        // bits and schedules another pass. Example: after construction and setSelectionStyle the
        // flags are 2|1 = 3, so 3 & 3 is non-zero, every view below is rebound, and
        // hasPendingBindings then reports false.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int selectionStyleClickIcon = 0;
        int selectionStyleMemberIcon = 0;
        int selectionStyleNormalColorId = 0;
        int selectionStyleAccentColorId = 0;
        int selectionStyleBackgroundColorId = 0;
        int selectionStyleGoodsIcon = 0;
        SelectionStyle selectionStyle = this.mSelectionStyle;
        int selectionStyleStrokeId = 0;
        int selectionStyleCouponIcon = 0;
        Drawable selectionStyleStroke;
        Drawable selectionStyleCouponCodeDrawable;
        Drawable selectionStyleMemberCodeDrawable;
        int selectionStyleNormalColor;
        int selectionStyleBackgroundColor;
        Drawable selectionStyleClickIconDrawable;
        Drawable selectionStyleGoodsBarcodeIconDrawable;
        int selectionStyleAccentColor;
        if ((3 & dirtyFlags) != 0) {
            // Each dirty pass asks the style for all eight ids and resolves them again through the
            // root's Resources; nothing is cached between passes.
            if (selectionStyle != null) {
                selectionStyleClickIcon = selectionStyle.getClickIcon();
                selectionStyleMemberIcon = selectionStyle.getMemberIcon();
                selectionStyleNormalColorId = selectionStyle.getTextNormalColor();
                selectionStyleAccentColorId = selectionStyle.getTextAccentColor();
                selectionStyleBackgroundColorId = selectionStyle.getBackgroundColor();
                selectionStyleGoodsIcon = selectionStyle.getGoodsIcon();
                selectionStyleStrokeId = selectionStyle.getStrokeDrawable();
                selectionStyleCouponIcon = selectionStyle.getCouponIcon();
            }
            selectionStyleClickIconDrawable = getRoot().getContext().getResources().getDrawable(selectionStyleClickIcon);
            selectionStyleMemberCodeDrawable = getRoot().getContext().getResources().getDrawable(selectionStyleMemberIcon);
            selectionStyleNormalColor = getRoot().getContext().getResources().getColor(selectionStyleNormalColorId);
            selectionStyleAccentColor = getRoot().getContext().getResources().getColor(selectionStyleAccentColorId);
            selectionStyleBackgroundColor = getRoot().getContext().getResources().getColor(selectionStyleBackgroundColorId);
            selectionStyleGoodsBarcodeIconDrawable = getRoot().getContext().getResources().getDrawable(selectionStyleGoodsIcon);
            selectionStyleStroke = getRoot().getContext().getResources().getDrawable(selectionStyleStrokeId);
            selectionStyleCouponCodeDrawable = getRoot().getContext().getResources().getDrawable(selectionStyleCouponIcon);
        } else {
            selectionStyleMemberCodeDrawable = null;
            selectionStyleStroke = null;
            selectionStyleAccentColor = 0;
            selectionStyleClickIconDrawable = null;
            selectionStyleGoodsBarcodeIconDrawable = null;
            selectionStyleBackgroundColor = 0;
            selectionStyleCouponCodeDrawable = null;
            selectionStyleNormalColor = 0;
        }
        if ((dirtyFlags & 3) != 0) {
            // The colour resource was resolved above to an ARGB int, and Converters wraps it in a
            // ColorDrawable so it can serve as the layout background.
            ViewBindingAdapter.setBackground(this.mboundView0, Converters.convertColorToDrawable(selectionStyleBackgroundColor));
            TextViewBindingAdapter.setDrawableLeft(this.mboundView1, selectionStyleClickIconDrawable);
            // mboundView1 and three of the named views share the normal text colour; couponView
            // alone takes the accent colour and uses the stroke drawable as its background.
            this.mboundView1.setTextColor(selectionStyleNormalColor);
            ViewBindingAdapter.setBackground(this.couponView, selectionStyleStroke);
            this.couponView.setTextColor(selectionStyleAccentColor);
            TextViewBindingAdapter.setDrawableTop(this.goodsView, selectionStyleCouponCodeDrawable);
            this.goodsView.setTextColor(selectionStyleNormalColor);
            TextViewBindingAdapter.setDrawableTop(this.memberView, selectionStyleGoodsBarcodeIconDrawable);
            this.memberView.setTextColor(selectionStyleNormalColor);
            TextViewBindingAdapter.setDrawableTop(this.barcodeView, selectionStyleMemberCodeDrawable);
            this.barcodeView.setTextColor(selectionStyleNormalColor);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing: bit 2 alone lies inside mask 3, so the next pass is a full
            // rebind no matter which bits were set before.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
