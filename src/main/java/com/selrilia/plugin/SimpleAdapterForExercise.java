/*
 * Draws exercise choice rows from per-position maps into the choose_item layout, filling the
 * number and rich-text content and styling each row by its "changeColor" value. A new row is
 * inflated on every call, so earlier styling never carries over. The view from super.getView is
 * not the one returned.
 */
package com.selrilia.plugin;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.bean.CommonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimpleAdapterForExercise extends SimpleAdapter {

	private List<? extends Map<String, ?>> resource = new ArrayList<Map<String, ?>>();

	public SimpleAdapterForExercise(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		// The list is shared with the superclass rather than copied.
		this.resource = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		super.getView(position, convertView, parent);
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.choose_item, parent, false);
		TextView number = (TextView) view.findViewById(R.id.texta);
		TextView content = (TextView) view
				.findViewById(R.id.id_start_test_a_content);
		Map<String, ?> map = resource.get(position);
		// The casts expect content as a Spanned and number as a String.
		content.setText((Spanned) map.get("content"));
		number.setText((String) map.get("number"));
		// Markers "true" and "singlefalse" use COMMON_ITEM_COLOR, and "false" and "wrong" use
		// COMMON_ITEM_COLORS. All but "wrong" show right_img, and unknown markers keep the
		// layout's look.
		if (resource.get(position).containsKey("changeColor")) {
			if (resource.get(position).get("changeColor").equals("true")) {
				number.setTextColor(CommonProperty.COMMON_ITEM_COLOR);
				content.setTextColor(CommonProperty.COMMON_ITEM_COLOR);
				((ImageView) view.findViewById(R.id.id_start_test_a_img))
						.setBackgroundResource(R.drawable.right_img);
			}
			if (resource.get(position).get("changeColor").equals("false")) {
				number.setTextColor(CommonProperty.COMMON_ITEM_COLORS);
				content.setTextColor(CommonProperty.COMMON_ITEM_COLORS);
				((ImageView) view.findViewById(R.id.id_start_test_a_img))
						.setBackgroundResource(R.drawable.right_img);
			}
			if (resource.get(position).get("changeColor").equals("wrong")) {
				number.setTextColor(CommonProperty.COMMON_ITEM_COLORS);
				content.setTextColor(CommonProperty.COMMON_ITEM_COLORS);
			}
			if (resource.get(position).get("changeColor").equals("singlefalse")) {
				number.setTextColor(CommonProperty.COMMON_ITEM_COLOR);
				content.setTextColor(CommonProperty.COMMON_ITEM_COLOR);
				((ImageView) view.findViewById(R.id.id_start_test_a_img))
						.setBackgroundResource(R.drawable.right_img);
			}
		}
		return view;
	}
}
