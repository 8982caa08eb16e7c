/*
 * Feeds a home screen with course lists, the user's physical value and whether practice currently
 * needs it. Course requests use one HomeModel call with different paging and a fixed fourth
 * argument, and both methods report through onGetMyCourseList. The physical value fetched from the
 * server is stored locally before the view is told, and readUserPhysical reads that stored copy
 * back without a request. Every failure is reported to the view as null.
 */
package com.selrilia.angelschool.study.presenter.home;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.Course;
import com.selrilia.angelschool.study.bean.PracticePhysical;
import com.selrilia.angelschool.study.bean.UserPhysical;
import com.selrilia.angelschool.study.model.home.HomeModel;
import com.selrilia.angelschool.study.model.home.PracticeModel;
import com.selrilia.angelschool.study.model.user.PhysicalModel;
import com.selrilia.angelschool.study.view.home.IHomeView;

import java.util.List;

public class HomePresenter {

    private IHomeView mHomeView;
    private HomeModel mHomeModel;
    private PhysicalModel mPhysicalModel;
    private PracticeModel mPracticeModel;

    public HomePresenter(IHomeView mHomeView) {
        this.mHomeView = mHomeView;
        this.mHomeModel = new HomeModel();
        this.mPhysicalModel = new PhysicalModel();
        this.mPracticeModel = new PracticeModel();
    }

    public void getMyCourseList(String exam_category_id, int pageNum) {
        // Ten courses per page, with "-1" as the fixed fourth argument. getMyStudyingCourse below
        // differs only in this argument and in its paging.
        mHomeModel.getMyCourseList(exam_category_id, pageNum, 10, "-1", new HttpCallBack.CommonCallback<List<Course>>() {
            @Override
            public void onSuccessData(List<Course> courses) {
                mHomeView.onGetMyCourseList(courses);
            }

            @Override
            public boolean onError(ErrorStatus s) {
                mHomeView.onGetMyCourseList(null);
                return false;
            }
        });
    }

    public void getMyStudyingCourse(String exam_category_id) {
        // Page 1 with size 1 asks for at most one course, passing "0" instead of "-1". Its result
        // goes to the same view callback as the full list.
        mHomeModel.getMyCourseList(exam_category_id, 1, 1, "0", new HttpCallBack.CommonCallback<List<Course>>() {
            @Override
            public void onSuccessData(List<Course> courses) {
                mHomeView.onGetMyCourseList(courses);
            }

            @Override
            public boolean onError(ErrorStatus s) {
                mHomeView.onGetMyCourseList(null);
                return false;
            }
        });
    }


    //接口拿体力
    public void getUserPhysical() {
        mPhysicalModel.getUserPhysical(new HttpCallBack.CommonCallback<UserPhysical>() {
            @Override
            public void onSuccessData(UserPhysical userPhysical) {
                // The value is stored before the view is notified, so the local copy has been
                // updated by the time the view runs.
                mPhysicalModel.saveOrUpdatePhysical(userPhysical);
                mHomeView.onGetUserPhysical(userPhysical);
            }

            @Override
            public boolean onError(ErrorStatus s) {
                mHomeView.onGetUserPhysical(null);
                return false;
            }
        });
    }

    //本地读取体力
    public UserPhysical readUserPhysical() {
        // Makes no request and returns whatever PhysicalModel last stored locally.
        return mPhysicalModel.getUserPhysical();
    }

    //判断是否是免费时间
    public void checkPracticeIsFree() {
        // Passes "-1" as the exercise id to the same needPhysical call that PracticePresenter
        // makes with a real exercise id.
        mPracticeModel.needPhysical("-1", new HttpCallBack.CommonCallback<PracticePhysical>() {
            @Override
            public void onSuccessData(PracticePhysical result) {
                mHomeView.onGetPracticeResult(result);
            }

            @Override
            public boolean onError(ErrorStatus s) {
                mHomeView.onGetPracticeResult(null);
                return false;
            }
        });
    }

}
