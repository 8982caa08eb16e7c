package com.selrilia.plugin;

/**
 * 文件工具（HomePageActivity 与 MyReceiver 只声明了这个类型的字段，没有调用它的方法）
 */
public class FileUtils {
}
