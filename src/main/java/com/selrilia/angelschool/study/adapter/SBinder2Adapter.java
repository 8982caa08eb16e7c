/*
 * Lets a subclass act as its own row builder and data setter by passing itself as both callbacks
 * to SBaseAdapter, starting from an empty list when none is given.
 */
package com.selrilia.angelschool.study.adapter;

import com.selrilia.angelschool.study.adapter.binder.SItemViewBinder2;

import java.util.ArrayList;
import java.util.List;

public abstract class SBinder2Adapter<T_Bean, T_Holder> extends
        SBaseAdapter implements SItemViewBinder2<T_Bean, T_Holder> {

    public SBinder2Adapter(List<T_Bean> beans) {
        setBinder(beans, this, this);
    }

    public SBinder2Adapter() {
        setBinder(new ArrayList<T_Bean>(), this, this);
    }

}
