/*
 * Renders answer options inside a wrong-question view. SimpleAdapter binds and recycles the rows,
 * and each row is then tinted by its map's optional "changeColor" marker. A recycled row may still
 * carry a previous position's tint, so getView first calls restoreRowDefaults. That method records
 * the row's original colours and image background on first use and puts them back on every later
 * reuse. Markers follow the same scheme as MySimpleAdapterForWrong.
 */
package com.selrilia.angelschool.angel.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MySimpleAdapterForWrongInner extends SimpleAdapter {

    private List<? extends Map<String, ?>> resource = new ArrayList<>();

    public MySimpleAdapterForWrongInner(Context context,
                                        List<? extends Map<String, ?>> data, int resource,
                                        String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.resource = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unlike the sibling adapters, this keeps SimpleAdapter's binding from the from/to
        // mappings and reuses convertView, which is why a reset is needed before tinting.
        View v = super.getView(position, convertView, parent);
        // Must run before the marker checks; resetting after tinting would wipe the tint.
        restoreRowDefaults(v);
        // Rows without the key, or with an unknown marker, end up with the restored defaults.
        if (resource.get(position).containsKey("changeColor")) {
            if (resource.get(position).get("changeColor").equals("true")) {
                TextView text = (TextView) v
                        .findViewById(R.id.texta);
                text.setTextColor(Color.parseColor("#89D6C7"));
                TextView answer = (TextView) v
                        .findViewById(R.id.id_start_test_a_content);
                answer.setTextColor(Color.parseColor("#89D6C7"));
                ImageView imgtext = (ImageView) v
                        .findViewById(R.id.id_start_test_a_img);
                imgtext.setBackgroundResource(R.drawable.right_img);
            }
            if (resource.get(position).get("changeColor").equals("false")) {
                TextView text = (TextView) v
                        .findViewById(R.id.texta);
                text.setTextColor(Color.parseColor("#cccccc"));
                TextView answer = (TextView) v
                        .findViewById(R.id.id_start_test_a_content);
                answer.setTextColor(Color.parseColor("#cccccc"));
                ImageView imgtext = (ImageView) v
                        .findViewById(R.id.id_start_test_a_img);
                imgtext.setBackgroundResource(R.drawable.right_img);
            }
            // Greyed out like "false", but the image keeps its default background.
            if (resource.get(position).get("changeColor").equals("wrong")) {

                TextView text = (TextView) v
                        .findViewById(R.id.texta);
                text.setTextColor(Color.parseColor("#cccccc"));
                TextView answer = (TextView) v
                        .findViewById(R.id.id_start_test_a_content);
                answer.setTextColor(Color.parseColor("#cccccc"));
            }
            if (resource.get(position).get("changeColor").equals("singlefalse")) {
                TextView text = (TextView) v
                        .findViewById(R.id.texta);
                text.setTextColor(Color.parseColor("#89D6C7"));
                TextView answer = (TextView) v
                        .findViewById(R.id.id_start_test_a_content);
                answer.setTextColor(Color.parseColor("#89D6C7"));
                ImageView imgtext = (ImageView) v
                        .findViewById(R.id.id_start_test_a_img);
                imgtext.setBackgroundResource(R.drawable.right_img);
            }
        }
        return v;

    }

    /**
     * Defaults are stored as tags on the row view, keyed by the child views' own ids, so each row
     * carries its own snapshot. The snapshot is taken the first time a row passes through here,
     * while it still has the layout's colours. That first pass sets nothing; every later pass
     * restores the snapshot.
     */
    private void restoreRowDefaults(View v) {
        TextView text = (TextView) v.findViewById(R.id.texta);
        TextView answer = (TextView) v.findViewById(R.id.id_start_test_a_content);
        ImageView imgtext = (ImageView) v.findViewById(R.id.id_start_test_a_img);
        // The texta tag doubles as the "already captured" flag, since it is always set together
        // with the others.
        if (v.getTag(R.id.texta) == null) {
            v.setTag(R.id.texta, text.getTextColors());
            v.setTag(R.id.id_start_test_a_content, answer.getTextColors());
            // Image defaults are saved and restored only when the layout has that ImageView; the
            // two text views are assumed present.
            if (imgtext != null) {
                v.setTag(R.id.id_start_test_a_img, imgtext.getBackground());
            }
            return;
        }
        text.setTextColor((ColorStateList) v.getTag(R.id.texta));
        answer.setTextColor((ColorStateList) v.getTag(R.id.id_start_test_a_content));
        if (imgtext != null) {
            imgtext.setBackgroundDrawable((Drawable) v.getTag(R.id.id_start_test_a_img));
        }
    }
}
