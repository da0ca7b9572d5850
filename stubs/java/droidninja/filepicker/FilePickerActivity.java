// Stand-in for FilePicker (droidninja.filepicker): lists the photos or documents found on external storage (or defers to the system picker) and returns the chosen Uris.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FilePickerActivity extends Activity {
    static final String EXTRA_TYPE = "filepicker.type", EXTRA_MAX_COUNT = "filepicker.max", EXTRA_THEME = "filepicker.theme";
    static final int TYPE_PHOTO = 1, TYPE_DOC = 2;
    private static final List<String> PHOTO_EXT = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    private static final List<String> DOC_EXT = Arrays.asList("pdf", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "txt");
    private static final int MAX_DEPTH = 7, MAX_FILES = 500, REQUEST_SYSTEM = 1;

    private final List<File> mFiles = new ArrayList<>();
    private boolean mPhoto;
    private int mMaxCount;
    private ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        mPhoto = getIntent().getIntExtra(EXTRA_TYPE, TYPE_PHOTO) == TYPE_PHOTO;
        mMaxCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_COUNT, 1));
        setTitle(mPhoto ? "选择图片" : "选择文档");
        // Files are found by walking external storage, at most depth 7 and 500 files, skipping
        // dot-named entries and matching only by extension, then sorted newest first. The
        // FilePicker library reads the media store instead, so its lists can differ from these.
        collect(Environment.getExternalStorageDirectory(), 0, mPhoto ? PHOTO_EXT : DOC_EXT);
        mFiles.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> names = new ArrayList<>();
        for (File f : mFiles) names.add(f.getName() + "\n" + f.getParent());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button system = new Button(this);
        system.setText("从其他位置选择…");
        system.setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(mPhoto ? "image/*" : "*/*");
            if (!mPhoto) pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf", "text/plain",
                    "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                    "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation"});
            startActivityForResult(pick, REQUEST_SYSTEM);
        });
        root.addView(system);
        mList = new ListView(this);
        mList.setChoiceMode(mMaxCount > 1 ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        mList.setAdapter(new ArrayAdapter<>(this, mMaxCount > 1 ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names));
        mList.setOnItemClickListener((parent, view, position, id) -> {
            if (mMaxCount == 1) finishWith(new ArrayList<>(Arrays.asList(Uri.fromFile(mFiles.get(position)))));
            else if (mList.getCheckedItemCount() > mMaxCount) mList.setItemChecked(position, false);
        });
        root.addView(mList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (mMaxCount > 1) {
            Button done = new Button(this);
            done.setText("完成");
            done.setOnClickListener(v -> {
                ArrayList<Uri> chosen = new ArrayList<>();
                for (int i = 0; i < mFiles.size(); i++) if (mList.isItemChecked(i)) chosen.add(Uri.fromFile(mFiles.get(i)));
                finishWith(chosen);
            });
            root.addView(done);
        }
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SYSTEM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            finishWith(new ArrayList<>(Arrays.asList(data.getData())));
        }
    }

    private void finishWith(ArrayList<Uri> uris) {
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(mPhoto ? "SELECTED_PHOTOS" : "SELECTED_DOCS", uris));
        finish();
    }

    /** Files below dir with a wanted extension, skipping hidden entries, bounded in depth and count. */
    private void collect(File dir, int depth, List<String> extensions) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null || depth > MAX_DEPTH) return;
        for (File child : children) {
            if (mFiles.size() >= MAX_FILES) return;
            if (child.getName().startsWith(".")) continue;
            if (child.isDirectory()) collect(child, depth + 1, extensions);
            else {
                String name = child.getName().toLowerCase(Locale.ROOT);
                if (extensions.contains(name.substring(name.lastIndexOf('.') + 1))) mFiles.add(child);
            }
        }
    }
}
