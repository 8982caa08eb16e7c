/*
 * Hosts the study section's three tabs, which a RadioGroup switches through FragmentUtil, plus a
 * hideable course list panel that HomeFragment opens and closes through SubjectListListener.
 * initView builds the fragments, styles the buttons, selects the first tab, wires the list and
 * starts one course request to fill it. onCheckedChanged and onActivityResult share the index
 * field. The personal tab needs a login: without one, the login screen starts and the previous tab
 * comes back. Picking a course goes either to a purchase dialog or to CourseDetailActivity,
 * depending on its paid, expiry and fee flags.
 */
package com.selrilia.angelschool.study;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.HLoginCodeActivity;
import com.selrilia.angelschool.angel.fragment.PersonalFragment;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.ClientUtil;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.activity.PayActivity;
import com.selrilia.angelschool.study.adapter.SubjectAdapter;
import com.selrilia.angelschool.study.bean.Course;
import com.selrilia.angelschool.study.net.CourseTask;
import com.selrilia.angelschool.study.util.DeviceUtil;
import com.selrilia.angelschool.angel.utils.FragmentUtil;
import com.selrilia.angelschool.study.util.PopupUtil;
import com.selrilia.angelschool.study.view.common.BaseActivity;
import com.selrilia.angelschool.study.view.course.CourseDetailActivity;
import com.selrilia.angelschool.study.view.discover.DiscoverFragment;
import com.selrilia.angelschool.study.view.home.HomeFragment;
import com.umeng.analytics.dplus.UMADplus;

import java.util.ArrayList;
import java.util.List;

public class StudyHomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, HomeFragment.SubjectListListener {

    private FragmentUtil mFragmentUtil;
    private Fragment[] mFragments;
    private RadioGroup mMenuContainer;
    private LinearLayout llSubject;
    private TextView tvClose;
    private AlertDialog mDialog;
    private RadioButton but0, but1, but2;
    /**
     * Position of the tab last actually shown (0 home, 1 discover, 2 personal). A login redirect
     * leaves it unchanged so that tab can be restored.
     */
    private int index = 0;
    private ListView lvSubject;
    private SubjectAdapter subjectAdapter;
    /**
     * Read from the launch intent in onCreate and used only by HomeFragment.newInstance; imgRes is
     * 0 when the extra is absent.
     */
    private String title;
    private int imgRes;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clicking home changes nothing if home is already checked. The new intent's extras are
        // not read, so title and imgRes keep their first values.
        onMenuClick(0);
    }

    public static void startActivity(Context context, String title, int imgRes) {
        Intent intent = new Intent(context, StudyHomeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("imgRes", imgRes);
        context.startActivity(intent);
    }
    /**
     * Same as startActivity plus FLAG_ACTIVITY_NEW_TASK, which is needed when the context is not
     * an Activity, such as an application context.
     */
    public static void newActivity(Context context, String title, int imgRes) {
        Intent intent = new Intent(context, StudyHomeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("imgRes", imgRes);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These are read before super.onCreate so they are already set if the base class runs
        // initView from its onCreate.
        title = getIntent().getStringExtra("title");
        imgRes = getIntent().getIntExtra("imgRes", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Skips super and leaves outState untouched, so neither view state nor fragment manager state
     * is saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // The attached instance goes into the matching slot of mFragments, the array given to
        // FragmentUtil. This happens only once initView has built the array, and only for a
        // non-null slot. Checks run in slot order, so a DiscoverFragment fails the first test and
        // matches the second.
        if (mFragments != null) {
            if (mFragments[0] != null && fragment instanceof HomeFragment) {
                mFragments[0] = fragment;
            } else if (mFragments[1] != null && fragment instanceof DiscoverFragment) {
                mFragments[1] = fragment;
            } else if (mFragments[2] != null && fragment instanceof PersonalFragment) {
                mFragments[2] = fragment;
            }
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    /**
     * This layout must contain every id that initView looks up: the menu group, the fragment
     * container, ll_subject, tv_close and lv_subject.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView() {
        HomeFragment homeFragment = HomeFragment.newInstance(title, imgRes);
        // The array order fixes the indexes used by switchTo: 0 home, 1 discover, 2 personal.
        mFragments = new Fragment[]{homeFragment, new DiscoverFragment(), new PersonalFragment()};
        mFragmentUtil = new FragmentUtil(mFragments, getSupportFragmentManager(), R.id.main_fragment_container);

        mMenuContainer = (RadioGroup) findViewById(R.id.main_menu_container);
        for (int i = 0; i < mMenuContainer.getChildCount(); i++) {
            RadioButton child = (RadioButton) mMenuContainer.getChildAt(i);
            // resId stays 0 for a child whose id matches no case, and getDrawable(0) throws, so
            // every child of the group must be one of the three menu buttons.
            int resId = 0;
            switch (child.getId()) {
                case R.id.main_menu_discover:
                    resId = R.drawable.selector_home_menu_discover;
                    break;
                case R.id.main_menu_home:
                    resId = R.drawable.selector_home_menu_home;
                    break;
                case R.id.main_menu_my:
                    resId = R.drawable.selector_home_menu_my;
                    break;
            }
            Drawable drawable = getResources().getDrawable(resId);
            if (drawable != null) {
                // Bounds must be set by hand because setCompoundDrawables draws at the drawable's
                // current bounds; 23dp gives a square icon above the label.
                int size = DeviceUtil.dpToPx(23);
                drawable.setBounds(0, 0, size, size);
                child.setCompoundDrawables(null, drawable, null, null);
            }
        }


        // These are fetched by position, so changeColor highlights the right button only if the
        // layout orders its children home, discover, my.
        but0 = (RadioButton) mMenuContainer.getChildAt(0);
        but1 = (RadioButton) mMenuContainer.getChildAt(1);
        but2 = (RadioButton) mMenuContainer.getChildAt(2);
        mMenuContainer.setOnCheckedChangeListener(this);

        // The listener is attached before this click, so the click reaches onCheckedChanged and
        // shows the home fragment, provided child 0 isn't already checked.
        mMenuContainer.getChildAt(0).performClick();

        llSubject = (LinearLayout) findViewById(R.id.ll_subject);
        tvClose = (TextView) findViewById(R.id.tv_close);
        lvSubject = (ListView) findViewById(R.id.lv_subject);

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSubject.setVisibility(View.GONE);
            }
        });

        subjectAdapter = new SubjectAdapter(this, new ArrayList<Course>());
        lvSubject.setAdapter(subjectAdapter);
        lvSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Paid with expired 0 sets pay, and paid with expired 1 offers repurchase and
                // stops. Paid with any other expired value opens details without pay. Unpaid with
                // fee_flag 0 sets pay, and unpaid with a fee but exist_free 1 opens details
                // without pay. Any other unpaid course offers purchase and stops.
                llSubject.setVisibility(View.GONE);
                final Course course = subjectAdapter.getItem(position);
                String payed = course.getPayed();
                Bundle bundle = new Bundle();
                if (TextUtils.equals("1", payed)) {
                    if (course.getExpired() == 0) {
                        bundle.putBoolean("pay", true);
                    } else if (course.getExpired() == 1) {
                        // show() is called after this assignment, so the listeners'
                        // mDialog.dismiss() closes this same dialog.
                        mDialog = PopupUtil.showAlertDialog(StudyHomeActivity.this, "您购买该课程已经过期，是否前往重新购买？", "立即购买", "暂不购买", new PopupUtil.OnDialogClickListener() {
                            @Override
                            public void onConfirm() {
                                PayActivity.startActivity(StudyHomeActivity.this, 0, course);
                                mDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                mDialog.dismiss();
                            }
                        });
                        mDialog.show();
                        return;
                    }

                } else {
                    if (course.getFee_flag() == 0 || course.getExist_free() == 1) {
                        if (course.getFee_flag() == 0) {
                            bundle.putBoolean("pay", true);
                        }
                    } else {
                        mDialog = PopupUtil.showAlertDialog(StudyHomeActivity.this, "您尚未购买该课程，是否前往购买？", "立即购买", "暂不购买", new PopupUtil.OnDialogClickListener() {
                            @Override
                            public void onConfirm() {
                                PayActivity.startActivity(StudyHomeActivity.this, 0, course);
                                mDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                mDialog.dismiss();
                            }
                        });
                        mDialog.show();
                        return;
                    }

                }

                bundle.putString("id", course.getId());
                bundle.putString("schoolId", course.getSchool_id());
                bundle.putString("name", course.getTitle());
                bundle.putInt("price", course.getPrice());
                // Added only for unpaid courses. For example, fee_flag 1, exist_free 1 and payed
                // "0" opens details with exist_free 1 and no pay flag.
                if (course.getExist_free() == 1) {
                    if (!"1".equals(course.getPayed())) {
                        bundle.putInt("exist_free", 1);
                    }
                }

                readyGo(CourseDetailActivity.class, bundle);

            }
        });


        // Lets HomeFragment show or hide the course panel through showSubject and closeSubject.
        homeFragment.setSubjectListListener(this);

        // A null or empty result leaves the adapter's initial empty list, and errors are not
        // handled here.
        CourseTask.getCourseList("-1", SharePreUtils.getStudyType(this), 1, 20, new HttpCallBack.CommonCallback<List<Course>>() {

            @Override
            public void onSuccessData(List<Course> data) {
                if (data != null && data.size() > 0) {
                    subjectAdapter.refresh(data);
                }
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                return false;
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * The index must name an existing child (0 to 2 here). Otherwise getChildAt returns null and
     * the click fails.
     */
    public void onMenuClick(int index) {
        RadioButton child = (RadioButton) mMenuContainer.getChildAt(index);
        child.performClick();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.main_menu_home: {
                mFragmentUtil.switchTo(0);
                changeColor(but0);
                index = 0;
                // The stored study type picks which of the two event names is tracked, the same
                // way in every tab.
                if ("38".equals(SharePreUtils.getStudyType(this))) {
                    UMADplus.track(this, "lcyx_study");
                } else {
                    UMADplus.track(this, "gjzc_study");
                }
                break;
            }
            case R.id.main_menu_discover: {
                mFragmentUtil.switchTo(1);
                changeColor(but1);
                index = 1;
                if ("38".equals(SharePreUtils.getStudyType(this))) {
                    UMADplus.track(this, "lcyx_news");
                } else {
                    UMADplus.track(this, "gjzc_news");
                }
                break;
            }
            case R.id.main_menu_my: {
                if (!ClientUtil.isUserLogin()) {
                    // Without a login the personal tab is never shown. The login screen opens with
                    // request 501, the my button is unchecked, and the tab at index is checked
                    // again. That re-fires this listener for that tab, which reapplies its
                    // fragment switch, colour and event.
                    HLoginCodeActivity.startActivityForResult(this, 501, 1);
                    RadioButton child = (RadioButton) mMenuContainer.getChildAt(2);
                    child.setChecked(false);
                    RadioButton lastChild = (RadioButton) mMenuContainer.getChildAt(index);
                    lastChild.setChecked(true);
                } else {
                    mFragmentUtil.switchTo(2);
                    changeColor(but2);
                    index = 2;
                    if ("38".equals(SharePreUtils.getStudyType(this))) {
                        UMADplus.track(this, "lcyx_my");
                    } else {
                        UMADplus.track(this, "gjzc_my");
                    }
                }
                break;
            }
        }
    }

    private void changeColor(RadioButton but) {
        // Resets all three labels to white, then gives only the selected button the highlight
        // colour.
        but0.setTextColor(getResources().getColor(R.color.white));
        but1.setTextColor(getResources().getColor(R.color.white));
        but2.setTextColor(getResources().getColor(R.color.white));
        but.setTextColor(Color.parseColor("#F4EA4A"));

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 501 is handled. For result code 101 or 301, a still-missing login selects
        // home. A completed login, or any other result, leaves the tab restored by
        // onCheckedChanged.
        if (requestCode == 501) {
            if (resultCode == 101) {
                if (!ClientUtil.isUserLogin()) {
                    RadioButton child = (RadioButton) mMenuContainer.getChildAt(0);
                    child.setChecked(true);
                }
            } else if (resultCode == 301) {
                if (!ClientUtil.isUserLogin()) {
                    RadioButton child = (RadioButton) mMenuContainer.getChildAt(0);
                    child.setChecked(true);
                }
            }
        }
    }

    @Override
    public void showSubject() {
        llSubject.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeSubject() {
        llSubject.setVisibility(View.GONE);
    }

}
