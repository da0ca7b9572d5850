// Stand-in for Tencent LiteAV SDK (TXLiteAVCode): the error codes the app reads.
package com.tencent.liteav;

public class TXLiteAVCode {
    public static final int ERR_NULL = 0;
    /** Entering the room failed. */
    public static final int ERR_ROOM_ENTER_FAIL = -3301;
}
