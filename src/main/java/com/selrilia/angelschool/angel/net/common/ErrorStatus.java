/*
 * Kinds of request failure that HttpTask passes to a callback's onError.
 */
package com.selrilia.angelschool.angel.net.common;

/**
 * Description:ERROR STATE
 */
public enum  ErrorStatus {
    NETWORK_UNAVAILABLE,
    FAILURE,
    NULL_DATA,
    WRONG_DATA,
    SERVER_ERROR
}
