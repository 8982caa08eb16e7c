/*
 * Shows the user's courses in a vertical RecyclerView backed by CourseMyAdapter, with this
 * fragment receiving the item clicks. It also has a text link that opens MyCollectActivity. The
 * list is fetched once, with CourseTask.getCourseMyList, when the view is created; this screen has
 * no refresh gesture.
 */
package com.selrilia.angelschool.country.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.fragment.BaseFragment;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.selrilia.angelschool.country.activity.MyCollectActivity;
import com.selrilia.angelschool.country.activity.MyOrderCourseActivity;
import com.selrilia.angelschool.country.adapter.CourseMyAdapter;
import com.selrilia.angelschool.country.bean.MyCenter;
import com.selrilia.angelschool.country.net.CourseTask;

import java.util.List;

/**
 * 基层的 我的课程
 */

public class CountryMyCourseFragment extends BaseFragment implements OnItemClickListener<MyCenter> {

    private RecyclerView recyclerView;
    private TextView tv_myCollect;
    private CourseMyAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_country_course, container, false);
        initHToolBar(getActivity(), view, "我的课程");
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        tv_myCollect = (TextView) view.findViewById(R.id.tv_myCollect);
        adapter = new CourseMyAdapter();
        // The click listener is registered before the adapter is attached, so the first rendered
        // items already report clicks here.
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        tv_myCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyCollectActivity.class));
            }
        });
        getCourseMyList();
        return view;
    }

    private void getCourseMyList() {
        CourseTask.getCourseMyList(new HttpCallBack.CommonCallback<List<MyCenter>>() {
            @Override
            public void onSuccessData(List<MyCenter> result) {
                // A null or empty response leaves the list as it is. A non-empty one clears the
                // adapter before adding everything, so a repeat fetch replaces rather than
                // appends.
                if (result != null && result.size() > 0) {
                    adapter.clear();
                    adapter.addAll(result);

                }
            }

            @Override
            public boolean onError(ErrorStatus status) {

                return false;
            }
        });
    }

    @Override
    public void onItemClick(MyCenter data, int position) {

        // An item with a non-empty id is passed to MyOrderCourseActivity. A null or empty id opens
        // the same activity with null instead (the 查看课程 case).
        if (!TextUtils.isEmpty(data.getId())) {
            MyOrderCourseActivity.startActivity(getActivity(), data);
        } else {//查看课程
            MyOrderCourseActivity.startActivity(getActivity(), null);
        }
    }

    /**
     * Sub-item clicks have no effect on this screen.
     */
    @Override
    public void onSubItemClick(MyCenter data, int position, int subId) {

    }
}
