/*
 * Renders the answer options of a choice question from a list of maps. Each map holds a "number"
 * label, a "content" Spanned and an optional "changeColor" marker. The marker picks the text
 * colour from CommonProperty. For "false" and "singlefalse" it also puts the right_img background
 * on the row's image.
 */
package com.selrilia.angelschool.angel.adapter;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.app.CommonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MySimpleAdapter extends SimpleAdapter {

    /**
     * Same list the parent SimpleAdapter was given, kept so getView can read keys directly.
     */
    private List<? extends Map<String, ?>> resource = new ArrayList<>();

    public MySimpleAdapter(Context context,
                           List<? extends Map<String, ?>> data, int resource,
                           String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.resource = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused, so no colour or
        // image from another position can carry over and no reset is needed.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_choose_item, parent, false);

        TextView option_content = (TextView) view.findViewById(R.id.exam_texta);
        TextView answer_content = (TextView) view.findViewById(R.id.id_exam_test_a_content);
        Map<String, ?> data = resource.get(position);
        // The casts require "content" to be a Spanned and "number" a String; other types throw
        // ClassCastException.
        answer_content.setText((Spanned) data.get("content"));
        option_content.setText((String) data.get("number"));


        // Without the key, or with a marker other than these four, the row keeps the layout's
        // default colours.
        if (resource.get(position).containsKey("changeColor")) {
            if (data.get("changeColor").equals("true")) {
                option_content.setTextColor(CommonProperty.COMMON_ITEM_COLOR);
                answer_content.setTextColor(CommonProperty.COMMON_ITEM_COLOR);
            }
            if (data.get("changeColor").equals("false")) {
                option_content.setTextColor(CommonProperty.COMMON_ITEM_COLORS);
                answer_content.setTextColor(CommonProperty.COMMON_ITEM_COLORS);
                view.findViewById(R.id.id_exam_test_a_img).setBackgroundResource(R.drawable.right_img);
            }
            if (data.get("changeColor").equals("wrong")) {
                option_content.setTextColor(CommonProperty.COMMON_ITEM_COLORS);
                answer_content.setTextColor(CommonProperty.COMMON_ITEM_COLORS);
            }
            if (data.get("changeColor").equals("singlefalse")) {
                option_content.setTextColor(CommonProperty.COMMON_ITEM_COLOR);
                answer_content.setTextColor(CommonProperty.COMMON_ITEM_COLOR);
                view.findViewById(R.id.id_exam_test_a_img).setBackgroundResource(R.drawable.right_img);
            }
        }
        return view;
    }

}
