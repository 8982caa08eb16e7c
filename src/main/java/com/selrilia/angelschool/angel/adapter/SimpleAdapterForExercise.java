/*
 * Binds each row of an answer-option list by inflating choose_item, filling its two text views
 * from that row's map, and styling the row by its optional "changeColor" value. The constructor
 * keeps the same data list the superclass receives, so getView reads the row at the position being
 * drawn.
 */
package com.selrilia.angelschool.angel.adapter;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.app.CommonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimpleAdapterForExercise extends SimpleAdapter {

	private List<? extends Map<String, ?>> resource = new ArrayList<Map<String, ?>>();

	public SimpleAdapterForExercise(Context context,List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.resource = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The superclass binds the row through from/to first, but the view inflated next replaces
		// that result, so only the bindings made in this method show.
		View view = super.getView(position, convertView, parent);
	
		TextView texta;
		TextView textview_a1;
		// Always inflate a fresh item view instead of reusing the one from the superclass
		view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_item, parent,false);
		
		texta = (TextView) view.findViewById(R.id.texta);
		textview_a1 = (TextView) view.findViewById(R.id.id_start_test_a_content);
		
		final Map<String, ?> data = (Map<String, ?>) resource
				.get(position);
		// "content" must hold a Spanned and "number" a String, or these casts throw
		// ClassCastException.
		textview_a1.setText((Spanned) data.get("content"));
		texta.setText((String) data.get("number"));
		// Rows without the key keep the layout's default colours and image; when the key is
		// present its value must be non-null, since each test below calls equals on it.
		if (resource.get(position).containsKey("changeColor")) 
		{	
			
			// "true" and "singlefalse" give the same result: COMMON_ITEM_COLOR text plus the
			// right_img background.
			if (resource.get(position).get("changeColor").equals("true")) {
				texta.setTextColor(CommonProperty.COMMON_ITEM_COLOR);
				textview_a1.setTextColor(CommonProperty.COMMON_ITEM_COLOR);
				ImageView corrective_items_dafult = (ImageView) view.findViewById(R.id.id_start_test_a_img);
				corrective_items_dafult.setBackgroundResource(R.drawable.right_img);
			}	
			
			if (resource.get(position).get("changeColor").equals("false")) {
				
				texta.setTextColor(CommonProperty.COMMON_ITEM_COLORS);
				textview_a1.setTextColor(CommonProperty.COMMON_ITEM_COLORS);
				
				ImageView corrective_items_dafult = (ImageView) view
						.findViewById(R.id.id_start_test_a_img);
				corrective_items_dafult.setBackgroundResource(R.drawable.right_img);
			}	
			// "wrong" greys the text with COMMON_ITEM_COLORS but sets no image; any value other
			// than the four tested leaves the row unstyled.
			if (resource.get(position).get("changeColor").equals("wrong"))

			{
				texta.setTextColor(CommonProperty.COMMON_ITEM_COLORS);
				textview_a1.setTextColor(CommonProperty.COMMON_ITEM_COLORS);
			}	
			if (resource.get(position).get("changeColor").equals("singlefalse")) {
				
				texta.setTextColor(CommonProperty.COMMON_ITEM_COLOR);
				textview_a1.setTextColor(CommonProperty.COMMON_ITEM_COLOR);
				
			
				ImageView corrective_items_dafult = (ImageView) view
						.findViewById(R.id.id_start_test_a_img);
				corrective_items_dafult.setBackgroundResource(R.drawable.right_img);
			}	
		}
		
		return view;
	}
}
