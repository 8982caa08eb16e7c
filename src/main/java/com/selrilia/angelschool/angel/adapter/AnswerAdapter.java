package com.selrilia.angelschool.angel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.Answer;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer block on the home page: each question with its answer underneath when there is one. The
 * list is public because the page reads the tapped item from it by row position.
 */
public class AnswerAdapter extends BaseAdapter {

    private Context context;
    public List<Answer> answers = new ArrayList<>();

    public AnswerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows, so a pull-to-refresh reload does not repeat them.
     */
    public void addAll(List<Answer> answers) {
        this.answers.clear();
        this.answers.addAll(answers);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_my_answer, parent, false);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Answer answer = answers.get(position);
        viewHolder.tvTitle.setText(answer.getQuestion_content());
        // Recycled rows must show the answer block again when this one has an answer.
        if (TextUtils.isEmpty(answer.getAnswer_content())) {
            viewHolder.llContent.setVisibility(View.GONE);
        } else {
            viewHolder.llContent.setVisibility(View.VISIBLE);
            viewHolder.tvContent.setText(answer.getAnswer_content());
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        LinearLayout llContent;
    }
}
