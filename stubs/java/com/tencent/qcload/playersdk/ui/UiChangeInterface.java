// Stand-in for the Tencent video player SDK: told when the player's full-screen state flips.
package com.tencent.qcload.playersdk.ui;

public interface UiChangeInterface {
    void OnChange();
}
