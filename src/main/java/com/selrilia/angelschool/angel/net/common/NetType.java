/*
 * Selects whether HttpTask sends its request as GET or POST.
 */
package com.selrilia.angelschool.angel.net.common;

/**
 * Description: NetType
 */
public enum  NetType {
    POST,
    GET
}
