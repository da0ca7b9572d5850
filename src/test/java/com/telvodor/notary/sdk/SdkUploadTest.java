/*
 * Robolectric tests for the page's upload actions zzUploadOnlyImage and zzUploadImageFile. Each
 * test triggers the action, answers the picker request the activity started by calling pick, and
 * then waits for the page's uploadMaterialFileCallback call. It parses that call's JSON to check
 * the file type and that the returned URLs serve the picked bytes. file writes the chosen file
 * under external storage, and fetch reads a URL back as raw bytes; SdkShareTest also uses fetch.
 */
package com.telvodor.notary.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.FileUtils;
import com.telvodor.notary.sdk.utils.file.MediaScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import com.yanzhenjie.permission.PermissionActivity;

import droidninja.filepicker.FilePickerActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** S3: the page asks for an image or a document (the permissions asked first where not granted); the picker's choice is uploaded and the page gets its urls and type. */
@RunWith(RobolectricTestRunner.class)
public class SdkUploadTest {

    @Test
    public void s3_onlyImage_pickerChoiceIsUploadedAndReportedToThePage() throws Exception {
        SdkFixture sdk = SdkFixture.open();
        // The text opens with the two bytes that start a JPEG file, and ISO_8859_1 turns each
        // character into exactly one byte.
        byte[] photo = "\u00ff\u00d8photo of a contract".getBytes(StandardCharsets.ISO_8859_1);
        sdk.action("zzUploadOnlyImage", "");
        // Image choices come back under SELECTED_PHOTOS.
        pick(sdk, "SELECTED_PHOTOS", file("DCIM/contract.jpg", photo));

        JSONObject callback = JSON.parseObject(sdk.await("uploadMaterialFileCallback", 5000));
        assertEquals("jpg", callback.getString("fileType"));
        // The file URL and the scan URL both have to serve the exact uploaded bytes.
        assertArrayEquals(photo, fetch(callback.getString("fileUrl")));
        assertArrayEquals(photo, fetch(callback.getString("scanUrl")));
    }

    @Test
    public void s3_firstUploadAsksThroughTheLibrarysDeclaredScreen_thenPicksAndUploads() throws Exception {
        SdkFixture sdk = SdkFixture.open();
        String[] asked = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        // All three permissions are denied, so the action has to ask for them before it opens the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        // Only screens declared in the manifest can start now, so the request must go through the
        // permission library's own activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as a device: only declared screens start
        sdk.action("zzUploadOnlyImage", "");
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false); // the system's permission dialog is not here

        // The permission screen is built from the intent it was given, and its last request holds
        // the permissions it asked the system for.
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(asked, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // A new int array is all zeros, which is PERMISSION_GRANTED for every permission.
        screen.onRequestPermissionsResult(request.requestCode, asked, new int[asked.length]);
        // The 300 ms settle lets the granted result reach the fragment, which then opens the
        // picker.
        sdk.settle(300);
        byte[] photo = "\u00ff\u00d8first photo".getBytes(StandardCharsets.ISO_8859_1);
        pick(sdk, "SELECTED_PHOTOS", file("DCIM/first.jpg", photo));
        assertArrayEquals(photo, fetch(JSON.parseObject(sdk.await("uploadMaterialFileCallback", 5000)).getString("fileUrl")));
    }

    @Test
    public void s3_imageFile_documentChoiceGoesThroughTheSignedFormUpload() throws Exception {
        SdkFixture sdk = SdkFixture.open();
        // The bytes form a minimal PDF header, so the picked file is a PDF.
        byte[] pdf = "%PDF-1.4 1 0 obj << /Type /Page >> endobj".getBytes(StandardCharsets.ISO_8859_1);
        sdk.action("zzUploadImageFile", "");
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("请选择您要上传的文件类型！", shadowOf(choice).getMessage().toString());
        // The positive button chooses documents, which open the document picker.
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();  // 文档
        sdk.settle(300);
        // Document choices come back under SELECTED_DOCS.
        pick(sdk, "SELECTED_DOCS", file("Download/合同.pdf", pdf));

        JSONObject callback = JSON.parseObject(sdk.await("uploadMaterialFileCallback", 5000));
        assertEquals("pdf", callback.getString("fileType"));
        // For a document, scanUrl is the same as downloadUrl.
        assertEquals(callback.getString("downloadUrl"), callback.getString("scanUrl"));
        assertArrayEquals(pdf, fetch(callback.getString("fileUrl")));
    }

    @Test
    public void s3_imageFile_documentChoiceOpensThePickerWhenWeChatsFolderCannotBeMade() throws Exception {
        SdkFixture sdk = SdkFixture.open();
        File folder = new File(MediaScanner.WXFolderPath);
        folder.getParentFile().mkdirs();
        FileUtils.delete(folder);
        // An empty file sits at the folder's path, so the folder cannot be created there.
        Files.write(folder.toPath(), new byte[0]);  // a file where the folder would be
        sdk.action("zzUploadImageFile", "");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();  // 文档
        sdk.settle(300);
        // The blocking file is removed once the picker has been started, so the upload that
        // follows runs normally.
        folder.delete();
        pick(sdk, "SELECTED_DOCS", file("Download/说明.pdf", "%PDF-1.4".getBytes(StandardCharsets.ISO_8859_1)));
        assertEquals("pdf", JSON.parseObject(sdk.await("uploadMaterialFileCallback", 5000)).getString("fileType"));
    }

    @Test
    public void s3_imageFile_imageChoiceOpensThePhotoPicker_andCancelUploadsNothing() throws Exception {
        SdkFixture sdk = SdkFixture.open();
        sdk.action("zzUploadImageFile", "");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button chooses images.
        sdk.settle(100);
        ShadowActivity.IntentForResult picker = shadowOf(sdk.activity).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // A cancelled pick with no data must lead to no upload.
        shadowOf(sdk.activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        // Waiting 500 ms without a callback returns null.
        assertNull(sdk.await("uploadMaterialFileCallback", 500));
    }

    /** The picker (stand-in) answers the request the fragment made with the chosen file. */
    static void pick(SdkFixture sdk, String key, File chosen) throws Exception {
        // Only the next request started for a result is read, so each call answers one picker.
        ShadowActivity.IntentForResult picker = shadowOf(sdk.activity).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The result holds a list with just one file URI under the given key, the shape the
        // fragment reads.
        Intent result = new Intent().putParcelableArrayListExtra(key, new ArrayList<>(Arrays.asList(Uri.fromFile(chosen))));
        shadowOf(sdk.activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
    }

    static File file(String path, byte[] bytes) throws Exception {
        // The file sits under external storage; parent folders are created and any existing file
        // is overwritten.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    static byte[] fetch(String url) throws Exception {
        // The whole body is read through a plain URL stream, with no SDK networking involved.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
