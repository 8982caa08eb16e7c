/*
 * Base for lists that show one line of text per item: a subclass only turns a bean into a string,
 * and MyBaseAdapter calls buildViewAndHolder and setViewData to inflate and fill a row holding a
 * single TextView.
 */
package com.selrilia.angelschool.study.adapter;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import java.util.List;

public abstract  class SingleLineTextAdapter<T> extends MyBaseAdapter<T, SingleLineTextAdapter.Holder> {


    public SingleLineTextAdapter(List<T> list) {
        super(list);
    }

    public SingleLineTextAdapter() {
        super();
    }

    /**
     * Returns the same text that the row at this position displays.
     */
    public final String getText(int position) {
        return getStringFromBean(get(position));
    }

    public abstract String getStringFromBean(T bean);

    @Override
    public Pair<View, Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.adapter_single_line_text, parent, false);
        Holder holder = new Holder();
        holder.tv = (TextView) v.findViewById(R.id.tv);
        return new Pair<>(v, holder);
    }

    @Override
    public void setViewData(T t, Holder holder, int position) {
        // A null item leaves whatever text the recycled row already had.
        if (t != null) {
            holder.tv.setText(getStringFromBean(t));
        }
    }

    static class Holder {
        TextView tv;
    }
}
