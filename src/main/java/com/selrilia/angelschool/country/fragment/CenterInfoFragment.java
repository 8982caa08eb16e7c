package com.selrilia.angelschool.country.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.selrilia.angelschool.country.bean.CenterInfo;
import com.selrilia.angelschool.country.net.CourseTask;

/**
 * 课程详情的培训中心介绍
 */
public class CenterInfoFragment extends BaseFragment {

    private int center_id;
    private TextView tvCenterName;
    private TextView tvIntroduce;
    private ImageView ivImg1;
    private ImageView ivImg2;
    private ImageView ivImg3;

    public static Fragment newInstance(int center_id) {
        CenterInfoFragment fragment = new CenterInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("center_id", center_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        center_id = getArguments().getInt("center_id", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_center_info, container, false);
        tvCenterName = (TextView) view.findViewById(R.id.tv_center_name);
        tvIntroduce = (TextView) view.findViewById(R.id.tv_introduce);
        ivImg1 = (ImageView) view.findViewById(R.id.iv_img1);
        ivImg2 = (ImageView) view.findViewById(R.id.iv_img2);
        ivImg3 = (ImageView) view.findViewById(R.id.iv_img3);
        getCenterInfo();
        return view;
    }

    private void getCenterInfo() {
        CourseTask.getCenterInfo(center_id, new HttpCallBack.CommonCallback<CenterInfo>() {
            @Override
            public void onSuccessData(CenterInfo result) {
                // A null result leaves the views as laid out.
                if (result != null) {
                    tvCenterName.setText(result.getCenter_name());
                    tvIntroduce.setText(result.getIntroduce());
                    // An image view without a url stays hidden.
                    showImage(ivImg1, result.getImg1_url());
                    showImage(ivImg2, result.getImg2_url());
                    showImage(ivImg3, result.getImg3_url());
                }
            }

            @Override
            public boolean onError(ErrorStatus status) {
                return false;
            }
        });
    }

    private void showImage(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.VISIBLE);
            BitmapUtils.displayImage(imageView, url);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
