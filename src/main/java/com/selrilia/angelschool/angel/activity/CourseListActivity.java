package com.selrilia.angelschool.angel.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.selrilia.angelschool.angel.fragment.CourseFragment;

/**
 * 免费试听. One tab per exam category, each listing that category's free courses (is_free=1);
 * their chapters open as free listening. The tabs work as ListenerCourseActivity's.
 */
public class CourseListActivity extends ListenerCourseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CourseListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String toolbarTitle() {
        return "免费试听";
    }

    @Override
    protected Fragment tabFragment(String examCategoryId) {
        // 1 = free courses only; CourseFragment also opens their chapters as free listening.
        return CourseFragment.newInstance(examCategoryId, 1);
    }
}
