/*
 * Renders the options of one exercise as a list and tracks which option ids are picked and whether
 * the answer is revealed. getItemViewType combines those two pieces of state with the exercise's
 * answer set to choose one of five row styles, and getView draws each style. onClick and
 * chooseComplete change the state and call notifyDataSetChanged so every row is restyled, while
 * resume and the setters restore state kept elsewhere. mType decides click behaviour: 1 and -1 act
 * as single picks, and any other value toggles.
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

public class ChoiceQuestionAdapter extends BaseAdapter {
    /**
     * These five values, 0 to 4, are the row styles. They must stay within 0..getViewTypeCount()-1
     * for ListView recycling to work.
     */
    private final int TYPE_NORMAL = 0;
    private final int TYPE_CORRECT = 1;
    private final int TYPE_SELECTED = 2;
    private final int TYPE_SELECTED_AND_CORRECT = 3;
    private final int TYPE_SELECTED_AND_WRONG = 4;
    private ExerciseContent mData;
    private ArrayList<String> mSelected;
    private boolean mShowAnswer;
    private int mType;

    /**
     * Letter labels are taken by position, so at most 26 options can be labelled; a 27th position
     * would index past the array.
     */
    private String[] options = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private boolean isExam;

    public ChoiceQuestionAdapter(ExerciseContent data, int type) {
        mData = data;
        mType = type;
        mSelected = new ArrayList<String>();
    }

    public void setIsExam(boolean isExam) {
        this.isExam = isExam;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Example: with the answer shown, an option whose id is selected but not in the answer set
     * yields TYPE_SELECTED_AND_WRONG. Before the answer is shown, only a selected id gives
     * anything other than TYPE_NORMAL.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        ExerciseOptions item = getItem(position);
        String stld = item.getId();
        if (mShowAnswer) {
            if (mSelected.contains(stld)) {
                type = mData.containsAnswer(stld) ? TYPE_SELECTED_AND_CORRECT : TYPE_SELECTED_AND_WRONG;
            } else {
                type = mData.containsAnswer(stld) ? TYPE_CORRECT : TYPE_NORMAL;
            }
        } else {
            if (mSelected.size() == 0) {
                type = TYPE_NORMAL;
            } else {
                if (mSelected.contains(stld)) {
                    type = TYPE_SELECTED;
                } else {
                    type = TYPE_NORMAL;
                }
            }
        }
        return type;
    }


    /**
     * Returns true only when the answer was revealed. In exam mode that always happens; otherwise
     * it needs a type whose absolute value is 2 and at least one picked option.
     */
    public boolean chooseComplete() {
        boolean completed = false;
        if (isExam) {
            mShowAnswer = true;
            this.notifyDataSetChanged();
            completed = true;
        } else if (Math.abs(mType) == 2) {
            if (mSelected.size() > 0) {
                mShowAnswer = true;
                this.notifyDataSetChanged();
                completed = true;
            }
        }
        return completed;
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
        ViewHolder holder = null;
        Context context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_practice_option, parent, false);
            holder = new ViewHolder();
            holder.pic = (ImageView) convertView.findViewById(R.id.item_practice_option_pic);
            holder.text = (TextView) convertView.findViewById(R.id.item_practice_option_text);
            holder.option = (TextView) convertView.findViewById(R.id.item_practice_option);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int type = getItemViewType(position);
        ExerciseOptions item = getItem(position);
        String optionText = item.getOptionText();
        // Recycled rows keep the icon and colour of their last style, so both are reset before the
        // switch applies the current style.
        holder.pic.setVisibility(View.GONE);
        holder.text.setText(options[position] + "、" + Html.fromHtml(optionText));
        holder.text.setTextColor(context.getResources().getColor(R.color.primary_text));

        switch (type) {
            case TYPE_NORMAL:

                break;

            // Correct and selected-and-correct look identical: the tick icon with green text.
            case TYPE_CORRECT:
                holder.pic.setVisibility(View.VISIBLE);
                holder.pic.setImageResource(R.mipmap.ic_answer_currect);
                holder.text.setTextColor(context.getResources().getColor(com.pingplusplus.android.R.color.cmbkb_limit_buy_green));
                break;

            case TYPE_SELECTED_AND_CORRECT:
                holder.pic.setVisibility(View.VISIBLE);
                holder.pic.setImageResource(R.mipmap.ic_answer_currect);
                holder.text.setTextColor(context.getResources().getColor(com.pingplusplus.android.R.color.cmbkb_limit_buy_green));
                break;

            case TYPE_SELECTED_AND_WRONG:
                holder.pic.setVisibility(View.VISIBLE);
                holder.pic.setImageResource(R.mipmap.ic_answer_wrong);
                holder.text.setTextColor(context.getResources().getColor(R.color.text_color_red));
                break;
            case TYPE_SELECTED:
                holder.text.setTextColor(context.getResources().getColor(R.color.theme_blue));
                break;

            default:
                break;
        }

        return convertView;
    }

    /**
     * For types 1 and -1, a click outside exam mode reveals the answer at once, while in exam mode
     * the earlier pick is cleared first so only the latest id stays. Other types toggle the id in
     * or out of the selection without revealing anything.
     */
    public void onClick(int position) {
        String id = getItem(position).getId();
        if (mType == 1 || mType == -1) {
            if (!isExam) {
                mShowAnswer = true;
            }
            if (isExam) {
                mSelected.clear();
            }
            mSelected.add(id);
        } else {
            if (mSelected.contains(id))
                mSelected.remove(id);
            else
                mSelected.add(id);
        }
        this.notifyDataSetChanged();
    }


    //save resume
    public void resume(boolean showAnswer, ArrayList<String> seleted) {
        // The given list becomes the selection itself, not a copy, so later clicks also change the
        // caller's list.
        mShowAnswer = showAnswer;
        mSelected = seleted;
        this.notifyDataSetChanged();
    }

    public boolean isShowAnswer() {
        return mShowAnswer;
    }

    /**
     * Works like resume but does not redraw; the caller must refresh the list for the change to
     * show.
     */
    public void setSelected(ArrayList<String> selected) {
        mSelected = selected;
    }

    public void setShowAnswer(boolean answerSatus) {
        mShowAnswer = answerSatus;
    }

    /**
     * Returns the live selection list, so edits made through it change what the rows show after
     * the next redraw.
     */
    public ArrayList<String> getSelected() {
        return mSelected;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public ExerciseContent getData() {
        return mData;
    }

    /**
     * Replaces the exercise without clearing the selection or calling notifyDataSetChanged.
     */
    public void setData(ExerciseContent mData) {
        this.mData = mData;
    }

    private static class ViewHolder {
        public TextView option, text;
        public ImageView pic;
    }


}
