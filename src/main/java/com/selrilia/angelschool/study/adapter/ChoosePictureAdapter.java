/*
 * Lets the user tick pictures in a grid, up to a fixed limit. Ticked adapter positions are kept in
 * checkedIndexList in click order. Each row's click handler toggles its own position, refuses new
 * ticks past maxCheckNum, and reports to the listener. getCheckedPicturePath turns the ticked
 * positions back into file paths.
 */
package com.selrilia.angelschool.study.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.adapter.binder.SContainer;
import com.selrilia.angelschool.study.bean.Picture;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoosePictureAdapter extends SBinder2Adapter<Picture,ChoosePictureAdapter.Holder>{
	public interface OnCheckChangeListener{
		public void onChange(int checkedNum);
		public void onMeetLimit(int maxNum);
	}
	BitmapUtils utils;
	List<Integer> checkedIndexList=new ArrayList<Integer>();
	OnCheckChangeListener listener;
	int maxCheckNum;
	public ChoosePictureAdapter(List<Picture> pictures,int maxCheckNum,OnCheckChangeListener listener) {
		super(pictures);
		this.listener=listener;
		this.maxCheckNum=maxCheckNum;
	}
	static class Holder{
		ImageView ivPic;
		ImageView ivChecked;
		View view;
	}
	@Override
	public SContainer<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
		View view=inflater.inflate(R.layout.adapter_choose_picture, parent, false);
		Holder holder=new Holder();
		holder.ivChecked=(ImageView) view.findViewById(R.id.iv_checked);
		holder.ivPic=(ImageView) view.findViewById(R.id.iv_pic);
		holder.view=view;
		return new SContainer<ChoosePictureAdapter.Holder>(holder, view);
	}
	
	/**
	 * Paths come out in the order the pictures were ticked, not in grid order.
	 */
	public List<String> getCheckedPicturePath(){
		List<String> list=new ArrayList<String>();
		for(int i : checkedIndexList){
			list.add(((Picture) getItem(i)).getFullPath());
		}
		return list;
	}
	
	public int getCheckedCount(){
		return checkedIndexList.size();
	}

	@Override
	public void setViewData(Picture data, final Holder holder, final int position) {
		holder.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Boxing to Integer selects remove(Object); calling remove(position) with an int
				// would delete by list index instead.
				if(checkedIndexList.contains(new Integer(position))){
					checkedIndexList.remove(new Integer(position));
					holder.ivChecked.setImageResource(R.mipmap.cb_normal);
				}else{
					// Example: with a limit of 3 and 3 already ticked, a tap on an unticked
					// picture calls onMeetLimit(3) and leaves the list unchanged. onChange below
					// still fires, reporting 3.
					if(maxCheckNum>getCheckedCount()){
						checkedIndexList.add(position);
						holder.ivChecked.setImageResource(R.mipmap.cb_on);
					}else{
						if(listener!=null){
							listener.onMeetLimit(maxCheckNum);
						}
					}
				}
				if(listener!=null){
					listener.onChange(getCheckedCount());
				}
			}
		});
		// The loader is created once, on the first bind, with default_img as both the loading and
		// failure image, and is shared by every row.
		if(utils==null){
			utils=new BitmapUtils(getContext());
			utils.configDefaultLoadingImage(R.mipmap.default_img);
			utils.configDefaultLoadFailedImage(R.mipmap.default_img);
		}
		// The tick icon is set from the list on every bind so a recycled row does not keep another
		// picture's state.
		if(checkedIndexList.contains(position)){
			holder.ivChecked.setImageResource(R.mipmap.cb_on);
		}else{
			holder.ivChecked.setImageResource(R.mipmap.cb_normal);
		}
		utils.display(holder.ivPic, data.getFullPath());
	}

}
