/*
 * Binds the member header: a welcome line built from welcomeName, and a member block showing the
 * member's name and formatted phone. The setters record bit 0x1 for welcomeName and 0x2 for member
 * and request a rebind. executeBindings snapshots and clears the flags, then rebuilds the welcome
 * text for mask 0x5 and the member block for mask 0x6; 0x4 is the full-invalidation bit shared by
 * both. The visibility of the member container, the name and the divider depends on whether a
 * member and its name are present.
 */
package com.youzan.retail.sub.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.R;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.common.sub.Member;

public class ViewMemberHeaderBinding extends ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    @NonNull
    public final LinearLayout memberContainer;
    @NonNull
    public final TextView memberLabel;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView phoneText;
    @NonNull
    public final TextView welcomeText;

    // variables
    @Nullable
    private Member member;

    @Nullable
    private String welcomeName;

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Divider next to the name; it shares the name's visibility.
     */
    @NonNull
    private final View divider;
    /**
     * The value -1 marks everything dirty until the constructor's invalidateAll replaces it with
     * 0x4.
     */
    private long dirtyFlags = -1;

    public ViewMemberHeaderBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields; the parent binding sets this header's variables directly.
        super(bindingComponent, root, 0);
        // Fills 7 slots: 0 root, 1 welcome text, 2 member container, 3 name, 4 divider, 5 phone, 6
        // member label. Every slot except the label, which only has an id, has its tag cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.divider = (View) bindings[4];
        this.divider.setTag(null);
        this.memberLabel = (TextView) bindings[6];
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        this.phoneText = (TextView) bindings[5];
        this.phoneText.setTag(null);
        this.welcomeText = (TextView) bindings[1];
        this.welcomeText.setTag(null);
        this.memberContainer = (LinearLayout) bindings[2];
        this.memberContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 matches both 0x5 and 0x6, so every view is refreshed on the next pass.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids: 38 welcomeName, 23 member
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 38 and 23 match the ones the parent binding uses for the same variables; any other
        // id returns false.
        boolean variableSet = true;
        if (38 == variableId) {
            setWelcomeName((String) variable);
        }
        else if (23 == variableId) {
            setMember((Member) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMember(@Nullable Member member) {
        this.member = member;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    public void setWelcomeName(@Nullable String welcomeName) {
        this.welcomeName = welcomeName;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter that runs during the pass schedules
            // another one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String welcomeName = this.welcomeName;
        int memberViewVisibleUpdate = 0;
        com.youzan.retail.common.sub.Member member = this.member;
        java.lang.String memberNamePhone = null;
        int memberNameTextViewVisibleUpdate = 0;
        java.lang.String welcomeTextResourcesGetStringRStringSubWelcomeYouTailWelcomeName = null;
        java.lang.String memberNameName = null;

        // The welcome text is rebuilt from sub_welcome_you_tail when welcomeName changed or
        // everything was invalidated, even if welcomeName is null.
        if ((dirtyFlags & 0x5L) != 0) {

                    // read @string/sub_welcome_you_tail(welcomeName)
                    welcomeTextResourcesGetStringRStringSubWelcomeYouTailWelcomeName = welcomeText.getResources().getString(R.string.sub_welcome_you_tail, welcomeName);
        }
        // Example: a member with a mobile number but an empty name gives a visible container, a
        // formatted phone, and a hidden name and divider. With no member, the container is GONE
        // and formatPhone receives null.
        if ((dirtyFlags & 0x6L) != 0) {

                boolean emptyMember = member == null;
                if ((dirtyFlags & 0x6L) != 0) {
                        // The extra bits set here go only into the local copy of the flags.
                        if(emptyMember){
                            dirtyFlags|=0x10L;
                        }
                        else {
                            dirtyFlags|=0x8L;
                        }
                }

                    java.lang.String memberNameMobile = null;
                    if (member != null) {
                            // read member.mobile
                            memberNameMobile = member.mobile;
                            // read member.name
                            memberNameName = member.name;
                    }
                    // the member row is hidden when there is no member
                    memberViewVisibleUpdate = (emptyMember) ? View.GONE : View.VISIBLE;
                    memberNamePhone = StringUtil.formatPhone(memberNameMobile);


                    boolean emptyMemberNameName = StringUtil.isEmpty(memberNameName);
                    if ((dirtyFlags & 0x6L) != 0) {
                            if(emptyMemberNameName){
                                dirtyFlags|=0x40L;
                            }
                            else {
                                dirtyFlags|=0x20L;
                            }
                    }
                    // the name and its divider are hidden when the member has no name
                    memberNameTextViewVisibleUpdate = (emptyMemberNameName) ? View.GONE : View.VISIBLE;
        }
        // All five member-dependent view updates are applied together, under the same mask as the
        // computation above.
        if ((dirtyFlags & 0x6L) != 0) {
                this.divider.setVisibility(memberNameTextViewVisibleUpdate);
                TextViewBindingAdapter.setText(this.nameText, memberNameName);
                this.nameText.setVisibility(memberNameTextViewVisibleUpdate);
                TextViewBindingAdapter.setText(this.phoneText, memberNamePhone);
                this.memberContainer.setVisibility(memberViewVisibleUpdate);
        }
        if ((dirtyFlags & 0x5L) != 0) {
                TextViewBindingAdapter.setText(this.welcomeText, welcomeTextResourcesGetStringRStringSubWelcomeYouTailWelcomeName);
        }
    }
  @NonNull
    public static ViewMemberHeaderBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects views whose tag does not name this layout's first variant.
        if (!"layout/view_member_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewMemberHeaderBinding(bindingComponent, view);
    }
    static {
        sIncludes = null;
        // member_header_member is a view mapped by id only, to slot 6, the member label.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.member_header_member, 6);
    }
}
