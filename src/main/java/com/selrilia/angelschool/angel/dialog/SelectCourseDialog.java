package com.selrilia.angelschool.angel.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.FightActivity;
import com.selrilia.angelschool.angel.bean.ExamCate;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日一练: picks the exam category whose daily practice round FightActivity then runs.
 */
public class SelectCourseDialog extends BaseDialog {

    private List<ExamCate> cates;

    public static SelectCourseDialog newInstance(List<ExamCate> cates) {
        SelectCourseDialog dialog = new SelectCourseDialog();
        // Kept in memory only, like SelectClassDialog's list.
        dialog.cates = cates == null ? new ArrayList<ExamCate>() : cates;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system without its list: there is nothing to pick from.
        if (cates == null) {
            cates = new ArrayList<>();
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_class, container, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("每日一练");
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cates.size(); i++) {
            names.add(cates.get(i).getName());
        }
        ListView lvCate = (ListView) view.findViewById(R.id.lv_cate);
        lvCate.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        lvCate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FightActivity.startActivity(getActivity(), cates.get(position).getId() + "");
                dismiss();
            }
        });
        return view;
    }

    @Override
    protected void layOut(Window window, DisplayMetrics dm) {
        window.setLayout(dm.widthPixels, dm.heightPixels * 2 / 3);
    }
}
