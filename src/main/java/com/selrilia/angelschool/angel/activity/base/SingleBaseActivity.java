/*
 * Hosts one fragment, supplied by createFragment, in the single_base_content container of a fixed
 * layout.
 */
package com.selrilia.angelschool.angel.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.talneren.angelcollege.R;

public abstract class SingleBaseActivity extends BaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_single_base);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.single_base_content);

        // After recreation the fragment manager brings back the earlier fragment, so a new one is
        // created and added only when none is found. Without this check a second copy would be
        // stacked on each rotation.
        if (fragment == null) {
            fragment = createFragment();
            fm.beginTransaction()
                    .add(R.id.single_base_content, fragment)
                    .commit();
        }
    }

    protected abstract Fragment createFragment();
}
