// Stand-in for the Baidu location SDK: the address part of a result (no device here, so it stays empty).
package com.baidu.location;

public class Address {
    public String address;
}
