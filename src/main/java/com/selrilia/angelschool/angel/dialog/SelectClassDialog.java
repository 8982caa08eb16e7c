package com.selrilia.angelschool.angel.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.adapter.ExamCateAdapter;
import com.selrilia.angelschool.angel.bean.ExamCagegory;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of classes grouped by exam category. A class tap opens its course page (TYPE_COURSE) or
 * its paper list (TYPE_EXAM) and closes this dialog; see ExamCateAdapter and ExamClassAdapter.
 */
public class SelectClassDialog extends BaseDialog {

    public static final int TYPE_COURSE = 1;
    public static final int TYPE_EXAM = 2;

    private int type;
    private List<ExamCagegory> cates;

    public static SelectClassDialog newInstance(int type, List<ExamCagegory> cates) {
        SelectClassDialog dialog = new SelectClassDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        // The list stays in memory only: its papers are not Serializable.
        dialog.cates = cates == null ? new ArrayList<ExamCagegory>() : cates;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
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
        tvTitle.setText(type == TYPE_EXAM ? "选择题库" : "选择课程");
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView lvCate = (ListView) view.findViewById(R.id.lv_cate);
        lvCate.setAdapter(new ExamCateAdapter(getActivity(), this, cates, type));
        return view;
    }

    @Override
    protected void layOut(Window window, DisplayMetrics dm) {
        // Full width, at most two thirds of the screen high; the category list scrolls inside.
        window.setLayout(dm.widthPixels, dm.heightPixels * 2 / 3);
    }
}
