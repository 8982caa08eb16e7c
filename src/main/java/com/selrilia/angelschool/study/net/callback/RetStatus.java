package com.selrilia.angelschool.study.net.callback;

/**
 * 返回结果状态
 *
 */
public enum RetStatus {
	
	/**
	 * 无网络连接
	 */
	NETWORK_UNAVAILABLE,

	/**
	 * 服务器无法访问
	 */
	SERVER_NOT_REACHABLE,
	/**
	 * 返回数据格式不正确，无法解析
	 */
	WRONG_DATA_FROMAT,
	/**
	 * API返回结果为空，或者参数错误导致的结果为空
	 */
	NULL_OR_BLANK,
	
	/**
	 * 成功
	 */
    SUCCESS,
    
    /**
     * 首先使用缓存，不需要当做出错处理
     */
    SUCCESS_PRELOAD_CACHE,
    /**
     * 失败
     */
    FAILURE
}
