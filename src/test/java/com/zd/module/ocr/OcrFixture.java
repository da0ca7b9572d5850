package com.zd.module.ocr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.talvovan.finance.notary.AppStart;
import com.zd.module.ocr.factory.ZdOcrApi;
import com.zd.module.ocr.ui.idcard.bean.ZdOcrIdCardUpdateInfoRequest;
import com.zhihu.matisse.MatisseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device and the user for the OCR module: pictures and recordings carry what a reader finds in them as
 * key=value lines (see stubserver.OcrRoutes), the picker is driven through the Matisse stand-in, the front camera is a
 * Robolectric ShadowCamera, and a recording is written into the file the app records to (the recorder shadow writes none).
 */
public final class OcrFixture {

    public static final String ID = "110101199003077774";
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();
    private static long picked = System.currentTimeMillis() + 3_600_000;

    private OcrFixture() {
    }

    /** Grants the permissions the OCR screens ask for (the network ones as an install does) and fits a front camera. */
    public static void device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    /** Builds and shows an activity; {@link #closeAll()} destroys it (EventBus subscribers outlive a test otherwise). */
    public static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        AppStart.settle(300);
        return controller.get();
    }

    public static ActivityController<?> controller(Activity activity) {
        return OPENED.stream().filter(c -> c.get() == activity).findFirst().orElseThrow(IllegalStateException::new);
    }

    public static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        OPENED.clear();
    }

    /** The next started activity of this type (others started before it are skipped), or null. */
    public static Intent started(Class<?> type) {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    /** PNG bytes followed by the given key=value lines. */
    public static byte[] picture(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(16, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.write(("\n" + String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    /** The front of the fixture's card (name 张三, number {@link #ID}) with the given face. */
    public static String[] front(String face) {
        return new String[]{"name=张三", "sex=男", "nation=汉", "birthDay=1990-03-07", "address=北京市东城区正义路1号",
                "idCard=" + ID, "face=" + face};
    }

    public static final String[] BACK = {"organization=北京市公安局东城分局", "expiryDateStart=2015.01.01", "expiryDateEnd=2035.01.01"};

    /** Chooses a picture with these lines through the picker that the button opens, and hands its answer back. */
    public static void pick(Activity activity, int button, String... lines) throws Exception {
        picked += 2000;
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/card" + picked + ".png");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), picture(lines));
        file.setLastModified(picked); // the newest comes first in the picker
        activity.findViewById(button).performClick();
        AppStart.settle(100);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, request.intent).setup().get();
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        grid.performItemClick(null, 0, 0);
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppStart.settle(1500);
    }

    /** Registers the fixture's person for the business (front picture with this face), as the confirm page saves it. */
    public static void register(String businessId, String face) throws Exception {
        String url = ZdOcrApi.getInstance().uploadFile(picture(front(face))).blockingFirst().getUrl();
        ZdOcrIdCardUpdateInfoRequest person = new ZdOcrIdCardUpdateInfoRequest();
        person.setBusinessId(businessId);
        person.setName("张三");
        person.setIdCard(ID);
        person.setPhone("13800138000");
        person.setFrontUrl(url);
        person.setBackUrl(url);
        ZdOcrApi.getInstance().uploadPersonInfo(person).blockingLast("");
    }

    /** The number the liveness page shows to read aloud. */
    public static String number(Activity activity) {
        return ((TextView) activity.findViewById(R.id.living_video_number)).getText().toString();
    }

    /** Starts the liveness recording: the preview surface appears, the user taps start, the camera opens. */
    public static void start(Activity activity) throws Exception {
        TextureView preview = activity.findViewById(R.id.living_video_view);
        if (!preview.isAvailable()) {
            preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 220, 220);
        }
        activity.findViewById(R.id.living_start_btn).performClick();
        AppStart.settle(200);
    }

    /** Records a liveness video in which the person reads this number and shows this face, and waits for the result page. */
    public static void record(Activity activity, String number, String face) throws Exception {
        start(activity);
        File[] videos = new File(ZdOcrGlobalContext.VIDEO_PATH).listFiles();
        Files.write(videos[0].toPath(), ("number=" + number + "\nface=" + face + "\n").getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        TextView result = activity.findViewById(R.id.auth_verify_result);
        for (int i = 0; i < 100 && !result.isShown(); i++) {
            AppStart.settle(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000)); // the ring turns (from -1, empty)
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the TextViews under a view, space-separated. */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        List<String> texts = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        return String.join(" ", texts);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
