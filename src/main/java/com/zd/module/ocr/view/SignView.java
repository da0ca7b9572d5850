/*
 * Hosts a SignaturePad under a hint text and reports a character as done once the writer pauses.
 * Each stroke restarts a 1.5-second message on SignHandler, and clearing the pad cancels it. When
 * the message fires, the pad's transparent bitmap goes to the SignedOverListener. After
 * onDestroyed, the pad's events no longer schedule anything.
 */
package com.zd.module.ocr.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.zd.module.ocr.R;

/**
 * 签名模块
 */

public class SignView extends RelativeLayout {

    /**
     * The Handler is built when the view is constructed, so its messages run on that thread's
     * looper, normally the UI thread.
     */
    private SignHandler mSignHandler=new SignHandler(new SignedListener() {
        @Override
        public void onSignOver() {
            Log.e("alex", "*******Mr.alex*******:onSignOver-没继续写了-" + "签字完成了！");
            onCurWordSignOver();
        }
    });
    private TextView mCurSignWordHintBack;
    private final SignaturePad mSignWordPad;
    private SignedOverListener mSignOverListener;

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = inflate(context, R.layout.zd_living_widget_sign_view, this);

        mCurSignWordHintBack = view.findViewById(R.id.zd_notary_sign_tv_sign_back_word);
        mSignWordPad = view.findViewById(R.id.zd_notary_sign_word_pad);

        mSignWordPad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
            }

            @Override
            public void onSigned() {
                if (mSignHandler == null) {
                    return;
                }
                mSignHandler.removeMessages(SignHandler.SIGN_OVER);
                // Removing the pending message before posting again means only the last stroke's
                // 1.5 s delay counts, so continuous writing delays the callback.
                mSignHandler.sendEmptyMessageDelayed(SignHandler.SIGN_OVER, 1500L);
            }

            @Override
            public void onClear() {
                if (mSignHandler == null) {
                    return;
                }
                mSignHandler.removeMessages(SignHandler.SIGN_OVER);
            }
        });

    }
    private void onCurWordSignOver() {
        if (mSignWordPad == null) {
            return;
        }
        // The bitmap is taken before the listener check. With no listener set, the finished
        // character is discarded.
        Bitmap bitmap = mSignWordPad.getTransparentSignatureBitmap();
        if (mSignOverListener ==null){
            return;
        }
        mSignOverListener.onSignBitmapCome(bitmap);
    }
    public void setSignOverListener(SignedOverListener call) {
        mSignOverListener = call;
    }

    /**
     * 释放内部的 Handler，之后不再处理新的签名事件
     */
    public void onDestroyed() {
        // A character still waiting for its 1.5 s pause is dropped with the view.
        if (mSignHandler != null) {
            mSignHandler.removeMessages(SignHandler.SIGN_OVER);
        }
        // Nulling the handler makes the pad's onSigned and onClear return early from now on.
        mSignHandler = null;
    }

    public void clearCurWord() {
        if (mSignWordPad == null) {
            return;
        }
        mSignWordPad.clear();
    }

    public void setCurSignWord(String word) {
        if (mCurSignWordHintBack != null) {
            mCurSignWordHintBack.setText(word);
        }
    }

    /**
     * Shows or hides only the pad, not the hint text. GONE also takes it out of the layout.
     */
    public void setEnable(Boolean show) {
        if (mSignWordPad != null) {
            mSignWordPad.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public interface SignedOverListener {
        void onSignBitmapCome(Bitmap bitmap);
    }

    /**
     * Static so it holds no reference to the outer view. Only SIGN_OVER is acted on; other message
     * codes are ignored.
     */
    static class SignHandler extends Handler {

        static final int SIGN_OVER =  1;
        private final SignedListener mSignListener;

        public SignHandler(SignedListener call) {
            mSignListener = call;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SIGN_OVER) {
                mSignListener.onSignOver();
            }
        }
    }

    public interface SignedListener{
        void onSignOver();
    }


}
