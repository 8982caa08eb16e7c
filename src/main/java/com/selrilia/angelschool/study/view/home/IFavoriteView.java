/*
 * Adds two favorites callbacks to ICollectionView: the saved favorite list, and the content of
 * those favorites delivered as exercises.
 */
package com.selrilia.angelschool.study.view.home;

import com.selrilia.angelschool.study.bean.ExerciseBean;
import com.selrilia.angelschool.study.bean.Favorite;
import com.selrilia.angelschool.study.view.common.ICollectionView;

import java.util.List;

public interface IFavoriteView extends ICollectionView{
	void onGetFavoriteList (List<Favorite> data);
	void onGetFavoriteContent (List<ExerciseBean> data);
}
