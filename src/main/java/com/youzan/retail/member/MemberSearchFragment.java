/*
 * Hosts the member search flow in one container and switches among its child screens: fast search,
 * whitelisted member detail, add member, a not-a-member error page and routed pages. Each child
 * shown is observed for the bundles it posts. Depending on the observer, a bundle can show another
 * child, be forwarded upward with setBundle, or hand typed input to fast search. Fields and a weak
 * set stop a child that is shown again from being observed twice. The flow starts in
 * showMemberOrSearch, called from the view arguments or from a posted new-instance bundle.
 */
package com.youzan.retail.member;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import rx.subscriptions.CompositeSubscription;

/**
 * 作为各种状态如：快速开卡、判断是否会员的容器
 */
@Nav
public class MemberSearchFragment extends BaseFragment {

    /**
     * Its only use here is being unsubscribed in onDestroyView.
     */
    protected final CompositeSubscription subscriptions = new CompositeSubscription();

    //维护会员搜索中各个Fragment（快速搜索、会员详情、添加会员）
    private BaseFragment fastSearchFragment = null;
    /**
     * Compared by identity with the fragment showFragment returns, so a re-shown instance keeps
     * its single observer.
     */
    private BaseFragment detailWhitelistFragment = null;
    private BaseFragment addMemberFragment = null;
    //已被观察的页面(按路由打开的页面和错误页)
    private final Set<BaseFragment> routedFragments =
            Collections.newSetFromMap(new WeakHashMap<BaseFragment, Boolean>());

    /**
     * Used for fast search and routed pages. Checks run in order and the first match wins: member
     * action, added goods, typed input, route. A bundle carrying an action is never treated as a
     * route, even if fragment_router is set.
     */
    private void observeSearchResults(BaseFragment fragment){
        fragment.observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle result) {
                if(result == null){
                    return;
                }

                String fragmentRouter = result.getString("fragment_router");

                if(result.containsKey("EXTRA_MEMBER_ACTION")){

                    String action = result.getString("EXTRA_MEMBER_ACTION");

                    // Not a member. A valid mobile opens add member with the same bundle; any
                    // other value opens the error page.
                    if("ACTION_MEMBER_NOT_MEMBER".equals(action)){//非会员

                        String mobile = result.getString("EXTRA_MEMBER_MOBILE");

                        if(StringUtil.isMobile(mobile)){
                            //去发卡
                            showAddMember(result);
                        }else{
                            //非会员
                            BaseFragment newFragment =
                                    getChildYzFragmentManager().showFragment(getContext(), R.id.member_search_container,
                                            Navigator.findTypedClass("//member/sale_member_search_error", BaseFragment.class),
                                            result, 2);

                            // showFragment may return an instance that is already shown. In that
                            // case add fails and no second observer is attached. The error page is
                            // watched only for switch requests.
                            if(routedFragments.add(newFragment)){
                                observeSwitchMember(newFragment);
                            }
                        }


                    }else if("ACTION_MEMBER_IS_MEMBER".equals(action)){//是会员
                        showWhitelistDetail(result);
                    }

                } else if(!TextUtils.isEmpty(result.getString("EXTRA_ADD_GOODS"))){//添加商品
                    // Added goods are forwarded unchanged to whatever observes this container.
                    setBundle(result);
                }else if(!TextUtils.isEmpty(result.getString("input_content"))){//手输
                    //如果是手输,直接把手输传给扫码结果去处理
                    Bundle bundle = new Bundle();
                    // Typed text is posted to fast search as a scan result. It is dropped if no
                    // fast search has been shown yet.
                    bundle.putString("EXTRA_SCAN_RESULT", result.getString("input_content"));
                    if(fastSearchFragment != null)  fastSearchFragment.setBundle(bundle);
                }else if(!TextUtils.isEmpty(fragmentRouter)){
                    //按路由打开页面
                    BaseFragment newFragment =
                            getChildYzFragmentManager().showFragment(getContext(), R.id.member_search_container,
                                    Navigator.findTypedClass(fragmentRouter, BaseFragment.class),
                                    result, 2);
                    // Routed pages get this same observer, so they can open further routes or
                    // report member actions.
                    if(routedFragments.add(newFragment)){
                        observeSearchResults(newFragment);
                    }
                }
            }
        });
    }


    //观察添加会员页的结果
    private void observeAddMemberResults(BaseFragment fragment){

        // Added goods are checked first, so a bundle that also holds a member id is forwarded, not
        // opened as detail. A member id opens the detail page. Any other action is forwarded.
        fragment.observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle result) {

                if(result != null){

                    if(!TextUtils.isEmpty(result.getString("EXTRA_ADD_GOODS"))){
                        setBundle(result);
                    }else if(result.containsKey("EXTRA_MEMBER_ID")){//进入会员详情
                        showWhitelistDetail(result);
                    }else if(result.containsKey("EXTRA_MEMBER_ACTION")){
                        setBundle(result);
                    }
                }

            }
        });
    }


    //观察来自详情页的各种action
    // 如切换会员、会员多种切换、商品添加等
    private void observeMemberActions(BaseFragment fragment){

        fragment.observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle result) {
                if(result == null){
                    return;
                }

                // Added goods take priority over any action in the same bundle.
                if(!TextUtils.isEmpty(result.getString("EXTRA_ADD_GOODS"))){
                    setBundle(result);
                }else{

                    String action = result.getString("EXTRA_MEMBER_ACTION");
                    if(!TextUtils.isEmpty(action)){

                        switch (action){
                            case "ACTION_SWITCH_MEMBER"://切换会员
                                setBundle(result);
                                // A switch is both forwarded upward and shown here as fast search,
                                // using the same bundle.
                                showFastSearch(result);
                                break;
                            case "ACTION_CLICK_CARD"://点击了卡片
                            case "ACTION_CLICK_COUPON"://点击了优惠券

                                // The received bundle is changed in place to add the shopping cart
                                // route before it is forwarded.
                                result.putString("TO_LIST_DATA", "//sale/shopping_cart");
                                setBundle(result);
                                break;
                            case "ACTION_CLEAN_MEMBER"://清理会员
                                setBundle(result);
                                break;
                            // Unknown actions are ignored.
                            default:
                                break;
                        }
                    }
                }


            }
        });
    }

    //观察后续是否要切换
    private void observeSwitchMember(BaseFragment fragment){
        // Used for the error page. Unlike the detail observer, a switch here only shows fast
        // search and is not forwarded upward.
        fragment.observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle result) {
                if(result == null){
                    return;
                }
                if(!TextUtils.isEmpty(result.getString("EXTRA_ADD_GOODS"))){
                    setBundle(result);
                }else{
                    String action = result.getString("EXTRA_MEMBER_ACTION");
                    if(!TextUtils.isEmpty(action) && TextUtils.equals(action, "ACTION_SWITCH_MEMBER")){
                        //切换会员
                        showFastSearch(result);
                    }
                }
            }
        });
    }

    private void showWhitelistDetail(Bundle bundle){

        BaseFragment newFragment =
                getChildYzFragmentManager().showFragment(getContext(), R.id.member_search_container,
                        Navigator.findTypedClass("//member/sale_member_detail_whitelist", BaseFragment.class),
                        bundle, 2);
        // A different instance replaces the field and gets observeMemberActions. The instance it
        // replaces keeps whatever observer it already had.
        if(detailWhitelistFragment != newFragment){
            detailWhitelistFragment = newFragment;
            observeMemberActions(detailWhitelistFragment);
        }

    }

    private void showFastSearch(Bundle bundle){

        //快速开卡
        BaseFragment newFragment =
                getChildYzFragmentManager().showFragment(getContext(), R.id.member_search_container,
                        Navigator.findTypedClass("//member/sale_fast_search", BaseFragment.class),
                        bundle, 1);

        // Same identity check as for the detail page, so repeated switches reuse a single
        // observer.
        if(fastSearchFragment != newFragment){
            fastSearchFragment = newFragment;
            observeSearchResults(fastSearchFragment);
        }
    }

    private void showMemberOrSearch(Bundle bundle){

        //判断是会员还是快速开卡
        String memberId = null;
        // A null bundle or a missing or empty id leads to fast search. For example, an
        // EXTRA_MEMBER_ID of "" gives isMember false.
        if(bundle != null && bundle.containsKey("EXTRA_MEMBER_ID")){
            memberId = bundle.getString("EXTRA_MEMBER_ID");
        }

        boolean isMember = !TextUtils.isEmpty(memberId);

        if(isMember){//会员详情
            showWhitelistDetail(bundle);
        }else{
            showFastSearch(bundle);
        }
    }

    private void showAddMember(Bundle bundle){

        BaseFragment newFragment =
                getChildYzFragmentManager().showFragment(getContext(), R.id.member_search_container,
                        Navigator.findTypedClass("//member/fast_add_member", BaseFragment.class),
                        bundle, 2);

        // Same identity check as for the other cached children.
        if(addMemberFragment != newFragment){
            addMemberFragment = newFragment;
            observeAddMemberResults(addMemberFragment);
        }
    }

    @Override
    public void onBundlePosted(Bundle args) {
        super.onBundlePosted(args);

        // args is read directly, so it must not be null. Bundles without this flag cause no screen
        // change here.
        boolean isNewInstance = args.getBoolean("MEMBER_NEW_INSTANCE", false);

        if(isNewInstance){
            showMemberOrSearch(args);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_fragment_search_container;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //取消所有订阅
        subscriptions.unsubscribe();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only the child currently in the container gets the hidden state, so that it can register
        // or unregister its scanner callback.
        BaseFragment fragment = getChildYzFragmentManager().findFragment(R.id.member_search_container);
        if(fragment != null){
            fragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments may be null; showMemberOrSearch then opens fast search.
        Bundle bundle = getArguments();
        showMemberOrSearch(bundle);
    }
}
