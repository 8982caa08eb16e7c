package com.selrilia.angelschool.study.net.callback;

/**
 * 请求列表标志，用于区分同一处调用不同的API返回不同结果
 *
 */
public enum ApiFlag {

	 /**
    * 用户登录接口
    */
   LOGIN
}
