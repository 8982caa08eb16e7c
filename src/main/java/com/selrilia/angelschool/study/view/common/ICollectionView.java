package com.selrilia.angelschool.study.view.common;

/**
 * Receives the outcome of a collect request for one model id and type.
 */
public interface ICollectionView {

    /**
     * 收藏结果回调
     * @param modelId 模型id
     * @param modelType 模型类型
     */
    void onGetCollectResult(String modelId, String modelType, boolean succeed);

}
