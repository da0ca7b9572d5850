package com.zd.module.ocr.ui.sign;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.zd.module.ocr.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The user's hand on a signature pad, and the device parts of recorded signing: the bound record service, the
 *  screen-capture consent (a projection the system would hand over) and the camera preview surface. */
final class SignSteps {

    private SignSteps() {
    }

    /** One stroke across the pad. */
    static void write(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 8; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, MotionEvent.ACTION_MOVE, 20 + 12 * i, 20 + 6 * i, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 116, 68, 0));
    }

    /** Writes one character in the SignView and pauses until it is taken (1.5 s without a stroke). */
    static void writeCharacter(Activity activity) {
        write(activity.findViewById(R.id.zd_notary_sign_word_pad));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    /** The system binds ScreenRecordService (Robolectric hands out no binder by itself). */
    static void recordService() {
        ScreenRecordService service = Robolectric.buildService(ScreenRecordService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ScreenRecordService.class), service.onBind(new Intent()));
    }

    /** The camera preview becomes available, then the user answers the screen-capture request. */
    static void consent(Activity activity, boolean allow) {
        TextureView preview = activity.findViewById(R.id.living_video_view);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 220, 220);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (!allow) {
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
            return;
        }
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(SignSteps.class.getClassLoader(),
                new Class[]{IMediaProjection.class}, (p, method, args) -> method.getReturnType() == boolean.class ? Boolean.TRUE
                        : method.getReturnType() == int.class ? 0 : null);
        Binder token = new Binder();
        token.attachInterface(projection, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtras(extras));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the first character shows
    }
}
