// Stand-in for Tencent LiteAV SDK (TXCloudVideoView): a plain FrameLayout that remembers whose stream it shows.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private String streamUserId;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** The user whose video is rendered here (the local user id for the preview), or null when idle. */
    public String getStreamUserId() {
        return streamUserId;
    }

    /** Set by TRTCCloud when it starts or stops rendering into this view. */
    public void setStreamUserId(String userId) {
        streamUserId = userId;
        setContentDescription(userId);
    }
}
