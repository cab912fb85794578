package com.youzan.retail.home;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.youzan.retail.R;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.router.MappingNotFoundException;
import com.youzan.router.Navigator;

/**
 * A page that starts the screen named by its "JUMP_ROUTER" argument and then takes itself away,
 * so a screen of its own can be reached where a page route is expected.
 */
public class JumpFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        String route = args == null ? null : args.getString("JUMP_ROUTER");
        if (route != null) {
            try {
                // The whole argument bundle, JUMP_ROUTER included, becomes the started screen's
                // extras.
                new Navigator.Builder(this).putExtras(args).build().navigateTo(route);
            } catch (MappingNotFoundException e) {
                ToastUtil.show(getContext(), R.string.home_route_missing);
            }
        }
        // This runs on every path, including a missing route or a failed start, so this page never
        // stays on screen.
        removeSelf();
    }
}
