/*
 * Shows a question's answer choices in a ListView, each row labelled with a letter and a checked
 * or unchecked icon. addAll loads the options, select toggles one on a tap, and getView draws the
 * current check flags. Those flags live on the Option objects themselves, not in the adapter.
 */
package com.selrilia.angelschool.country.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.country.bean.Question;

import java.util.ArrayList;
import java.util.List;

public class OptionAdapter extends BaseAdapter {
    /**
     * Holds the same Option objects the caller passed to addAll, so check flags set here are also
     * visible through the caller's Question.
     */
    private List<Question.Content.Option> options = new ArrayList<>();
    /**
     * Indexed by row position: position 0 is labelled A and position 3 is labelled D.
     */
    private String[] head={"A","B","C","D"};
    private Context context;
    public OptionAdapter(Context context) {
        this.context = context;
    }
    public void addAll(List<Question.Content.Option> options){
        this.options.clear();
        this.options.addAll(options);
        notifyDataSetChanged();
    }
    /**
     * Toggles option p first, then, for the paper type tested below, clears every other option.
     * Example in that mode: if A is checked and the user taps C, C turns on and A turns off;
     * tapping C again leaves no option checked. For any other paper type, each tap toggles only
     * the tapped option.
     */
    public void select(int p, String paper_type){
        if(options.get(p).isCheck()){
            options.get(p).setCheck(false);
        }else {
            options.get(p).setCheck(true);
        }
        // single-choice questions allow only one checked option
        if("\u5355\u9009\u9898".equals(paper_type)){
            for (int i = 0; i < options.size(); i++) {
                if(i!=p) options.get(i).setCheck(false);
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Question.Content.Option getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates the row and looks up its views only when no recycled row is given. A recycled
        // row reuses the holder stored in its tag, so each row view does its lookups once.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_option, null);
            viewHolder.tvOption = (TextView) convertView
                    .findViewById(R.id.rb_option);
            viewHolder.ivOption = (ImageView) convertView
                    .findViewById(R.id.iv_option);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvOption.setText(head[position]+" "+options.get(position).getOptionText());
        if(options.get(position).isCheck()){
            viewHolder.ivOption.setImageResource(R.mipmap.yixz);
        }else {
            viewHolder.ivOption.setImageResource(R.mipmap.weixz);
        }
        return convertView;
    }
    class ViewHolder {
        TextView tvOption;
        ImageView ivOption;

    }
}
