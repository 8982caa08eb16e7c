/*
 * Feeds the options of one exercise to a ListView and decides, per option, whether to show a right
 * or wrong icon and the highlighted text colour. Taps arrive through onClick, which records
 * selected option ids; for single-choice types it also turns on answer display at once, while
 * multiple-choice answers are revealed only by chooseComplete. getItemViewType folds the
 * selection, the answer flag and the exam flag into one row type, and getView draws that type.
 * resume and getSelected let a caller save and restore this state.
 */
package com.selrilia.angelschool.study.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.bean.ExerciseContent;
import com.selrilia.angelschool.study.bean.ExerciseOptions;

import java.util.ArrayList;

public class ExamChoiceQuestionAdaper extends BaseAdapter {
    /**
     * getViewTypeCount reports 6, so the ListView only recycles a row into another row of the same
     * type; that is why getView never clears the icon for types that leave it unset.
     */
    private final int TYPE_NORMAL = 0;
    private final int TYPE_CORRECT = 1;
    private final int TYPE_WRONG = 2;
    private final int TYPE_SELECTED = 3;
    private final int TYPE_SELECTED_AND_CORRECT = 4;       // 选中且是正确答案情况
    private final int TYPE_SELECTED_AND_WRONG = 5;         // 选中且是错误的答案情况

    private ExerciseContent mData;
    private int mType;
    private ArrayList<String> mSelected;
    private boolean mShowAnswer;                    // 是否显示答案
    /**
     * In exam mode answers are never marked: once answers are shown, a selected option stays
     * plainly highlighted and unselected ones stay normal.
     */
    private boolean isExam ;

    public void setIsExam(boolean isExam) {
        this.isExam = isExam;
    }

    public ExamChoiceQuestionAdaper(ExerciseContent data, int type) {
        mData = data;
        mType = type;
        mSelected = new ArrayList<>();

    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts as selected and is overwritten otherwise. In practice mode after answers are
        // shown, with B picked and C correct: B gives selected-and-wrong, C gives correct, and A
        // gives normal. Before answers are shown, only picked options keep the selected type.
        int type = TYPE_SELECTED;

        ExerciseOptions item = getItem(position);
        String id = item.getId();

        if (mShowAnswer) {
            if (mSelected.contains(id)) {
                if(!isExam){
                    type = mData.containsAnswer(id) ? TYPE_SELECTED_AND_CORRECT : TYPE_SELECTED_AND_WRONG;
                }
            } else {
                if(isExam){
                    type =TYPE_NORMAL;
                }else {
                    type = mData.containsAnswer(id) ? TYPE_CORRECT : TYPE_NORMAL;
                }
            }
        } else {
            if (mSelected.size() == 0) {
                type = TYPE_NORMAL;
            } else {
                if (!mSelected.contains(id)) {
                    type = TYPE_NORMAL;
                }
            }
        }

        return type;
    }

    // 多选题有选中项时提交并显示答案
    public boolean chooseComplete() {
        boolean complete = false;
        // Types 2 and -2 are the multiple-choice cases; with nothing picked it returns false and
        // the answers stay hidden.
        if ((mType == 2 || mType == -2) && mSelected.size() > 0) {
            mShowAnswer = true;
            notifyDataSetChanged();
            complete = true;
        }

        return complete;
    }

    @Override
    public int getCount() {
        return mData.getOptions().size();
    }

    @Override
    public ExerciseOptions getItem(int position) {
        return mData.getOptions().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //获取上下文
        Context context = parent.getContext();
        //优化布局
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_practice_option, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.pic = (ImageView) convertView.findViewById(R.id.item_practice_option_pic);
            holder.text = (TextView) convertView.findViewById(R.id.item_practice_option_text);
            convertView.setTag(holder);
        }

        //获取组件
        ViewHolder holder = (ViewHolder) convertView.getTag();
        //获取类型
        int type = getItemViewType(position);
        //赋值
        ExerciseOptions item = getItem(position);
        String optionText = item.getOptionText();
        // Option text is parsed as HTML, so its markup is rendered rather than shown raw.
        holder.text.setText(Html.fromHtml(optionText));
        // The colour is reset to primary on every bind because the selected types change it and
        // rows are reused.
        holder.text.setTextColor(context.getResources().getColor(R.color.primary_text));

        //根据类型为控件赋值
        switch (type) {
            case TYPE_NORMAL:
                break;

            case TYPE_CORRECT:
                holder.pic.setImageResource(R.mipmap.ic_answer_currect);
                break;

            case TYPE_WRONG:
                holder.pic.setImageResource(R.mipmap.ic_answer_wrong);
                break;

            case TYPE_SELECTED:
                holder.text.setTextColor(context.getResources().getColor(R.color.theme_blue));
                break;

            case TYPE_SELECTED_AND_CORRECT:
                holder.pic.setImageResource(R.mipmap.ic_answer_currect);
                holder.text.setTextColor(context.getResources().getColor(R.color.theme_blue));
                break;

            case TYPE_SELECTED_AND_WRONG:
                holder.pic.setImageResource(R.mipmap.ic_answer_wrong);
                holder.text.setTextColor(context.getResources().getColor(R.color.theme_blue));
                break;
        }
        return convertView;
    }

    public void onClick(int position) {
        // 单选题选中即显示答案，其他题型切换选中状态
        if (mType == 1 || mType == -1) {
            mShowAnswer = true;
            mSelected.add(getItem(position).getId());
        } else {
            String id = getItem(position).getId();
            if (mSelected.contains(id)) {
                mSelected.remove(id);
            } else {
                mSelected.add(id);
            }
        }
        // A redraw is needed so that getItemViewType reads the new selection on the next getView.
        notifyDataSetChanged();
    }

    public void resume(boolean showAnswer, ArrayList<String> selected) {
        mShowAnswer = showAnswer;
        // The passed list becomes the live selection itself, so later taps also change the
        // caller's list, and getSelected hands back this same object.
        mSelected = selected;
        notifyDataSetChanged();
    }

    public boolean isShowAnswer() {
        return mShowAnswer;
    }

    public ArrayList<String> getSelected() {
        return mSelected;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public ExerciseContent getData() {
        return mData;
    }

    public void setData(ExerciseContent data) {
        // Only swaps the reference; the list is not redrawn until notifyDataSetChanged is called.
        mData = data;
    }

    private static class ViewHolder {
        public ImageView pic;
        public TextView text;
    }
}
