package com.selrilia.plugin;

/**
 * 十六进制串与图片的转换（HomePageActivity 只创建了实例，没有调用它的方法）
 */
public class Hex2Image {
}
