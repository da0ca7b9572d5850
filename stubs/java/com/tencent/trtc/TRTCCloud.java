// Stand-in for Tencent TRTC SDK (TRTCCloud): no media; records the room, views and audio the app asks for, and lets a run report remote users through the listener.
package com.tencent.trtc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.liteav.TXLiteAVCode;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class TRTCCloud {
    private static TRTCCloud sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final Map<String, Boolean> remoteUsers = new LinkedHashMap<>(); // user id -> video available
    private final Map<String, TXCloudVideoView> remoteViews = new LinkedHashMap<>();
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams roomParams;
    private TRTCCloudDef.TRTCVideoEncParam videoEncParam;
    private int appScene = -1;
    private boolean inRoom, destroyed, localAudio, frontCamera;
    private TXCloudVideoView localView;

    private TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) sInstance = new TRTCCloud();
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) sInstance.destroyed = true;
        sInstance = null;
    }

    /** For tests: the live shared instance, or null, without creating one. */
    public static synchronized TRTCCloud peekSharedInstance() {
        return sInstance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /** Enters asynchronously: onEnterRoom(elapsed ms) on the main looper, or onEnterRoom(error) + onError when the params are unusable. */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        roomParams = params;
        appScene = scene;
        if (params == null || TextUtils.isEmpty(params.userId) || params.roomId <= 0) {
            inRoom = false;
            deliver(l -> l.onEnterRoom(TXLiteAVCode.ERR_ROOM_ENTER_FAIL));
            deliver(l -> l.onError(TXLiteAVCode.ERR_ROOM_ENTER_FAIL, "enter room failed: no user id or room id", new Bundle()));
            return;
        }
        inRoom = true;
        deliver(l -> l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start)));
    }

    public void exitRoom() {
        boolean was = inRoom;
        inRoom = false;
        remoteUsers.clear();
        stopAllRemoteView();
        stopLocalPreview();
        final TRTCCloudListener l = listener; // the listener set when leaving hears onExitRoom
        if (was && l != null) mainHandler.post(() -> l.onExitRoom(0));
    }

    public void startLocalAudio() { localAudio = true; }

    public void stopLocalAudio() { localAudio = false; }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        if (localView != null && localView != view) localView.setStreamUserId(null);
        localView = view;
        if (view != null) view.setStreamUserId(roomParams != null && roomParams.userId != null ? roomParams.userId : "");
    }

    public void stopLocalPreview() {
        if (localView != null) localView.setStreamUserId(null);
        localView = null;
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        TXCloudVideoView old = remoteViews.put(userId, view);
        if (old != null && old != view) old.setStreamUserId(null);
        if (view != null) view.setStreamUserId(userId);
    }

    public void stopRemoteView(String userId) {
        TXCloudVideoView old = remoteViews.remove(userId);
        if (old != null) old.setStreamUserId(null);
    }

    public void stopAllRemoteView() {
        for (String userId : new ArrayList<>(remoteViews.keySet())) stopRemoteView(userId);
    }

    public TXBeautyManager getBeautyManager() { return beautyManager; }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) { videoEncParam = param; }

    // ---- test hooks: a run reports what remote users do; callbacks arrive on the main looper ----

    /** A remote user joins with video: onRemoteUserEnterRoom then onUserVideoAvailable(true). */
    public void simulateRemoteUserEnter(String userId) {
        requireInRoom();
        if (remoteUsers.containsKey(userId)) return;
        remoteUsers.put(userId, true);
        deliver(l -> l.onRemoteUserEnterRoom(userId));
        deliver(l -> l.onUserVideoAvailable(userId, true));
    }

    /** A remote user (already in the room) turns video on or off. */
    public void simulateUserVideoAvailable(String userId, boolean available) {
        requireInRoom();
        Boolean was = remoteUsers.get(userId);
        if (was == null) throw new IllegalStateException(userId + " is not in the room");
        remoteUsers.put(userId, available);
        if (was != available) deliver(l -> l.onUserVideoAvailable(userId, available));
    }

    /** A remote user leaves: onUserVideoAvailable(false) if the video was on, then onRemoteUserLeaveRoom(userId, reason). */
    public void simulateRemoteUserLeave(String userId, int reason) {
        Boolean video = remoteUsers.remove(userId);
        if (video == null) return;
        stopRemoteView(userId);
        if (video) deliver(l -> l.onUserVideoAvailable(userId, false));
        deliver(l -> l.onRemoteUserLeaveRoom(userId, reason));
    }

    /** Reports an SDK error through onError. */
    public void simulateError(int errCode, String errMsg) {
        deliver(l -> l.onError(errCode, errMsg, new Bundle()));
    }

    // ---- what the app asked for ----

    public TRTCCloudListener getListener() { return listener; }

    public TRTCCloudDef.TRTCParams getRoomParams() { return roomParams; }

    public int getAppScene() { return appScene; }

    public boolean isInRoom() { return inRoom; }

    public boolean isDestroyed() { return destroyed; }

    public boolean isLocalAudioStarted() { return localAudio; }

    public boolean isFrontCamera() { return frontCamera; }

    public TXCloudVideoView getLocalPreviewView() { return localView; }

    public TXCloudVideoView getRemoteView(String userId) { return remoteViews.get(userId); }

    public Map<String, TXCloudVideoView> getRemoteViews() { return Collections.unmodifiableMap(remoteViews); }

    public List<String> getRemoteUserIds() { return new ArrayList<>(remoteUsers.keySet()); }

    public TRTCCloudDef.TRTCVideoEncParam getVideoEncoderParam() { return videoEncParam; }

    private void requireInRoom() {
        if (!inRoom || destroyed) throw new IllegalStateException("not in a room");
    }

    /** Posts a callback to the main looper; it reaches the listener set at delivery time, if any. */
    private void deliver(Consumer<TRTCCloudListener> call) {
        mainHandler.post(() -> {
            TRTCCloudListener l = listener;
            if (l != null && !destroyed) call.accept(l);
        });
    }
}
