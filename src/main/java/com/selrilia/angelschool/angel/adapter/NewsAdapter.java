package com.selrilia.angelschool.angel.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.News;

import java.util.ArrayList;
import java.util.List;

/**
 * Short news block on the home page. The list is public because the page reads the tapped item
 * from it by row position.
 */
public class NewsAdapter extends BaseAdapter {

    private Context context;
    public List<News> newses = new ArrayList<>();

    public NewsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows, so a pull-to-refresh reload does not repeat them.
     */
    public void addAll(List<News> newses) {
        this.newses.clear();
        this.newses.addAll(newses);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newses.size();
    }

    @Override
    public Object getItem(int position) {
        return newses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_angel_news, parent, false);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        News news = newses.get(position);
        viewHolder.tvTitle.setText(Html.fromHtml(news.getTitle() == null ? "" : news.getTitle()));
        viewHolder.tvTime.setText(news.getTime());
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
    }
}
