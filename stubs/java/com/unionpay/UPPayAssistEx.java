// Stand-in for the UnionPay plugin helper: there is no plugin to install, so this does nothing.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    public static void installUPPayPlugin(Context context) {
    }
}
