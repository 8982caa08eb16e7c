package com.selrilia.angelschool.study.adapter.pager;

import java.util.Collection;

/**
 * An adapter whose items can be cleared and added in bulk.
 */
public interface SPagerAdapterBase {
    void clear();

    void addAll(Collection<?> beans);
}
