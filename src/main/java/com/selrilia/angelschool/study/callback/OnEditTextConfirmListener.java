/*
 * Single-method callback that hands a confirmed string content to its implementer.
 */
package com.selrilia.angelschool.study.callback;

public interface OnEditTextConfirmListener {
    void onConfirm(String content);

}
