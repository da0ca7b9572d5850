/*
 * Robolectric tests for the version update page, the privacy document pages, the loading dialog,
 * the date pattern and notifications. Each test starts from the logged-in account of
 * AccountFixture and works against the stub server's account routes. Activities are opened through
 * Screens, so tearDown can destroy them, and the intents they start are awaited in order. tearDown
 * also puts the published version back, so a version published by one test does not reach the
 * next.
 */
package com.talvovan.finance.notary.ui.activity;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galsavan.basecore.utils.DateUtils;
import com.galsavan.basecore.utils.LoadDataStatusDialog;
import com.talvovan.finance.notary.AccountFixture;
import com.talvovan.finance.notary.R;
import com.talvovan.finance.notary.Screens;
import com.talvovan.finance.notary.bean.UpdateVersionBean;
import com.talvovan.finance.notary.notification.NotificationHelper;
import com.talvovan.finance.notary.notification.bean.BigTextStyleData;
import com.talvovan.finance.notary.notification.bean.FullScreenData;
import com.talvovan.finance.notary.ui.login.RegisterActivity;
import com.talvovan.finance.notary.ui.main.MainActivity;
import com.talvovan.finance.notary.ui.person.PersonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import static com.talvovan.finance.notary.Screens.awaitNext;
import static com.talvovan.finance.notary.Screens.click;
import static com.talvovan.finance.notary.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A13 version update, A14 web doc and privacy pages, A15 notifications. */
@RunWith(RobolectricTestRunner.class)
public class AppPagesTest {

    /**
     * The Robolectric application, used to build intents and to reach its cache directory, assets
     * and notification service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AccountFixture.loggedIn();
    }

    @After
    public void tearDown() throws Exception {
        // Restores the published version to code 1, "1.0.0", with no content and no forced update.
        // This undoes any newer version a test published.
        AccountFixture.accounts().publish(1, "1.0.0", "", false);
        Screens.closeAll();
    }

    @Test
    public void newerVersionOpensUpdateThatDownloadsAndInstalls() throws Exception {
        // A published version code of 2 is what has MainActivity start VersionUpdateActivity. Its
        // content string is then expected on the update screen.
        AccountFixture.accounts().publish(2, "2.0.0", "修复若干问题", false);
        open(new Intent(app, MainActivity.class));
        VersionUpdateActivity update = open(awaitNext(VersionUpdateActivity.class));
        assertEquals("修复若干问题", ((TextView) update.findViewById(R.id.update_version_content)).getText().toString());
        // The write-storage permission is granted on the shadow application before the download
        // button is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(update, R.id.update_version_load_btn);

        // The install step is an ACTION_VIEW intent carrying the APK mime type and a content URI
        // from the app's file provider authority.
        Intent install = awaitNext(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.talvovan.finance.notary.fileprovider", install.getData().getAuthority());
        // The URI's last path segment names the downloaded file under cacheDir/notary/. Its length
        // must be 200 * 1024 = 204800 bytes.
        File apk = new File(app.getCacheDir(), "notary/" + install.getData().getLastPathSegment());
        assertEquals(200 * 1024, apk.length());
        assertEquals("下载完成", ((TextView) update.findViewById(R.id.update_version_load_status)).getText().toString());
        // After handing the APK to the installer, the update page shows its finished status and
        // finishes itself.
        assertTrue(update.isFinishing());
    }

    @Test
    public void forcedUpdateKeepsBackFromClosingAndLatestVersionOpensNothing() throws Exception {
        // The bean is built directly with a version code and the force flag and passed as the
        // UPDATE_INFO extra, so no server call is involved.
        UpdateVersionBean bean = new UpdateVersionBean();
        bean.setVersionCode(3);
        bean.setForceUpdate(true);
        VersionUpdateActivity update = open(new Intent(app, VersionUpdateActivity.class).putExtra(VersionUpdateActivity.UPDATE_INFO, bean));
        update.onBackPressed();
        // With force update set, back does not finish the page.
        assertFalse(update.isFinishing());

        open(new Intent(app, MainActivity.class));
        // No newer version is published in this test, so after 1.5 s MainActivity must have
        // started no activity.
        Screens.pass(1500);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void updateDownloadOutlivesPauseAndEndsAtDestroy() {
        UpdateVersionBean bean = new UpdateVersionBean();
        bean.setVersionCode(3);
        ActivityController<VersionUpdateActivity> update = Robolectric.buildActivity(VersionUpdateActivity.class,
                new Intent(app, VersionUpdateActivity.class).putExtra(VersionUpdateActivity.UPDATE_INFO, bean)).setup();
        // Observable.never never completes by itself, so completion can only come from the
        // lifecycle binding. It stays open through pause and stop and completes at destroy.
        TestObserver<Object> download = Observable.never().compose(update.get().bindToLifecycle()).test();
        update.pause().stop();
        download.assertNotComplete();
        update.destroy();
        download.assertComplete();
    }

    @Test
    public void statusDialogTakesTextAndImageBeforeShownAndDefaultDatePatternFormats() throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        // A dialog that is never shown takes a tip image without failing. The second dialog gets
        // its text before show and must display it in loading_data_text.
        LoadDataStatusDialog.createDialog(register).setTipImage(R.mipmap.ic_launcher);
        LoadDataStatusDialog.CustomDataDialog dialog = LoadDataStatusDialog.createDialog(register);
        dialog.setText("加载中");
        dialog.show();
        assertEquals("加载中", ((TextView) dialog.findViewById(R.id.loading_data_text)).getText().toString());
        dialog.dismiss();
        SimpleDateFormat format = new SimpleDateFormat(DateUtils.DEFAULT_PATTERN, Locale.CHINA);
        // Parsing and then formatting gives back the same string only if DEFAULT_PATTERN matches
        // that layout of date and time fields.
        assertEquals("2024-01-02 03:04:05", format.format(format.parse("2024-01-02 03:04:05")));
    }

    @Test
    public void privacyPagesLoadTheirDocuments() throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        // Screens.next is used without waiting, so WebDocActivity has to be started within the
        // click and the 50 ms pass that follows it.
        click(register, R.id.register_private_protocol_btn);
        WebDocActivity doc = open(Screens.next(WebDocActivity.class));
        // The WebView is the first child of web_doc_container, and its shadow records the last URL
        // loaded.
        String url = shadowOf((android.webkit.WebView) ((android.view.ViewGroup) doc.findViewById(R.id.web_doc_container)).getChildAt(0)).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacy.html", url);
        // Removing the asset URL prefix leaves the asset path, here privacy.html, which must open
        // from the app's assets as an HTML page.
        try (InputStream page = app.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<html"));
        }

        PersonActivity person = open(PersonActivity.class);
        click(person, R.id.person_private_item);
        // The personal page's privacy item opens ShowProtocolActivity, whose WebView is the first
        // child of protocol_container_layout.
        ShowProtocolActivity protocol = open(Screens.next(ShowProtocolActivity.class));
        assertEquals("隐私条款", ((TextView) protocol.findViewById(R.id.tv_title)).getText().toString());
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) protocol.findViewById(R.id.protocol_container_layout)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/privacy.html"));
    }

    @Test
    public void notificationsArePostedOnChannelsOfTheirImportance() {
        // PendingIntent requires a mutability flag on recent API levels; FLAG_IMMUTABLE fits an
        // intent that only opens the launcher.
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent(app, LauncherActivity.class), PendingIntent.FLAG_IMMUTABLE);
        BigTextStyleData text = new BigTextStyleData(R.mipmap.ic_launcher, "公证进度", "您的公证已受理", "notary_msg", "公证消息");
        text.setPendingIntent(open);
        // The ids 1001 and 1002 are how the posted notifications are found again in the shadow
        // notification manager.
        NotificationHelper.getInstance().buildBigTextNotification(app, 1001, text);
        FullScreenData call = new FullScreenData(R.mipmap.ic_launcher, "视频公证", "公证员邀请您视频", "notary_call", "视频呼叫");
        call.setPendingIntent(open);
        NotificationHelper.getInstance().buildFullScreen(app, 1002, call);

        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification posted = manager.getNotification(1001);
        assertEquals("notary_msg", posted.getChannelId());
        assertEquals("您的公证已受理", posted.extras.getString(Notification.EXTRA_BIG_TEXT));
        // Both channels, named by the ids given in the data objects, are expected at high
        // importance. The full-screen one must also carry a fullScreenIntent.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, NotificationHelper.getInstance().getChannel("notary_msg").getImportance());
        Notification full = manager.getNotification(1002);
        assertEquals("notary_call", full.getChannelId());
        assertNotNull(full.fullScreenIntent);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, NotificationHelper.getInstance().getChannel("notary_call").getImportance());
    }
}
