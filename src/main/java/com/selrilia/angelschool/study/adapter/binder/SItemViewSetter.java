package com.selrilia.angelschool.study.adapter.binder;

/**
 * Fills a row's holder with one bean.
 */
public interface SItemViewSetter<T_Bean, T_Holder> {
    void setViewData(T_Bean bean, T_Holder holder, int position);
}
