/*
 * Reacts to each network-change broadcast by checking reachability with an asynchronous ping and
 * reporting the result to the one registered callback. A failed check always reports a close,
 * while a successful check reports an open only when the previous result was a failure. lastState
 * holds the previous result between broadcasts.
 */
package com.telvodor.notary.sdk.utils.netWorkState;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;

/**
 * 监听网络状态（变化）的广播接收者
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    private NetWorkStateCallBack mStateCall;

    /**
     * Starts true, so a successful check before any failed one produces no open callback.
     */
    private boolean lastState = true; //最后一次的网络状态

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("zhou", "*******Mr.zhou*******:onReceive-接收到网络变化");

        // The ping blocks, so it runs off the main thread; the result comes back on the main thread.
        NetworkUtils.isAvailableByPingAsync(new Utils.Consumer<Boolean>() {
            @Override
            public void accept(Boolean available) {
       if(available){ //有网
            // Example: results fail, fail, pass give two close calls and then one open call; a
            // further pass gives nothing.
            if(mStateCall!=null && !lastState){  //无网-》》有网，则回调
                mStateCall.onNetWorkOpen();
            }

            lastState = true;
       }else{ //无网
           // Unlike the open case, this fires on every failed check, even repeated ones.
           if(mStateCall!=null){
               mStateCall.onNetWorkClose();
           }

           lastState = false;
       }
            }
        });
    }

    /**
     * Only one callback is kept; a new call replaces the earlier one.
     */
    public void addNetStateCallBack(NetWorkStateCallBack stateCall){
        mStateCall = stateCall;
    }

    public void removeCallBack(){
        mStateCall = null;
    }

    public interface NetWorkStateCallBack{
        void onNetWorkOpen();

        void onNetWorkClose();
    }
}
