/*
 * Data binding class for the my-account layout. It maps the layout's views to fields and holds one
 * ShopMyAccountVO variable, copying its avatar, account name, phone and QQ into four list items.
 * Pending work is tracked as bits in dirtyFlags: setAccount sets 0x1 and invalidateAll resets the
 * flags to 0x2. executeBindings snapshots and clears the flags under the lock, then writes the
 * views only when either bit is set. An empty QQ is replaced by a placeholder string.
 */
package com.youzan.retail.shop.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.youzan.normandy.shop.vo.ShopMyAccountVO;
import com.youzan.retail.R;
import com.youzan.retail.common.base.widget.item.ListItemImgView;
import com.youzan.retail.common.base.widget.item.ListItemTextView;

public class ShopMyAccountFragmentBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    @NonNull
    public final ListItemTextView changePasswordItem;
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final ListItemImgView imageItem;
    @NonNull
    private final ListItemTextView nameView;
    @NonNull
    private final ListItemTextView phoneView;
    @NonNull
    private final ListItemTextView qqView;
    @NonNull
    public final FrameLayout secondaryContainer;
    @Nullable
    private ShopMyAccountVO account;
    /**
     * Starts at -1, with every bit set, so a binding counts as pending even before the
     * constructor's invalidateAll narrows the flags to 0x2.
     */
    private long dirtyFlags = -1;
    static {
        viewsWithIds.put(R.id.shop_my_account_change_password, 5);
        viewsWithIds.put(R.id.secondary_container, 6);
    }

    public ShopMyAccountFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a 7-slot array. Views 0 to 4 have their tags cleared below, while slots 5 and 6
        // were located by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, INCLUDES, viewsWithIds);
        rootLayout = ((FrameLayout) bindings[0]);
        this.rootLayout.setTag(null);
        imageItem = ((ListItemImgView) bindings[1]);
        this.imageItem.setTag(null);
        this.nameView = ((ListItemTextView) bindings[2]);
        this.nameView.setTag(null);
        this.phoneView = ((ListItemTextView) bindings[3]);
        this.phoneView.setTag(null);
        this.qqView = ((ListItemTextView) bindings[4]);
        this.qqView.setTag(null);
        this.secondaryContainer = ((FrameLayout) bindings[6]);
        this.changePasswordItem = ((ListItemTextView) bindings[5]);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ShopMyAccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ShopMyAccountFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.shop_my_account_fragment, null, false), bindingComponent);
    }

    @NonNull
    public static ShopMyAccountFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag isn't this layout's marker, so the binding is never built
        // over a different layout.
        if (!"layout/shop_my_account_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ShopMyAccountFragmentBinding(bindingComponent, view);
    }

    /**
     * Stores the value first, then sets bit 0x1 under the same lock that executeBindings uses to
     * read and clear the flags.
     */
    public void setAccount(@Nullable ShopMyAccountVO account) {
        this.account = account;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // 10 is the binding id of the account variable
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Accepts only variable id 10 and returns false for any other id. Passing an object of the
     * wrong type for id 10 throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            setAccount((ShopMyAccountVO) variable);
        } else {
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
        // Copies and zeroes the flags in one locked step; changes made after this point set fresh
        // bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String accountAccount = null;
        boolean accountQqEmpty = false;
        java.lang.String accountPhoneString = null;
        com.youzan.normandy.shop.vo.ShopMyAccountVO account = this.account;
        java.lang.String accountQq = null;
        java.lang.String accountAvatar = null;

        // The mask 0x3 covers both the account bit and the invalidate bit, so either one refreshes
        // all four views.
        if ((dirtyFlags & 0x3L) != 0) {



            // With a null account every value stays null, so the image and hints are set to null
            // and the QQ item shows the placeholder.
            if (account != null) {
                // read account.account
                accountAccount = account.getAccount();
                // read account.qq
                accountQq = account.getQq();
                // read account.avatar
                accountAvatar = account.getAvatar();
                // read account.phoneString
                accountPhoneString = account.getPhoneString();
            }


            // read TextUtils.isEmpty(account.qq)
            accountQqEmpty = TextUtils.isEmpty(accountQq);
            // Records in bit 0x8 or 0x4 of the local copy which side of the QQ choice is taken.
            if ((dirtyFlags & 0x3L) != 0) {
                if (accountQqEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        java.lang.String accountQqEmptyQqZanquedun = null;
        if ((dirtyFlags & 0x3L) != 0) {



            // For example, a QQ of null or "" shows the placeholder string, while "12345" is shown
            // as is.
            if (accountQqEmpty) {
                    // read @string/shop_my_account_qq_empty
                    accountQqEmptyQqZanquedun = qqView.getResources().getString(com.youzan.retail.shop.R.string.shop_my_account_qq_empty);
            }
            else {
                    accountQqEmptyQqZanquedun = accountQq;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.imageItem.setImg(accountAvatar);
            this.nameView.setHint(accountAccount);
            this.phoneView.setHint(accountPhoneString);
            this.qqView.setHint(accountQqEmptyQqZanquedun);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending 0x1 bit is replaced. The 0x2 bit alone
                // still passes the 0x3 check, so a full rebind still happens.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the lock, so a bit set by setAccount or invalidateAll on another
        // thread is seen.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
