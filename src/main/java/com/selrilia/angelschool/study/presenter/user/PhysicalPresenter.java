/*
 * Fetches pages of physical test records, ten per page, through PhysicalModel. The list, or null
 * on a request error, goes to the IPhysicalListView.
 */
package com.selrilia.angelschool.study.presenter.user;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.Physical;
import com.selrilia.angelschool.study.model.user.PhysicalModel;
import com.selrilia.angelschool.study.view.user.IPhysicalListView;

import java.util.List;

/**
 * 体质检测列表数据
 */
public class PhysicalPresenter {

    private IPhysicalListView mView;
    private PhysicalModel mModel;

    public PhysicalPresenter(IPhysicalListView view){
        mView = view;
        mModel = new PhysicalModel();
    }

    public void getPhysicalList(int page){
        // The page number is passed through unchanged, and the page size is fixed at 10.
        mModel.getPhysicalList(page, 10, new HttpCallBack.CommonCallback<List<Physical>>() {
            @Override
            public void onSuccessData(List<Physical> entity) {
                mView.onGetPhysicalList(entity);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                mView.onGetPhysicalList(null);
                return false;
            }
        });
    }
}
