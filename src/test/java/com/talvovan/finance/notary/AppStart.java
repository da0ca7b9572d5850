/*
 * Drives the app from its LAUNCHER activity through each activity it goes on to start, to watch
 * the real start path against the in-process stub server. The loop builds and sets up each
 * activity from the intent that started it, lets settle run the app's looper and threads, and has
 * show print the visible texts and write a PNG. The next started intent, which the application
 * shadow hands out once, becomes the following screen. settle and show are public static so other
 * tests can wait and capture the same way.
 */
package com.talvovan.finance.notary;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (host part only): starts the stub server, points the app at it, runs the manifest's LAUNCHER activity under
 * Robolectric with the manifest's application, then every activity the app starts, printing each screen it reaches and
 * saving a PNG of it under target/screens/.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // TestServer.start points AppApi, ZzSdkApi and every NotarySdkConfig at the server, so it
        // has to run before any activity is built.
        System.out.println("stub server: " + TestServer.start().url());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only the first match is used; if the package declares no LAUNCHER activity, the list is
        // empty and get(0) throws.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        Intent next = launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        // The run ends when a screen starts nothing, and in any case after ten screens, so
        // activities that keep starting one another cannot loop forever.
        for (int screen = 1; next != null && screen <= 10; screen++) {
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // The wait comes from the notary.wait system property, for example -Dnotary.wait=5000,
            // and is 2500 ms if the property is unset.
            settle(Long.getLong("notary.wait", 2500));
            show(screen, activity);
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // shown once; null ends the loop.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    /** Lets the app's timers, threads and posted work run for a while. */
    public static void settle(long millis) throws InterruptedException {
        // The wall clock is used, not the looper clock, because the app's background threads run
        // in real time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // idle runs only the tasks due now on the paused main looper; the 50 ms sleep gives
            // other threads time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // This final idle drains work posted during the last sleep. With millis 0 the loop is
        // skipped and only this drain runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("screen " + screen + ": " + activity.getClass().getSimpleName() + " " + texts);
        // A decor view that has not been laid out reports 0, and a zero-sized bitmap cannot be
        // created, so 480 by 800 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480, height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, screen 2 showing MainActivity is written to
        // target/screens/2-MainActivity.png, relative to the working directory.
        File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth-first in child order. An invisible or gone view hides its whole
     * subtree, and empty texts are skipped. EditText extends TextView, so typed input is listed
     * too.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
