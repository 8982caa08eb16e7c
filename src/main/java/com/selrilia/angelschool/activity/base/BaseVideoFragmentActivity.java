/*
 * Requires subclasses to implement setFullScreen, switching full-screen on or off.
 */
package com.selrilia.angelschool.activity.base;

public abstract class BaseVideoFragmentActivity extends BaseFragmentActivity {
    public abstract void setFullScreen(boolean fullScreen);
}
