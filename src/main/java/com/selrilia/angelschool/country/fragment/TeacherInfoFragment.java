/*
 * Shows one teacher's profile, fetched with UserTask.getTeacherInfo, in a set of text views plus a
 * circular head image. newInstance puts the user id in the arguments, and onCreate reads it back,
 * defaulting to 0 when the key is missing. onCreateView inflates the layout, binds the views to
 * fields, and then starts the request. The request's success callback fills those views.
 */
package com.selrilia.angelschool.country.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.fragment.BaseFragment;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.BitmapUtils;
import com.selrilia.angelschool.angel.view.CircularImage;
import com.selrilia.angelschool.country.bean.Teacher;
import com.selrilia.angelschool.country.net.UserTask;

public class TeacherInfoFragment extends BaseFragment {
    /**
     * Set once in onCreate from the arguments and sent as the only request parameter.
     */
    private int user_id;

    private TextView tvRealName;
    private TextView tvName;
    private TextView tvCount;
    private TextView tvDepart;
    private TextView tvTime;
    private TextView tvUnit;
    private TextView tvTitle;
    private CircularImage ivHead;


    public static Fragment newInstance(int user_id) {
        TeacherInfoFragment fragment = new TeacherInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("user_id", user_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be created with
        // arguments, as newInstance does.
        user_id = getArguments().getInt("user_id", 0);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_info, container, false);
        // The views must be bound before getTeacherInfo runs, because its callback writes into
        // these fields.
        tvRealName = (TextView) view.findViewById(R.id.tv_real_name);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvCount = (TextView) view.findViewById(R.id.tv_count);
        tvDepart = (TextView) view.findViewById(R.id.tv_depart);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvUnit = (TextView) view.findViewById(R.id.tv_unit);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ivHead = (CircularImage) view.findViewById(R.id.iv_head);
        getTeacherInfo();
        return view;
    }

    private void getTeacherInfo() {
        UserTask.getTeacherInfo(user_id, new HttpCallBack.CommonCallback<Teacher>() {
            @Override
            public void onSuccessData(Teacher result) {
                // Each value is copied from the Teacher result into its view as returned; the
                // callback does not check the result for null.
                tvRealName.setText(result.getReal_name());
                tvCount.setText(result.getCourse_num());
                tvTime.setText(result.getCourse_time());
                tvDepart.setText(result.getDept_name());
                tvTitle.setText(result.getJob_title_name());
                tvUnit.setText(result.getHp_name());
                // The head image is loaded into the circular view through BitmapUtils, using the
                // result's head image value.
                BitmapUtils.displayHeadImage(ivHead, result.getHead_img());

            }

            @Override
            public boolean onError(ErrorStatus status) {
                // On error the views keep whatever the inflated layout shows.
                return false;
            }
        });
    }
}
