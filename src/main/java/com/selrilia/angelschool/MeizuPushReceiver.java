/*
 * Subclasses Umeng's Meizu push receiver and adds no behaviour of its own.
 */
package com.selrilia.angelschool;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

public class MeizuPushReceiver extends UmengMeizuPushReceiver {

}
