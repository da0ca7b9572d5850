package com.talvovan.finance.notary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wynsbin.vciv.VerificationCodeInputView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test steps through the app's screens: open an intent, type, click, wait for the next started activity or toast. */
public final class Screens {

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Screens() {
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        OPEN.add(controller);
        T activity = (T) controller.setup().get();
        pass(100);
        return activity;
    }

    public static <T extends Activity> T open(Class<T> type) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Takes an opened activity through stop and restart, as when the user comes back to it. */
    public static void comeBack(Activity activity) throws Exception {
        for (ActivityController<?> controller : OPEN) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().start().resume();
            }
        }
        pass(50);
    }

    /**
     * Destroys every activity opened here (static listeners such as EventBus and countdowns let go of them) and signs
     * the app out, so no state passes to the next test in the sandbox.
     */
    public static void closeAll() {
        GlobalContext.setUser(null);
        for (ActivityController<?> controller : OPEN) {
            for (Runnable step : new Runnable[]{controller::pause, controller::stop, controller::destroy}) {
                try {
                    step.run();
                } catch (RuntimeException ignored) {
                    // a step the activity has already passed
                }
            }
        }
        OPEN.clear();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Types into a code-input view, focused first as the user's tap does (Robolectric reports focus only when told). */
    public static void typeCode(Activity activity, int id, String code) {
        EditText edit = ((VerificationCodeInputView) activity.findViewById(id)).getEditText();
        edit.requestFocus();
        shadowOf(activity).setCurrentFocus(edit);
        edit.setText(code);
    }

    /** Clicks and lets the main looper run. */
    public static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        pass(50);
    }

    /** Clicks the confirm (right) button of the dialog on screen. */
    public static void confirmDialog() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        dialog.findViewById(R.id.dialog_right_tv).performClick();
        pass(50);
    }

    /** Lets real time pass for the app's threads and moves the main looper's clock along (postDelayed work runs). */
    public static void pass(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the app until the condition holds (requests answered, timers run), failing after 15 s. */
    public static void until(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            pass(50);
        }
    }

    /** The next activity the app started, which must be of this type. */
    public static Intent next(Class<?> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for the app to start an activity, which must be of this type. */
    public static Intent awaitNext(Class<?> expected) throws Exception {
        until(expected.getSimpleName() + " started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(expected);
    }

    /** Waits for the app to start an activity by action (for example ACTION_VIEW). */
    public static Intent awaitNext(String action) throws Exception {
        until(action + " started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(action, next.getAction());
        return next;
    }

    /** Drops the record of started activities. */
    public static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    public static void awaitToast(String text) throws Exception {
        until("toast " + text, () -> text.equals(toast()));
    }

    /** The text of the latest toast (ToastUtils puts it in a custom view), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return toast.getView() == null ? null : text(toast.getView());
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
