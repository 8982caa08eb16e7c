/*
 * Requires each subclass of BaseFragmentActivity to implement setFullScreen, which turns
 * full-screen mode on or off.
 */
package com.selrilia.angelschool.angel.activity.base;

public abstract class BaseVideoFragmentActivity extends BaseFragmentActivity {


    public abstract void setFullScreen(boolean fullScreen);
}
