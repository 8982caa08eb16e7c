/*
 * Hosts a FavoriteListFragment for either the favorites list or the wrong-answer list, chosen by
 * the integer "type" extra that getBundleExtras reads before initView runs. initView sets the
 * toolbar title from that type and attaches the fragment only once.
 */
package com.selrilia.angelschool.study.view.home;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.view.common.BaseActivity;
import com.selrilia.angelschool.study.view.common.BaseFragment;

/**
 * 收藏or错题
 */

public class FavoriteActivity extends BaseActivity {

    public static final int TYPE_FAVORITE = 0;
    public static final int TYPE_WRONG = 1;

    /**
     * Starts at -1, but getInt without a default returns 0 when the extra is missing, which
     * selects the favorites list.
     */
    private int mType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_favorite;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mType = extras.getInt("type");
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        initHToolBar("");
        BaseFragment fragment = FavoriteListFragment.newInstance(mType);
        if (mType == TYPE_FAVORITE) {
            setTitleName(getString(R.string.home_collection));
        } else if (mType == TYPE_WRONG) {
            setTitleName(getString(R.string.home_error));
        } else {
            // Any type other than 0 or 1 shows a toast and closes the screen without adding the
            // fragment.
            showToast("未知类型");
            finish();
            return;
        }
        // The container check stops a recreated activity, whose fragment the manager restores,
        // from stacking a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.favorite_fragment_container) == null) {
            getSupportFragmentManager()
                    .beginTransaction().add(R.id.favorite_fragment_container, fragment)
                    .commit();
        }
    }
}
