/*
 * Styles the rows produced by SimpleAdapter's own binding, which maps the from keys to the to
 * views and reuses recycled views. A recycled row still carries the colours and mark of the
 * position it last showed. To clear them, the adapter records the layout's default text colours
 * and image background from the first freshly inflated row. It restores them on every reused row
 * before applying the "changeColor" marker. The defaultsCaptured flag guards both sides: capture
 * happens once, and restoring is skipped until a capture exists.
 */
package com.selrilia.plugin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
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

public class MySimpleAdapterForWrongInner extends SimpleAdapter {

	private List<? extends Map<String, ?>> resource = new ArrayList<Map<String, ?>>();

	private ColorStateList defaultColorA;
	private ColorStateList defaultColorContent;
	/**
	 * Stored as constant state so each restore can build its own drawable instead of sharing one
	 * drawable instance between rows.
	 */
	private Drawable.ConstantState defaultImgBackground;
	private boolean defaultsCaptured;

	public MySimpleAdapterForWrongInner(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		this.resource = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View localView = super.getView(position, convertView, parent);
		TextView textA = (TextView) localView.findViewById(R.id.texta);
		TextView textContent = (TextView) localView.findViewById(R.id.id_start_test_a_content);
		ImageView img = (ImageView) localView.findViewById(R.id.id_start_test_a_img);
		// A null convertView means super just inflated this row, so its colours and background are
		// still the layout defaults.
		if (convertView == null) {
			if (!defaultsCaptured) {
				defaultColorA = textA.getTextColors();
				defaultColorContent = textContent.getTextColors();
				Drawable bg = img.getBackground();
				defaultImgBackground = bg == null ? null : bg.getConstantState();
				defaultsCaptured = true;
			}
		} else if (defaultsCaptured) {
			textA.setTextColor(defaultColorA);
			textContent.setTextColor(defaultColorContent);
			// Passing null clears the background when the layout had none to begin with.
			img.setBackgroundDrawable(defaultImgBackground == null ? null
					: defaultImgBackground.newDrawable());
		}
		// The marker mapping matches the other exam adapters. "true" and "singlefalse" use
		// COMMON_ITEM_COLOR, "false" and "wrong" use COMMON_ITEM_COLORS, and every marker but
		// "wrong" shows right_img. An unknown or absent marker leaves the restored defaults.
		if (resource.get(position).containsKey("changeColor")) {
			if (resource.get(position).get("changeColor").equals("true")) {
				((TextView) localView.findViewById(R.id.texta)).setTextColor(
						CommonProperty.COMMON_ITEM_COLOR);
				((TextView) localView.findViewById(R.id.id_start_test_a_content))
					.setTextColor(CommonProperty.COMMON_ITEM_COLOR);
				((ImageView) localView.findViewById(R.id.id_start_test_a_img))
					.setBackgroundResource(R.drawable.right_img);
			}
			if (resource.get(position).get("changeColor").equals("false")) {
				((TextView) localView.findViewById(R.id.texta)).setTextColor(
						CommonProperty.COMMON_ITEM_COLORS);
				((TextView) localView.findViewById(R.id.id_start_test_a_content))
					.setTextColor(CommonProperty.COMMON_ITEM_COLORS);
				((ImageView) localView.findViewById(R.id.id_start_test_a_img))
					.setBackgroundResource(R.drawable.right_img);
			}
			if (resource.get(position).get("changeColor").equals("wrong")) {
				((TextView) localView.findViewById(R.id.texta)).setTextColor(
						CommonProperty.COMMON_ITEM_COLORS);
				((TextView) localView.findViewById(R.id.id_start_test_a_content))
					.setTextColor(CommonProperty.COMMON_ITEM_COLORS);
			}
			if (resource.get(position).get("changeColor").equals("singlefalse")) {
				((TextView) localView.findViewById(R.id.texta)).setTextColor(
						CommonProperty.COMMON_ITEM_COLOR);
				((TextView) localView.findViewById(R.id.id_start_test_a_content))
					.setTextColor(CommonProperty.COMMON_ITEM_COLOR);
				((ImageView) localView.findViewById(R.id.id_start_test_a_img))
					.setBackgroundResource(R.drawable.right_img);
			}
		}
		return localView;
	}
}
