/*
 * Renders answer options for the wrong-question review from maps holding "number", "content" and
 * an optional "changeColor" marker. It works like MySimpleAdapter but uses fixed hex colours.
 * Markers "true" and "singlefalse" use #89D6C7 with the right_img mark. "false" uses #cccccc with
 * the mark, and "wrong" uses #cccccc with no mark.
 */
package com.selrilia.angelschool.angel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MySimpleAdapterForWrong extends SimpleAdapter {

    private List<? extends Map<String, ?>> resource = new ArrayList<>();

    public MySimpleAdapterForWrong(Context context,
                                   List<? extends Map<String, ?>> data, int resource,
                                   String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.resource = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        super.getView(position, convertView, parent);
        // The row returned is always a newly inflated one, so each option starts from the layout
        // defaults.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_choose_item, parent, false);

        TextView option_content = (TextView) view.findViewById(R.id.exam_texta);
        TextView answer_content = (TextView) view.findViewById(R.id.id_exam_test_a_content);
        Map<String, ?> data = resource.get(position);
        // "content" must be a Spanned and "number" a String, or the casts throw.
        answer_content.setText((Spanned) data.get("content"));
        option_content.setText((String) data.get("number"));
        // The marker checks are separate ifs, but at most one can match a given value because each
        // compares against a different string.
        if (resource.get(position).containsKey("changeColor")) {
            if (resource.get(position).get("changeColor").equals("true")) {
                // Color.parseColor turns the "#RRGGBB" string into the ARGB int that TextView
                // expects; a string it cannot parse throws IllegalArgumentException.
                option_content.setTextColor(Color.parseColor("#89D6C7"));
                answer_content.setTextColor(Color.parseColor("#89D6C7"));
                ImageView text = (ImageView) view
                        .findViewById(R.id.id_exam_test_a_img);
                text.setBackgroundResource(R.drawable.right_img);
            }
            if (resource.get(position).get("changeColor").equals("false")) {
                option_content.setTextColor(Color.parseColor("#cccccc"));
                answer_content.setTextColor(Color.parseColor("#cccccc"));
                ImageView text = (ImageView) view
                        .findViewById(R.id.id_exam_test_a_img);
                text.setBackgroundResource(R.drawable.right_img);
            }
            // Unlike "false", a "wrong" option is greyed out but gets no image.
            if (resource.get(position).get("changeColor").equals("wrong")) {
                option_content.setTextColor(Color.parseColor("#cccccc"));
                answer_content.setTextColor(Color.parseColor("#cccccc"));

            }
            if (resource.get(position).get("changeColor").equals("singlefalse")) {
                option_content.setTextColor(Color.parseColor("#89D6C7"));
                answer_content.setTextColor(Color.parseColor("#89D6C7"));
                ImageView text = (ImageView) view
                        .findViewById(R.id.id_exam_test_a_img);
                text.setBackgroundResource(R.drawable.right_img);
            }
        }
        return view;

    }
}
