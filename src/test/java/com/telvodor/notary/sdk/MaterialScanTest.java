/*
 * Tests the SDK's material viewer as the H5 page opens it with the openImage action. The fixture's
 * fragment starts MaterialScanActivity for a result, and the test builds that activity from the
 * started intent, then checks pictures, PDF pages and video. It also checks the read flags the
 * viewer hands back, which reach the page as onReadMaterial. Plain files are stored on the stub
 * server and passed by URL, while PDFs are stored through SdkRoutes by id. files.served counts the
 * downloads, so the PDF page cache can be checked. Native graphics mode gives bitmaps real pixels
 * for the picture check.
 */
package com.telvodor.notary.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvodor.notary.sdk.ui.material.MaterialScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.SdkRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S5: the page's openImage shows the materials (pictures, PDF as page images, video); the page learns what was read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialScanTest {

    /** A PDF with this many page objects. */
    static byte[] pdf(int pages) {
        // Object 1 is the Pages node with the count, and page objects are numbered from 2, so
        // pdf(2) yields objects 1, 2 and 3.
        StringBuilder text = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Pages /Count " + pages + " >> endobj\n");
        for (int i = 0; i < pages; i++) {
            text.append(i + 2).append(" 0 obj << /Type /Page /Parent 1 0 R >> endobj\n");
        }
        // ISO-8859-1 writes each character as one byte.
        return text.append("%%EOF\n").toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    static JSONObject material(String id, String name, String type, String url) {
        // An ordered JSONObject keeps keys in insertion order in the serialised JSON.
        JSONObject item = new JSONObject(true);
        item.put("id", id);
        item.put("name", name);
        item.put("type", type);
        item.put("url", url);
        // Each material starts unread; the viewer's result marks the ones it showed with 1.
        item.put("readMaterial", 0);
        return item;
    }

    /** The page's openImage: the viewer the fragment started for its result, set up. */
    static ActivityController<MaterialScanActivity> openImage(SdkFixture sdk, JSONObject materials) throws Exception {
        // The bridge call runs on its own thread and the fixture settles, so the fragment's
        // startActivityForResult has happened before the intent is read.
        sdk.action("openImage", materials.toJSONString());
        ShadowActivity.IntentForResult started = shadowOf(sdk.activity).getNextStartedActivityForResult();
        // setup takes the viewer through create, start and resume with the fragment's own intent.
        ActivityController<MaterialScanActivity> viewer = Robolectric.buildActivity(MaterialScanActivity.class, started.intent).setup();
        // Waits up to 5 s until either no PDF page container is shown (a non-PDF page is current)
        // or it holds at least one page view.
        sdk.until(() -> pdfPages(viewer.get()) == null || pdfPages(viewer.get()).getChildCount() > 0, 5000);
        sdk.settle(300);
        return viewer;
    }

    /**
     * Null when the current page has no PDF page container.
     */
    static ViewGroup pdfPages(MaterialScanActivity viewer) {
        return viewer.findViewById(R.id.ll_pdf_fragment_page_container);
    }

    @Test
    public void s5_openImage_showsEachKindAndReturnsTheReadFlags() throws Exception {
        SdkFixture sdk = SdkFixture.open();
        SdkRoutes files = SdkRoutes.of(sdk.server);
        // The PDF is stored by id with three pages, and its material gets an empty url, so its
        // content is reached through the id.
        String pdfId = files.storeFile("合同.pdf", pdf(3));
        JSONArray set = new JSONArray();
        // The picture bytes are fetched from the stub server's qrcode route and stored again, and
        // the returned value is used as the material's url.
        set.add(material("p1", "身份证", "jpg", sdk.server.store("id.jpg", SdkUploadTest.fetch(sdk.server.url() + "/qrcode/x.png"))));
        set.add(material("d1", "说明", "doc", sdk.server.store("a.doc", new byte[]{1})));
        set.add(material(pdfId, "合同", "pdf", ""));
        set.add(material("v1", "视频", "mp4", sdk.server.store("v.mp4", new byte[]{0, 0, 0, 24})));
        JSONObject materials = new JSONObject(true);
        materials.put("fileSet", set);
        // The PDF, third in the set, is the selected material.
        materials.put("selected", set.get(2));

        ActivityController<MaterialScanActivity> controller = openImage(sdk, materials);
        MaterialScanActivity viewer = controller.get();
        ViewPager pager = viewer.findViewById(R.id.vp_sm_view_pager);
        assertEquals(3, pager.getAdapter().getCount());  // the doc has no page
        // With the doc dropped, the pages are picture 0, PDF 1 and video 2, so the selected PDF
        // opens at item 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("合同", ((TextView) viewer.findViewById(R.id.tv_sm_fragment_name)).getText().toString());
        assertEquals(3, pdfPages(viewer).getChildCount());
        // The third page view is labelled index over total.
        assertEquals("3/3", ((TextView) pdfPages(viewer).getChildAt(2).findViewById(R.id.tv_rv_item_pdf_page_index)).getText().toString());
        pager.setCurrentItem(2);
        sdk.settle(200);
        assertEquals("视频", ((TextView) viewer.findViewById(R.id.tv_sm_fragment_name)).getText().toString());

        // Going back sets RESULT_OK with the updated set as the result intent.
        viewer.onBackPressed();
        Intent result = shadowOf(viewer).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // Delivers that result to the fixture's activity for the viewer's intent, as if the viewer
        // had returned to the fragment.
        shadowOf(sdk.activity).receiveResult(viewer.getIntent(), Activity.RESULT_OK, result);
        JSONArray read = JSON.parseObject(sdk.await("onReadMaterial", 1000)).getJSONArray("fileSet");
        List<Integer> flags = new ArrayList<>();
        read.forEach(item -> flags.add(((JSONObject) item).getIntValue("readMaterial")));
        // The order is p1, d1, PDF, video: the PDF was shown on opening and the video was paged
        // to.
        assertEquals(Arrays.asList(0, 0, 1, 1), flags);  // the picture was never shown, the doc can't be
    }

    @Test
    public void s5_aPictureShowsTheDownloadedImage() throws Exception {
        SdkFixture sdk = SdkFixture.open();
        JSONArray set = new JSONArray();
        set.add(material("p1", "身份证", "png", sdk.server.store("id.png", SdkUploadTest.fetch(sdk.server.url() + "/qrcode/P1.png"))));
        JSONObject materials = new JSONObject(true);
        materials.put("fileSet", set);
        // A single picture shows in its own picture view.
        ImageView picture = openImage(sdk, materials).get().findViewById(R.id.pv_pf_single_pic);
        // the black and white grid, not the one-colour loading or failure image
        assertTrue(sdk.until(() -> picture.getDrawable() instanceof BitmapDrawable && hasPixel(picture, Color.BLACK) && hasPixel(picture, Color.WHITE), 5000));
    }

    @Test
    public void s5_aVideoOfNoReportedLengthPlays() throws Exception {
        SdkFixture sdk = SdkFixture.open();
        JSONArray set = new JSONArray();
        set.add(material("v1", "视频", "mp4", sdk.server.store("v.mp4", new byte[]{0, 0, 0, 24})));
        JSONObject materials = new JSONObject(true);
        materials.put("fileSet", set);
        MaterialScanActivity viewer = openImage(sdk, materials).get();
        VideoView video = viewer.findViewById(R.id.vv_video_view);
        // a stream that reports no length: the player's and the view's duration is 0
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(shadowOf(video).getVideoPath()), new ShadowMediaPlayer.MediaInfo(0, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(shadowOf(video).getVideoPath());
        player.prepare();
        // A separately prepared player is handed to the view's prepared listener, standing in for
        // the view's own player finishing preparation.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        sdk.settle(1100);
        // After about a second of updates the seek bar progress is still 0.
        assertEquals(0, ((SeekBar) viewer.findViewById(R.id.sb_video_view)).getProgress());
    }

    private static boolean hasPixel(ImageView view, int color) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Samples every third pixel in each direction; a 100 x 100 bitmap checks 34 x 34 = 1156
        // points.
        for (int y = 0; y < bitmap.getHeight(); y += 3) {
            for (int x = 0; x < bitmap.getWidth(); x += 3) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pdfCache_pagesReusedUntilTheServerHasANewVersion() throws Exception {
        SdkFixture sdk = SdkFixture.open();
        SdkRoutes files = SdkRoutes.of(sdk.server);
        String id = files.storeFile("合同.pdf", pdf(2));
        JSONObject materials = new JSONObject(true);
        JSONArray set = new JSONArray();
        set.add(material(id, "合同", "pdf", ""));
        materials.put("fileSet", set);
        // Downloads already counted before the first open, so later counts are relative to it.
        int downloads = files.served.size();

        ActivityController<MaterialScanActivity> first = openImage(sdk, materials);
        assertEquals(2, pdfPages(first.get()).getChildCount());
        // The first open downloads the PDF once.
        assertEquals(downloads + 1, files.served.size());
        // the extracted pages are gone while the screen is open: the downloaded zip is unpacked again, not fetched
        File pages = new File(first.get().getCacheDir(), "ZzCache/" + id);
        FileUtils.delete(pages);
        // Pause and resume make the viewer rebuild the deleted pages: two files come back and no
        // new download is counted.
        first.pause().resume();
        sdk.until(pages::exists, 3000);
        assertEquals(2, pages.list().length);
        assertEquals(downloads + 1, files.served.size());
        // Destroying the screen makes the next openImage build a new viewer.
        first.pause().stop().destroy();

        ActivityController<MaterialScanActivity> second = openImage(sdk, materials);
        assertEquals(2, pdfPages(second.get()).getChildCount());
        // A new viewer of the same version reuses the cache: still one download.
        assertEquals(downloads + 1, files.served.size());
        second.pause().stop().destroy();

        // Replacing the file on the server gives a new version, which costs one more download and
        // shows four pages.
        files.replacePdf(id, pdf(4));
        ActivityController<MaterialScanActivity> third = openImage(sdk, materials);
        assertEquals(4, pdfPages(third.get()).getChildCount());
        assertEquals(downloads + 2, files.served.size());
        third.pause().stop().destroy();

        files.replacePdf(id, pdf(1));  // a shorter version: the old pages go
        assertEquals(1, pdfPages(openImage(sdk, materials).get()).getChildCount());
        // Counting the files in the cache folder shows the previous version's four page files were
        // removed, not just left out of the view.
        assertEquals(1, pages.list().length);
    }
}
