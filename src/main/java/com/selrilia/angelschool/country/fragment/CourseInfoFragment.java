/*
 * Shows the basic facts of a single course, looked up by the course id passed to newInstance. The
 * id is stored in the arguments, read back in onCreate, and used in onCreateView to request the
 * course from CourseTask right after the views are found. The views keep their inflated content
 * until the callback fills them in.
 */
package com.selrilia.angelschool.country.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.fragment.BaseFragment;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.BitmapUtils;
import com.selrilia.angelschool.country.bean.Course;
import com.selrilia.angelschool.country.net.CourseTask;

/**
 * 课程详情基本信息
 */
public class CourseInfoFragment extends BaseFragment {

    private String course_id;
    private ImageView ivPic;
    private TextView tvDisease;
    private TextView tvDepart;
    private TextView tvCount;
    private TextView tvPrice;
    private TextView tvRecommend;

    public static Fragment newInstance(String course_id) {
        CourseInfoFragment fragment = new CourseInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("course_id", course_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate precedes onCreateView, so course_id is ready when the request is sent.
        course_id = getArguments().getString("course_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_info, container, false);
        ivPic = (ImageView) view.findViewById(R.id.iv_pic);
        tvDisease = (TextView) view.findViewById(R.id.tv_disease);
        tvDepart = (TextView) view.findViewById(R.id.tv_depart);
        tvCount = (TextView) view.findViewById(R.id.tv_count);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvRecommend = (TextView) view.findViewById(R.id.tv_recommend);
        CourseTask.getCourseInfo(course_id, new HttpCallBack.CommonCallback<Course>() {
            @Override
            public void onSuccessData(Course result) {
                BitmapUtils.displayImage(ivPic, result.getCover_imag());
                tvDisease.setText(result.getDisease_name());
                tvDepart.setText(result.getDept_name());
                // The count gets the suffix 分 and the price the prefix ¥, e.g. a price of 99 shows
                // as ¥99.
                tvCount.setText(result.getCourse_count() + "分");
                tvPrice.setText("¥" + result.getReality_price());
                // Comparing with the literal first keeps a null is_recommend from throwing; any
                // value other than "0" or "1" leaves the text as laid out.
                if ("0".equals(result.is_recommend)) {
                    tvRecommend.setText("未推荐");
                } else if ("1".equals(result.is_recommend)) {
                    tvRecommend.setText("已推荐");
                }
            }

            @Override
            public boolean onError(ErrorStatus status) {
                // Failure only returns false; the views keep their inflated content.
                return false;
            }
        });
        return view;
    }
}
