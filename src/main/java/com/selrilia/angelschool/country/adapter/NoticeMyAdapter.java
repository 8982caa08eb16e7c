/*
 * Lists notices in a RecyclerView and adds a selection mode for picking some of them. showSelect
 * and hideSelect flip a shared flag that every bound row reads to show or hide its tick icon.
 * select, selectAll and unSelectAll change the select flag stored on each NoticeInfo, and getDelId
 * reads those flags back into one id string. Each change calls notifyDataSetChanged so all visible
 * rows rebind with the new state. Expanding a notice's text sends a read request for that notice.
 */
package com.selrilia.angelschool.country.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.adapter.BaseRecyclerAdapter;
import com.selrilia.angelschool.angel.adapter.BaseViewHolder;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.country.bean.NoticeInfo;
import com.selrilia.angelschool.country.net.NewsTask;
import com.ms.square.android.expandabletextview.ExpandableTextView;

public class NoticeMyAdapter extends BaseRecyclerAdapter<NoticeInfo> {

    /**
     * Read by every ViewHolder.setData. hideSelect does not clear the item flags, so earlier
     * selections reappear when the mode is shown again and are still counted by getDelId.
     */
    private boolean isShow=false;
    public boolean isShow(){
        return isShow;
    }
    public void showSelect(){
        isShow=true;
        notifyDataSetChanged();
    }
    public void hideSelect(){
        isShow=false;
        notifyDataSetChanged();
    }
    /**
     * Toggles one item's flag. The index must be within data's bounds or List.get throws.
     */
    public void select(int index){
        if(data.get(index).isSelect()){
            data.get(index).setSelect(false);
        }else{
            data.get(index).setSelect(true);
        }
        notifyDataSetChanged();
    }
    public void selectAll(){
        for (int i = 0; i <data.size() ; i++) {
            data.get(i).setSelect(true);
        }
        notifyDataSetChanged();
    }
    public void unSelectAll(){
        for (int i = 0; i <data.size() ; i++) {
            data.get(i).setSelect(false);
        }
        notifyDataSetChanged();
    }
    /**
     * Joins the ids of selected items in list order with commas, then drops the trailing comma.
     * Example: for items with ids 3, 5 and 7 where 3 and 7 are selected, the loop builds "3,7,"
     * and the method returns "3,7". With nothing selected the string stays empty and is returned
     * as is, so substring is never called on an empty string.
     */
    public String getDelId(){
        String ids="";
        for (int i = 0; i <data.size() ; i++) {
            if(data.get(i).isSelect())
                ids+=data.get(i).getId()+",";
        }
        if(!TextUtils.isEmpty(ids))
            ids=ids.substring(0,ids.length()-1);
        return ids;
    }
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.adapter_notice_list);
    }

    class ViewHolder extends BaseViewHolder<NoticeInfo> {

        private TextView tvTime;
        private ExpandableTextView tvDesc;
        private TextView tvTitle;
        private ImageView ivSelect;
        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Only this constructor assigns the four view fields. OnCreateViewHolder uses it, which is
         * what lets setData touch them without null checks.
         */
        public ViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            tvTime =(TextView) $(R.id.tv_time);
            tvDesc =(ExpandableTextView)$(R.id.expand_text_view);
            tvTitle =(TextView)$(R.id.tv_title);
            ivSelect =(ImageView)$(R.id.iv_select);
        }

        @Override
        public void setData(final NoticeInfo data, int position) {
            super.setData(data, position);
            tvTime.setText(data.getCreate_time());
            tvTitle.setText(data.getTitle());
            tvDesc.setText(data.getContent());
            // A new listener is set on each bind so that it captures the item now shown in this
            // recycled row, not one bound earlier.
            tvDesc.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    // Only the expand transition sends the read request, and it does so on every
                    // expansion; collapsing sends nothing. Neither result handler changes the row.
                    if(isExpanded){
                        NewsTask.readNotice(data.getId(), new HttpCallBack.CommonCallback() {
                            @Override
                            public boolean onError(ErrorStatus errorStatus) {
                                return false;
                            }

                            @Override
                            public void onSuccessData(Object result) {

                            }
                        });
                    }

                }
            });
            // The icon uses GONE rather than INVISIBLE, so it takes no space when selection mode
            // is off.
            if(isShow) {
                ivSelect.setVisibility(View.VISIBLE);
                if(data.isSelect()){
                    ivSelect.setImageResource(R.mipmap.yixz);
                }else{
                    ivSelect.setImageResource(R.mipmap.weixz);
                }
            }else {
                ivSelect.setVisibility(View.GONE);
            }
        }
    }

}
