/*
 * Binds one points entry to a list item's reward text and points text. setMemberPoints, or
 * setVariable with the matching id, stores the object, sets a dirty bit and requests a rebind.
 * executeBindings then takes and clears the dirty bits under the lock and pushes both texts to the
 * views. The constructor calls invalidateAll, which marks a full refresh, so the views are filled
 * once even with no object set.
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

import com.youzan.retail.member.bo.MemberPointsBO;

public class MemberLayoutPointsListItemBinding extends ViewDataBinding {
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = null;

	@NonNull
	private final RelativeLayout mboundView0;
	@NonNull
	public final TextView rewardDescView;
	@NonNull
	public final TextView pointsView;
	@Nullable
	private MemberPointsBO mMemberPoints;
	/**
	 * Bit 0x1 means the points object changed and bit 0x2 means a full refresh was requested. The
	 * initial -1 marks everything pending until invalidateAll in the constructor sets 0x2.
	 */
	private long mDirtyFlags = -1;

	public MemberLayoutPointsListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		// Index 0 is the root layout, 1 the reward text and 2 the points text.
		final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
		this.mboundView0 = (RelativeLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.rewardDescView = (TextView) bindings[1];
		this.rewardDescView.setTag(null);
		this.pointsView = (TextView) bindings[2];
		this.pointsView.setTag(null);
		setRootTag(root);
		// runtime data binding update
		invalidateAll();
	}

	@NonNull
	public static MemberLayoutPointsListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
		// Only a view tagged for this layout is accepted; any other tag throws a RuntimeException.
		if (!"layout/member_layout_points_list_item_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new MemberLayoutPointsListItemBinding(component, view);
	}

	public void setMemberPoints(@Nullable MemberPointsBO MemberPoints) {
		this.mMemberPoints = MemberPoints;
		// The flag is set under the same lock that executeBindings uses to read and clear it, so a
		// change made during a pass stays pending for the next pass.
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		// binding variable id of the member points
		notifyPropertyChanged(25);
		super.requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		if (25 == variableId) {
			setMemberPoints((MemberPointsBO) variable);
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

		String memberPointsRewardDesc = null;
		MemberPointsBO memberPoints = mMemberPoints;
		String memberPointsPointsString = null;
		// Points default to 0, so with no object set the points view shows "0" while the reward
		// text is null. With points of 150, the view shows "150".
		int memberPointsPoints = 0;

		if ((dirtyFlags & 0x3L) != 0) {
			if (memberPoints != null) {
				// read memberPoints.points
				memberPointsPoints = memberPoints.points;
				// read memberPoints.rewardDesc
				memberPointsRewardDesc = memberPoints.rewardDesc;
			}
			// read String.valueOf(memberPoints.points)
			memberPointsPointsString = String.valueOf(memberPointsPoints);
		}
		// batch finished
		if ((dirtyFlags & 0x3L) != 0) {
			TextViewBindingAdapter.setText(this.rewardDescView, memberPointsRewardDesc);
			TextViewBindingAdapter.setText(this.pointsView, memberPointsPointsString);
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
