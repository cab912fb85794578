/*
 * Navigation container whose main route is the points-rule list; it returns false for every bundle
 * passed up from its children.
 */
package com.youzan.retail.member.points;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.youzan.retail.common.nav.AbsNavFragment;
import com.youzan.router.annotation.Nav;

@Nav
public class MemberPointsFragment extends AbsNavFragment {

    @NonNull
    @Override
    protected String getMainRouter() {
        return "//member/points_list";
    }

    @Override
    protected boolean consumeUpData(@NonNull Bundle data) {
        return false;
    }

}
