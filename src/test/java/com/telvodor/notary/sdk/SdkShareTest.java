/*
 * Robolectric tests for the QR code share sheet opened by the page's zzStartQrCode action and by
 * ShareUtil.showWxShareImgDialog. The first test fetches the expected image bytes from the stub
 * server. It then checks the share button against a package manager first without and then with a
 * registered image share activity, and the save button both writing a new file and finding an
 * existing one. The second test removes the stored file and clears Glide's disk cache so both
 * buttons must fail, and it installs an RxJava error handler to prove no error goes unhandled.
 */
package com.telvodor.notary.sdk;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.bumptech.glide.Glide;
import com.talvovan.finance.notary.Screens;
import com.telvodor.notary.sdk.utils.ShareUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S4: the page's zzStartQrCode shows the dossier's QR code; it is shared to WeChat through the SDK's FileProvider or saved. */
@RunWith(RobolectricTestRunner.class)
public class SdkShareTest {

    @Test
    public void s4_qrCodeSheet_shareToWeChatAndSaveImage() throws Exception {
        SdkFixture sdk = SdkFixture.open();
        // The bytes are fetched first so the shared and saved images can be compared with them
        // exactly.
        byte[] qr = SdkUploadTest.fetch(sdk.server.url() + "/qrcode/D9.png");
        sdk.action("zzStartQrCode", "{\"dossierId\":\"D9\"}");
        // The sheet appears only after asynchronous work, so the test polls for up to 5 s until it
        // is showing.
        assertTrue(sdk.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog sheet = ShadowDialog.getLatestDialog();

        // without WeChat, sharing starts nothing
        sheet.findViewById(R.id.ll_share_to_wechat).performClick();
        sdk.settle(200);
        // With no activity that accepts the share, clicking share starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // WeChat's share screen exists on this device: the image goes to it in a chooser, as a content uri
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter sendImage = new IntentFilter(Intent.ACTION_SEND);
        sendImage.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(weChat, sendImage);
        sheet.findViewById(R.id.ll_share_to_wechat).performClick();
        sdk.settle(200);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is handed over as a content URI whose authority is the package name plus
        // ".notary.sdk.fileprovider".
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".notary.sdk.fileprovider", image.getAuthority());
        try (Cursor file = RuntimeEnvironment.getApplication().getContentResolver().query(image, null, null, null, null)) {
            file.moveToFirst();
            // The provider reports the file's size, which must equal the length of the fetched
            // image.
            assertEquals(qr.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }

        sheet.findViewById(R.id.ll_share_download_image).performClick();
        // The saved file is named after the dossier id and lives under
        // NotarySdkGlobalContext.FILES.
        File saved = new File(NotarySdkGlobalContext.FILES, "公证事项二维码_D9.png");
        sdk.until(saved::exists, 3000);
        assertEquals("下载成功-路径为：" + saved.getPath(), Screens.toast());
        assertArrayEquals(qr, Files.readAllBytes(saved.toPath()));
        // A second save finds the file already there, and the toast says so with the same path.
        sheet.findViewById(R.id.ll_share_download_image).performClick();
        assertEquals("文件已下载-路径为：" + saved.getPath(), Screens.toast());
    }

    @Test
    public void qrCodeSheet_aNewScreenGetsItsOwn_andAFailedDownloadIsSaid() throws Exception {
        SdkFixture first = SdkFixture.open();
        first.action("zzStartQrCode", "{\"dossierId\":\"D1\"}");
        assertTrue(first.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.ib_share_dialog_close).performClick();
        // A second SdkFixture.open replaces the first screen, whose sheet was closed above.
        SdkFixture sdk = SdkFixture.open();  // the first screen is gone
        String url = sdk.server.store("qr.png", SdkUploadTest.fetch(sdk.server.url() + "/qrcode/D2.png"));
        ShareUtil.getInstance().showWxShareImgDialog(sdk.activity, url, "二维码_D2");
        assertTrue(sdk.until(() -> ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The image view's context is the new activity, so the ShareUtil instance does not keep
        // the first screen.
        assertSame(sdk.activity, sheet.findViewById(R.id.iv_share_qr_code).getContext());

        // the cached image is gone and the file can no longer be fetched: sharing and saving say so
        List<Throwable> unhandled = new ArrayList<>();
        // Errors that no subscriber handles are collected here instead of being thrown, so they
        // can be asserted on at the end.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        // The stored file's key is the part of the URL after "/files/".
        sdk.server.files.remove(url.substring(url.indexOf("/files/") + "/files/".length()));
        // Glide's clearDiskCache has to run off the main thread, so a separate thread is started
        // and joined.
        Thread clear = new Thread(() -> Glide.get(sdk.activity).clearDiskCache());
        clear.start();
        clear.join();
        sheet.findViewById(R.id.ll_share_to_wechat).performClick();
        boolean shareSaid = sdk.until(() -> "二维码图片下载失败！".equals(Screens.toast()), 5000);
        // Toasts are reset so the second wait cannot be satisfied by the toast from the share
        // click.
        ShadowToast.reset();
        sheet.findViewById(R.id.ll_share_download_image).performClick();
        boolean saveSaid = sdk.until(() -> "二维码图片下载失败！".equals(Screens.toast()), 5000);
        // The default handler is restored before the assertions, so a failed assertion does not
        // leave the collector installed.
        RxJavaPlugins.reset();
        assertEquals(new ArrayList<Throwable>(), unhandled);
        assertTrue(shareSaid && saveSaid);
    }
}
