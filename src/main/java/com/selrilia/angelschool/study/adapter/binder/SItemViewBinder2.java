package com.selrilia.angelschool.study.adapter.binder;

/**
 * Both builds rows and fills them.
 */
public interface SItemViewBinder2<T_Bean, T_Holder> extends SItemViewGener<T_Holder>, SItemViewSetter<T_Bean, T_Holder> {
}
