// Stand-in for Tencent TRTC SDK (TRTCCloudListener): room callbacks, all empty by default.
package com.tencent.trtc;

import android.os.Bundle;

public abstract class TRTCCloudListener {
    /** result > 0: ms taken to enter; result < 0: error code. */
    public void onEnterRoom(long result) {}

    public void onExitRoom(int reason) {}

    public void onRemoteUserEnterRoom(String userId) {}

    public void onRemoteUserLeaveRoom(String userId, int reason) {}

    public void onUserVideoAvailable(String userId, boolean available) {}

    public void onError(int errCode, String errMsg, Bundle extraInfo) {}
}
