/*
 * Hosts the app's three main screens as fragments behind a bottom row of radio buttons. initView
 * builds the fragments, hands them to FragmentUtil for switching, sizes each button's icon, and
 * selects the first button, which drives the first switch through onCheckedChanged. Each checked
 * change shows the matching fragment, recolours the labels, records the position in index and
 * sends an analytics event. The personal tab first requires a logged-in user; otherwise it opens
 * the login screen and restores the previous tab. onActivityResult handles the login screen's
 * return.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.fragment.PersonalFragment;
import com.selrilia.angelschool.angel.fragment.StudyFragment;
import com.selrilia.angelschool.angel.utils.ClientUtil;
import com.selrilia.angelschool.study.util.DeviceUtil;
import com.selrilia.angelschool.angel.utils.FragmentUtil;
import com.selrilia.angelschool.study.view.discover.DiscoverFragment;
import com.umeng.analytics.dplus.UMADplus;

public class AngelHomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private Fragment[] mFragments; // 所有的 fragment
    private FragmentUtil mFragmentUtil;
    private RadioGroup mMenuContainer; // menu 按钮 容器
    private RadioButton but0, but1, but2;
    /**
     * Position of the fragment last shown, used to re-check that tab when opening the personal tab
     * is refused.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_angel_home);
        initView();
    }

    protected void initView() {
        mFragments = new Fragment[]{
            new StudyFragment(),
            new DiscoverFragment(),
            new PersonalFragment() };
        // Positions in this array are what switchTo takes: 0 study, 1 discover, 2 personal,
        // matching the indices used in onCheckedChanged.
        mFragmentUtil = new FragmentUtil(mFragments, getSupportFragmentManager(), R.id.main_fragment_container);
        mMenuContainer = (RadioGroup) findViewById(R.id.main_menu_container);
        // 初始化按钮
        for (int i = 0; i < mMenuContainer.getChildCount(); i++) {
            RadioButton rb = (RadioButton) mMenuContainer.getChildAt(i);
            int resId = 0;
            switch (rb.getId()) {
                case R.id.rb_my:
                    resId = R.drawable.selector_home_menu_my;
                    break;
                case R.id.rb_study:
                    resId = R.drawable.selector_home_menu_home;
                    break;
                case R.id.rb_news:
                    resId = R.drawable.selector_home_menu_discover;
                    break;
            }
            Drawable drawable = getResources().getDrawable(resId);
            if (null != drawable) {
                // Each icon is drawn as a 23 dp square at the top of its button. Explicit bounds
                // are set because setCompoundDrawables uses the bounds as given.
                int percent = DeviceUtil.dpToPx(23);
                drawable.setBounds(0, 0, percent, percent);
                rb.setCompoundDrawables(null, drawable, null, null);
            }
        }
        but0 = (RadioButton) mMenuContainer.getChildAt(0);
        but1 = (RadioButton) mMenuContainer.getChildAt(1);
        but2 = (RadioButton) mMenuContainer.getChildAt(2);
        mMenuContainer.setOnCheckedChangeListener(this);
        // The listener is attached first, so this click runs onCheckedChanged and shows the first
        // tab's fragment at startup.
        mMenuContainer.getChildAt(0).performClick();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_my:
                if (ClientUtil.isUserLogin()) {
                    mFragmentUtil.switchTo(2);
                    changeColor(but2);
                    index = 2;
                    UMADplus.track(this, "cjzc_my");
                }else{
                    // Request code 501 is matched in onActivityResult. Unchecking the personal
                    // button and re-checking the one at index fires this listener again for that
                    // tab, so its fragment and label colour are reapplied.
                    HLoginCodeActivity.startActivityForResult(this,501,1);
                    RadioButton rb = (RadioButton) mMenuContainer.getChildAt(2);
                    rb.setChecked(false);
                    RadioButton rb2 = (RadioButton) mMenuContainer.getChildAt(index);
                    rb2.setChecked(true);
                }
                break;
            case R.id.rb_study:
                mFragmentUtil.switchTo(0);
                changeColor(but0);
                index = 0;
                UMADplus.track(this, "cjzc_study");
                break;
            case R.id.rb_news:
                mFragmentUtil.switchTo(1);
                changeColor(but1);
                index = 1;
                UMADplus.track(this, "cjzc_news");
                break;
        }
    }

    /**
     * Resets all three labels to white, then highlights the chosen one.
     */
    private void changeColor(RadioButton but){
        but0.setTextColor(getResources().getColor(R.color.white));
        but1.setTextColor(getResources().getColor(R.color.white));
        but2.setTextColor(getResources().getColor(R.color.white));
        but.setTextColor(Color.parseColor("#F4EA4A"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode ==501){
            // On return from the login screen with result code 101 or 301, if the user is still
            // not logged in, the first button is checked, which switches to its fragment through
            // onCheckedChanged.
            if (resultCode ==101&&!ClientUtil.isUserLogin()){
                RadioButton radioButton = (RadioButton) mMenuContainer.getChildAt(0);
                radioButton.setChecked(true);
            }else if(resultCode==301&&!ClientUtil.isUserLogin()){
                RadioButton radioButton = (RadioButton) mMenuContainer.getChildAt(0);
                radioButton.setChecked(true);
            }

        }
    }
}
