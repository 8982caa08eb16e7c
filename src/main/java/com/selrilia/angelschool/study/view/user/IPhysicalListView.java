/*
 * Callback that receives the list of Physical evaluation records once they are fetched.
 */
package com.selrilia.angelschool.study.view.user;

import com.selrilia.angelschool.study.bean.Physical;

import java.util.List;

public interface IPhysicalListView {

    /**
     * 获取学生身体状态测评列表
     * @param physicalList
     */
    void onGetPhysicalList(List<Physical> physicalList);

}
