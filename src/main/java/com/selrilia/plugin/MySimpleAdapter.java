/*
 * Renders each answer-choice row from a map per position, showing the "number" and "content"
 * values and recolouring the row by its "changeColor" marker. A new row is inflated on every call,
 * so no styling from a recycled view carries over and no reset step is needed.
 */
package com.selrilia.plugin;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.bean.CommonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MySimpleAdapter extends SimpleAdapter {

	private List<? extends Map<String, ?>> resource = new ArrayList<Map<String, ?>>();

	public MySimpleAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		// Keeps the same list the superclass binds, so getView reads whatever the caller has put
		// in it.
		this.resource = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.exam_choose_item, parent, false);
		TextView number = (TextView) view.findViewById(R.id.exam_texta);
		TextView content = (TextView) view
				.findViewById(R.id.id_exam_test_a_content);
		Map<String, ?> map = resource.get(position);
		// The content value must be a Spanned and the number value a String, or these casts throw.
		content.setText((Spanned) map.get("content"));
		number.setText((String) map.get("number"));
		// Rows without the key keep the layout's colours. "true" and "singlefalse" use
		// COMMON_ITEM_COLOR, while "false" and "wrong" use COMMON_ITEM_COLORS. Only "false" and
		// "singlefalse" show the right_img mark.
		if (resource.get(position).containsKey("changeColor")) {
			if (map.get("changeColor").equals("true")) {
				number.setTextColor(CommonProperty.COMMON_ITEM_COLOR);
				content.setTextColor(CommonProperty.COMMON_ITEM_COLOR);
			}
			if (map.get("changeColor").equals("false")) {
				number.setTextColor(CommonProperty.COMMON_ITEM_COLORS);
				content.setTextColor(CommonProperty.COMMON_ITEM_COLORS);
				view.findViewById(R.id.id_exam_test_a_img).setBackgroundResource(
						R.drawable.right_img);
			}
			if (map.get("changeColor").equals("wrong")) {
				number.setTextColor(CommonProperty.COMMON_ITEM_COLORS);
				content.setTextColor(CommonProperty.COMMON_ITEM_COLORS);
			}
			if (map.get("changeColor").equals("singlefalse")) {
				number.setTextColor(CommonProperty.COMMON_ITEM_COLOR);
				content.setTextColor(CommonProperty.COMMON_ITEM_COLOR);
				view.findViewById(R.id.id_exam_test_a_img).setBackgroundResource(
						R.drawable.right_img);
			}
		}
		return view;
	}
}
