/*
 * Binds one card-detail object to a list item's two text views, the card name and the terms text.
 * A caller sets the object through setMemberCardDetail or setVariable, which marks a dirty bit and
 * asks for a rebind. executeBindings later reads and clears the dirty bits under the lock and
 * writes both texts. The constructor calls invalidateAll, which marks a full refresh, so the views
 * are filled even before any object is set.
 */
package com.youzan.retail.member.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.retail.member.bo.MemberCardBO;
import com.youzan.retail.member.bo.MemberDetailBO;

public class MemberLayoutMemberPrivateCardItemBinding extends ViewDataBinding {
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = null;

	@NonNull
	private final RelativeLayout mboundView0;
	@NonNull
	public final TextView termsDescView;
	@NonNull
	public final TextView cardNameView;
	@Nullable
	private MemberDetailBO.MemberCardsBO.MemberCardDetailBO mMemberCardDetail;
	/**
	 * Bit 0x1 means the card object changed and bit 0x2 means a full refresh was requested. The
	 * initial -1 marks everything pending until the constructor's invalidateAll replaces it with
	 * 0x2.
	 */
	private long mDirtyFlags = -1;

	public MemberLayoutMemberPrivateCardItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		// Three views are mapped: index 0 is the root layout, 1 the card name and 2 the terms
		// text.
		final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
		this.mboundView0 = (RelativeLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.termsDescView = (TextView) bindings[2];
		this.termsDescView.setTag(null);
		this.cardNameView = (TextView) bindings[1];
		this.cardNameView.setTag(null);
		setRootTag(root);
		// runtime data binding update
		invalidateAll();
	}

	@NonNull
	public static MemberLayoutMemberPrivateCardItemBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
		// The root view must carry this exact layout tag; a view inflated from another layout is
		// rejected with a RuntimeException.
		if (!"layout/member_layout_member_private_card_item_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new MemberLayoutMemberPrivateCardItemBinding(component, view);
	}

	public void setMemberCardDetail(@Nullable MemberDetailBO.MemberCardsBO.MemberCardDetailBO MemberCardDetail) {
		this.mMemberCardDetail = MemberCardDetail;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		// binding variable id of the card detail
		notifyPropertyChanged(24);
		super.requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		// Any other variable id is ignored and reported back as not set.
		if (24 == variableId) {
			setMemberCardDetail((MemberDetailBO.MemberCardsBO.MemberCardDetailBO) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}

		String cardCardName = null;
		MemberDetailBO.MemberCardsBO.MemberCardDetailBO card = mMemberCardDetail;
		MemberCardBO cardCard = null;
		String cardTermsDesc = null;

		// Either bit in the 0x3 mask triggers a read. A null card or a null card.card leaves the
		// matching text null, so the view is set to null text rather than keeping its old value.
		if ((dirtyFlags & 0x3L) != 0) {
			if (card != null) {
				// read card.card
				cardCard = card.card;
				// read card.termsDesc
				cardTermsDesc = card.termsDesc;
			}
			if (cardCard != null) {
				// read card.card.name
				cardCardName = cardCard.name;
			}
		}
		// batch finished
		if ((dirtyFlags & 0x3L) != 0) {
			TextViewBindingAdapter.setText(this.termsDescView, cardTermsDesc);
			TextViewBindingAdapter.setText(this.cardNameView, cardCardName);
		}
	}
	@Override
	public void invalidateAll() {
		synchronized(this) {
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			return mDirtyFlags != 0;
		}
	}
}
