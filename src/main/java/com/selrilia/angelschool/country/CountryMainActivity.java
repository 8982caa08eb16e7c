/*
 * Hosts the main screen as four fragments switched by a bottom RadioGroup menu. initView creates
 * the fragment array and hands it to FragmentUtil together with the container id. onCheckedChanged
 * maps each radio button id to a fixed index in that array, so the array order decides what each
 * menu entry shows. checked(index) lets other code change tabs by clicking the menu child at that
 * position, which goes back through onCheckedChanged.
 */
package com.selrilia.angelschool.country;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.fragment.PersonalFragment;
import com.selrilia.angelschool.country.fragment.CountryHomeFragment;
import com.selrilia.angelschool.country.fragment.CountryMyCourseFragment;
import com.selrilia.angelschool.country.fragment.CountryNewsFragment;
import com.selrilia.angelschool.angel.utils.FragmentUtil;

public class CountryMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private FragmentUtil mFragmentUtil;
    private Fragment[] mFragments;
    private RadioGroup mMenuContainer;

    /**
     * Starts this activity from the given Context with no extras.
     */
    public static void startActivity(Context context) {
        final Intent intent = new Intent(context, CountryMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_main);
        initView();
    }

    private void initView() {
        mFragments = new Fragment[4];
        mFragments[0] = new CountryHomeFragment();
        mFragments[1] = new CountryMyCourseFragment();
        mFragments[2] = new CountryNewsFragment();
        mFragments[3] = new PersonalFragment();
        // FragmentUtil gets the full array before any switchTo call reaches it.
        mFragmentUtil = new FragmentUtil(mFragments, getSupportFragmentManager(), R.id.main_fragment_container);
        mMenuContainer = (RadioGroup) findViewById(R.id.main_menu_container);
        // The listener is attached before the click below; otherwise that first check would never
        // reach switchTo(0).
        mMenuContainer.setOnCheckedChangeListener(this);
        mMenuContainer.getChildAt(0).performClick();// 默认选中第一个
    }

    /**
     * index is a child position in the RadioGroup, not an array index, and it must be a valid
     * child. The click checks that button and so switches fragments through onCheckedChanged.
     */
    public void checked(int index) {
        mMenuContainer.getChildAt(index).performClick();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Any other checked id leaves the current fragment in place.
        switch (checkedId) {
            case R.id.rb_main:
                mFragmentUtil.switchTo(0);
                break;
            case R.id.rb_course:
                mFragmentUtil.switchTo(1);
                break;
            case R.id.rb_news:
                mFragmentUtil.switchTo(2);
                break;
            case R.id.rb_my:
                mFragmentUtil.switchTo(3);
                break;
        }
    }

}
