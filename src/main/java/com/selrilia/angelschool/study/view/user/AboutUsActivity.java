/*
 * Shows an about screen under a toolbar title and adds a share action to the options menu, which
 * opens a share dialog filled with a fixed title, description, download link and thumbnail.
 */
package com.selrilia.angelschool.study.view.user;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.util.AppConfig;
import com.selrilia.angelschool.study.view.common.BaseActivity;
import com.selrilia.angelschool.study.widget.popup.ShareDialog;

public class AboutUsActivity extends BaseActivity {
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
        return R.layout.activity_about_us;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        initHToolBar("关于我们");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_invitation_friends, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the share item is handled here, and returning true marks the event as consumed; any
        // other item id falls through to the superclass.
        if (item.getItemId() == R.id.action_share) {
            String title = "我发现医考课堂学习医学很有帮助，推荐给你";
            String url = "http://app-download.example/app/download.html";
            String text = "医疗知识随身学，医学深造专家。我们旨在于服务于全体医学从业者，为医疗工作人员提供更加便捷的学习工具。"
                    + " 为这个世界的美好做出一些努力。";
            String thumb = AppConfig.THUMB;

            // The dialog is a fragment shown through the support fragment manager under the tag
            // "dialog", with the title, text, link and thumbnail built just above.
            ShareDialog mDialog = ShareDialog.newInstance(title, text, url, thumb, false);
            mDialog.show(getSupportFragmentManager(), "dialog");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
