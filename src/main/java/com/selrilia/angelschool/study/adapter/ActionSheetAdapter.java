/*
 * Displays plain strings as action-sheet rows. Each string is its own label, and each row is
 * inflated from adapter_action_sheet with its btn view stored in the holder as the text target.
 */
package com.selrilia.angelschool.study.adapter;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

public class ActionSheetAdapter extends SingleLineTextAdapter<String>{

	@Override
	public String getStringFromBean(String bean) {
		return bean;
	}

	@Override
	public Pair<View, Holder> buildViewAndHolder(ViewGroup parent,
			LayoutInflater inflater) {
		View view=inflater.inflate(R.layout.adapter_action_sheet, parent,false);
		Holder h=new Holder();
		h.tv=(TextView) view.findViewById(R.id.btn);
		return new Pair<View, Holder>(view, h);
	}

}
