package com.selrilia.angelschool.country.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.country.bean.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer sheet grid: one numbered cell per question of a paper. Type 2 marks answered versus
 * unanswered questions, type 1 (after scoring) marks right versus wrong ones.
 */
public class MakeAnswerAdapter extends BaseAdapter {
    private List<Question> questions = new ArrayList<>();
    private Context context;
    private int type;

    public MakeAnswerAdapter(Context context) {
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list, so opening the sheet again does not add the questions twice.
     */
    public void addAll(List<Question> questions) {
        this.questions.clear();
        this.questions.addAll(questions);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Question getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvIndex;
        if (convertView == null) {
            tvIndex = new TextView(context);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    context.getResources().getDisplayMetrics());
            tvIndex.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            tvIndex.setGravity(Gravity.CENTER);
            tvIndex.setTextColor(0xFF333333);
        } else {
            tvIndex = (TextView) convertView;
        }
        Question question = questions.get(position);
        // Numbers start at 1 within each paper, like the question titles.
        tvIndex.setText(String.valueOf(position + 1));
        if (type == 1) {
            tvIndex.setBackgroundResource(question.is_right() ? R.drawable.shape_view_exam_submit_dui_bg
                    : R.drawable.shape_view_exam_submit_cuo_bg);
        } else {
            tvIndex.setBackgroundResource(!TextUtils.isEmpty(question.getTemp_answer()) ? R.drawable.shape_view_exam_yd_bg
                    : R.drawable.shape_view_exam_wd_bg);
        }
        return tvIndex;
    }
}
