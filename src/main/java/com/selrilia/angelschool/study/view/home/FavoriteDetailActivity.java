/*
 * Shows the questions of one favorited or wrong-answer outline as swipeable pages, with a bottom
 * menu for showing the answer, toggling the favorite flag and sharing. getBundleExtras supplies
 * the Favorite record and the type. initView then binds MusicService, and FavoritePresenter is
 * created and asked for the content only once that binding connects, so no presenter call happens
 * earlier. Results come back through onGetFavoriteContent, which builds one page fragment per
 * question, and onGetCollectResult, which updates the star icon and the page's state. mAdapter and
 * mCurrentSelectedFragment are shared by the page, click and result callbacks to find the visible
 * page.
 */
package com.selrilia.angelschool.study.view.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.adapter.PracticeAdapter;
import com.selrilia.angelschool.study.bean.CollectionInfo;
import com.selrilia.angelschool.study.bean.ExerciseBean;
import com.selrilia.angelschool.study.bean.Favorite;
import com.selrilia.angelschool.study.fragment.IPracticeDetailView;
import com.selrilia.angelschool.study.fragment.PracticeChoiceQuestionFragment;
import com.selrilia.angelschool.study.presenter.home.FavoritePresenter;
import com.selrilia.angelschool.study.service.MusicService;
import com.selrilia.angelschool.study.util.DeviceUtil;
import com.selrilia.angelschool.study.view.common.BaseActivity;
import com.selrilia.angelschool.study.widget.popup.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏or错题 列表后详情
 */

public class FavoriteDetailActivity extends BaseActivity implements IFavoriteView, ViewPager.OnPageChangeListener, ServiceConnection, View.OnClickListener {

    /**
     * Created on the first non-empty content result and reused after that; it stays null until
     * then.
     */
    private PracticeAdapter mAdapter;

    //收藏
    private RadioButton mCollection;
    //题量
    private RadioButton mQuestion;
    private RadioGroup favorite_menu_container;
    private View mRoot;
    /**
     * Index of the visible page, kept up to date by onPageSelected; it starts at 0 to match the
     * first page.
     */
    private int mCurrentSelectedFragment;
    /**
     * Binder from MusicService, set on connect and cleared on disconnect; the public getter
     * returns null while the service is unbound.
     */
    private MusicService.MusicController mMusicController;

    public MusicService.MusicController getMusicController() {
        return mMusicController;
    }

    private FavoritePresenter mPresenter;
    private ViewPager mViewPager;
    private Favorite mFavorite;
    private int mType;

    @Override
    protected void initView() {
        // Binding here moves content loading into onServiceConnected, and BIND_AUTO_CREATE starts
        // the service if it is not already running.
        bindService(new Intent(this, MusicService.class), this, Context.BIND_AUTO_CREATE);
        // mFavorite comes from getBundleExtras, so that method must run before initView.
        initHToolBar(mFavorite.getOutline_name());
        mRoot = findViewById(R.id.favorite_root);
        favorite_menu_container = (RadioGroup) findViewById(R.id.favorite_menu_container);
        mViewPager = (ViewPager) findViewById(R.id.favorite_viewPager);
        mViewPager.addOnPageChangeListener(this);
        mCollection = (RadioButton) findViewById(R.id.favorite_menu_collection);
        mQuestion = (RadioButton) findViewById(R.id.favorite_menu_question);
        mCollection.setOnClickListener(this);
        mQuestion.setOnClickListener(this);
        findViewById(R.id.favorite_menu_answer).setOnClickListener(this);
        findViewById(R.id.favorite_menu_share).setOnClickListener(this);
    }

    /**
     * 收藏列表数据返回
     *
     * @param data 收藏列表
     */
    @Override
    public void onGetFavoriteList(List<Favorite> data) {
        //not support return
    }

    /**
     * 收藏习题数据返回
     *
     * @param data 收藏习题内容
     */
    @Override
    public void onGetFavoriteContent(List<ExerciseBean> data) {
        hideLoading();  //关闭loading

        int pos = 0;
        ArrayList<IPracticeDetailView> list = new ArrayList<>(); //待填充到viewpager的习题集合

        if (data != null && data.size() > 0) {
            // The page mode passed to each question fragment is 1 when mType is 0 (favorites) and
            // 4 otherwise.
            int type = 0; //类型
            for (ExerciseBean question : data) {
                if (mType == 0) {
                    type = 1;
                } else {
                    type = 4;
                }
                //compatible remodel
                if (question.getType() == 6 || question.getType() == 9) {
                    List<ExerciseBean> children = question.getChildren();
                    int size = children.size();
                    for (int i = 0; i < size; i++) {
                        //copy parent and child to remodel
                        ExerciseBean copyData = question.copyData(i);
                        list.add(PracticeChoiceQuestionFragment.newInstance(copyData, ++pos, type));
                    }
                } else {
                    list.add(PracticeChoiceQuestionFragment.newInstance(question, ++pos, type));
                }
            }
            // The first load creates the adapter and sets the favorite icon from the first page. A
            // later load reuses the adapter, swaps in the new list and jumps back to page 0.
            if (mAdapter == null) {
                mAdapter = new PracticeAdapter(getSupportFragmentManager(), list);
                mViewPager.setAdapter(mAdapter);
                ExerciseBean bean = data.get(0);
                int dpToPx = DeviceUtil.dpToPx(30);
                int collected;
                // When the first question is expanded, the first page is its first child, so the
                // icon reads that child's collected flag; a value of 1 means collected.
                if (bean.getType() == 6 || bean.getType() == 9) {
                    collected = bean.getChildren().get(0).getCollected();
                } else {
                    collected = bean.getCollected();
                }
                Drawable drawable;
                if (collected == 1) {
                    drawable = getResources().getDrawable(R.mipmap.collection_focus);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.collection_normal);
                }
                // The 30dp bounds are set by hand because setCompoundDrawables, unlike the
                // WithIntrinsicBounds variant, draws nothing without bounds.
                if (drawable != null) {
                    drawable.setBounds(0, 0, dpToPx, dpToPx);
                    mCollection.setCompoundDrawables(null, drawable, null, null);
                }
            } else {
                mAdapter.reset(list);
                mViewPager.setCurrentItem(0);
            }
            // pos now equals the page count, so the counter starts at 1 of that total.
            mQuestion.setText("1/" + pos);
        } else {
            // With no questions, a click on the empty view shows loading and requests the same
            // content again for the current type.
            toggleShowEmpty(true, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading(null);
                    if (mType == FavoriteActivity.TYPE_FAVORITE) {
                        mPresenter.getCollectionContent(mFavorite.getOutline_id());
                    } else if (mType == FavoriteActivity.TYPE_WRONG) {
                        mPresenter.getWrongContent(mFavorite.getOutline_id());
                    }
                }
            });
        }
        // The menu becomes visible after every content result, whether it was empty or not.
        favorite_menu_container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentSelectedFragment = position;
        // The counter is one-based: for example, position 2 out of 5 pages reads 3/5.
        mQuestion.setText((position + 1) + "/" + mAdapter.getCount());
        IPracticeDetailView fragment = (IPracticeDetailView) mAdapter.getItem(position);
        int dpToPx = DeviceUtil.dpToPx(30);
        // The icon follows the selected page's own collect state rather than the loaded data, so
        // toggles made on that page are kept when paging back to it.
        if (fragment.collect()) {
            Drawable drawable = getResources().getDrawable(R.mipmap.collection_focus);
            if (drawable != null) {
                drawable.setBounds(0, 0, dpToPx, dpToPx);
                mCollection.setCompoundDrawables(null, drawable, null, null);
            }
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.collection_normal);
            if (drawable != null) {
                drawable.setBounds(0, 0, dpToPx, dpToPx);
                mCollection.setCompoundDrawables(null, drawable, null, null);
            }
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mFavorite = extras.getParcelable("data");
        // Defaults to -1 when the extra is absent, which matches neither type, so
        // onServiceConnected then loads nothing.
        mType = extras.getInt("type", -1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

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
        return R.layout.activity_favorite_detail;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return mRoot;
    }


    /**
     * Once the service is bound, create the presenter and load the content for the current type.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is cast to MusicService.MusicController, so the service's onBind must return
        // that type.
        mMusicController = (MusicService.MusicController) service;

        mPresenter = new FavoritePresenter(this);
        if (mType == FavoriteActivity.TYPE_FAVORITE) {
            mPresenter.getCollectionContent(mFavorite.getOutline_id());
        } else if (mType == FavoriteActivity.TYPE_WRONG) {
            mPresenter.getWrongContent(mFavorite.getOutline_id());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mMusicController.stop();
        mMusicController = null;
    }

    @Override
    protected void onDestroy() {
        unbindService(this);
        super.onDestroy();
    }

    /**
     * response click menu choice
     */
    @Override
    public void onClick(View v) {
        // mAdapter is null until the first content arrives, so at that point only share proceeds
        // and the answer and favorite buttons return early.
        IPracticeDetailView fragment = mAdapter == null ? null : (IPracticeDetailView) mAdapter.getItem(mCurrentSelectedFragment);
        if (fragment == null && v.getId() != R.id.favorite_menu_share) {
            return;
        }
        switch (v.getId()) {
            case R.id.favorite_menu_answer: //查看答案
                fragment.showAnswer();
                break;
            case R.id.favorite_menu_collection: //收藏 or 取消收藏
                CollectionInfo collectionInfo = fragment.getCollectionInfo();
                // A collected page sends a remove request with fromId and fromTable, and any other
                // page sends a save request with the full CollectionInfo. Either outcome arrives
                // in onGetCollectResult.
                if (fragment.collect()) {
                    mPresenter.questionCollectionRemove(collectionInfo.getFromId(),collectionInfo.getFromTable());
                } else {
                    mPresenter.questionCollectionSave(collectionInfo.getQuestionId(), collectionInfo.getSchoolId(), collectionInfo.getExamCategoryId(), collectionInfo.getFromId(), collectionInfo.getFromTable());
                }
                break;
            case R.id.favorite_menu_share: //分享
                ShareDialog dialog = ShareDialog.newInstance(
                        getString(R.string.share_title),
                        getString(R.string.share_content),
                        "http://share.example/app/download.html",
                        "https://img.example/icon_152x152.png",
                        false);
                // Sharing needs no question, so it works even when no content has loaded.
                dialog.show(getSupportFragmentManager(), "share");
                break;
        }
    }

    /**
     * 收藏返回
     *
     * @param fromId 收藏uid
     * @param message 收藏失败返回错误信息
     * @param value 收藏状态
     */
    @Override
    public void onGetCollectResult(String fromId, String message, boolean value) {
        // The result is matched against the page visible now, which may differ from the page that
        // sent the request if the user swiped in the meantime.
        IPracticeDetailView fragment = (IPracticeDetailView) mAdapter.getItem(mCurrentSelectedFragment);
        CollectionInfo collectionInfo = fragment.getCollectionInfo();
        //当前题目：失败提示信息，成功更新图标和状态；否则同步其它页中相同fromId题目的收藏状态
        if (TextUtils.equals(fromId, collectionInfo.getFromId())) {
            if (!TextUtils.isEmpty(message)) {
                showToast(message);
            } else {
                Drawable drawable;
                if (value) {
                    drawable = getResources().getDrawable(R.mipmap.collection_focus);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.collection_normal);
                }
                if (drawable != null) {
                    int dpToPx = DeviceUtil.dpToPx(30);
                    drawable.setBounds(0, 0, dpToPx, dpToPx);
                    mCollection.setCompoundDrawables(null, drawable, null, null);
                }
                fragment.setCollect(value);
            }
        } else if (TextUtils.isEmpty(message)) {
            // Other pages are scanned, skipping the current one, and only the first page with the
            // same fromId is updated; a failure reported for another page is ignored.
            int count = mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                if (i != mCurrentSelectedFragment) {
                    IPracticeDetailView item = (IPracticeDetailView) mAdapter.getItem(i);
                    collectionInfo = item.getCollectionInfo();
                    if (collectionInfo != null && TextUtils.equals(fromId, collectionInfo.getFromId())) { // remodel child
                        item.setCollect(value);
                        break;
                    }
                }
            }
        }
    }
}
