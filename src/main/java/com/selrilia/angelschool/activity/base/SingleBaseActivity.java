/*
 * Hosts a single fragment, supplied by createFragment, in the single_base_content container of a
 * fixed layout.
 */
package com.selrilia.angelschool.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.talneren.angelcollege.R;

public abstract class
SingleBaseActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_single_base);

        FragmentManager fm = getSupportFragmentManager();
        // A fragment the manager already restored, for example after rotation, is reused so that a
        // second copy isn't added on top.
        Fragment fragment = fm.findFragmentById(R.id.single_base_content);

        if (fragment == null) {
            fragment = createFragment();
            fm.beginTransaction().add(R.id.single_base_content, fragment).commit();
        }

    }

    protected abstract Fragment createFragment();

}
