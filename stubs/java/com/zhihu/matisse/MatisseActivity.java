// Stand-in for Matisse (com.zhihu.matisse): a grid of the pictures on external storage (plus an optional camera cell); returns the chosen paths.
package com.zhihu.matisse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MatisseActivity extends Activity {
    private static final int COLUMNS = 3, MAX_DEPTH = 7, MAX_FILES = 1000, REQUEST_CAPTURE = 1;
    private final List<File> mImages = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private SelectionCreator mSpec;
    private boolean mCameraCell;
    private File mCaptureFile;
    private Button mApply;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpec = SelectionCreator.sCurrent;
        if (mSpec == null) {
            finish();
            return;
        }
        setRequestedOrientation(mSpec.orientation);
        setTitle("选择图片");
        mCameraCell = mSpec.capture && mSpec.captureStrategy != null;
        // Pictures are found by walking external storage file by file, at most depth 7 and 1000
        // files, skipping names that begin with a dot and matching by extension, then sorted
        // newest first by modification time. Matisse itself reads the media store, so pictures
        // outside this walk or past these caps never show here.
        collect(Environment.getExternalStorageDirectory(), 0);
        mImages.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        final int cell = getResources().getDisplayMetrics().widthPixels / COLUMNS;

        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mImages.size() + (mCameraCell ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout frame = new FrameLayout(MatisseActivity.this);
                frame.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                TextView badge = new TextView(MatisseActivity.this);
                badge.setTextColor(Color.WHITE);
                badge.setGravity(Gravity.CENTER);
                if (mCameraCell && position == 0) {
                    badge.setText("拍照");
                    frame.setBackgroundColor(Color.DKGRAY);
                    frame.addView(badge, new FrameLayout.LayoutParams(cell, cell));
                    return frame;
                }
                File file = image(position);
                ImageView image = new ImageView(MatisseActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                frame.addView(image, new FrameLayout.LayoutParams(cell, cell));
                ColorDrawable placeholder = new ColorDrawable(Color.LTGRAY);
                if (mSpec.imageEngine != null) {
                    mSpec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (cell * mSpec.thumbnailScale), placeholder, image, Uri.fromFile(file));
                } else {
                    image.setImageDrawable(placeholder);
                }
                int order = mSelected.indexOf(file.getAbsolutePath());
                if (order >= 0) {
                    badge.setText(mSpec.countable ? String.valueOf(order + 1) : "✓");
                    badge.setBackgroundColor(Color.parseColor("#CC1E8AE8"));
                    int size = cell / 4;
                    frame.addView(badge, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
                }
                return frame;
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (mCameraCell && position == 0) capture();
            else toggle(image(position).getAbsolutePath());
        });
        grid.setOnItemLongClickListener((parent, view, position, id) -> {
            if (mCameraCell && position == 0) return false;
            preview(image(position));
            return true;
        });

        mApply = new Button(this);
        mApply.setOnClickListener(v -> finishWith(mSelected));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(mApply);
        setContentView(root);
        updateApply();
    }

    private File image(int position) {
        return mImages.get(position - (mCameraCell ? 1 : 0));
    }

    private void toggle(String path) {
        if (!mSelected.remove(path)) {
            // At the limit, a tap on an unselected picture is ignored without any message, unlike
            // Matisse, which tells the user the maximum is reached.
            if (mSelected.size() >= mSpec.maxSelectable) return;
            mSelected.add(path);
        }
        mAdapter.notifyDataSetChanged();
        updateApply();
    }

    private void updateApply() {
        mApply.setText("使用(" + mSelected.size() + "/" + mSpec.maxSelectable + ")");
        mApply.setEnabled(!mSelected.isEmpty());
    }

    private void preview(File file) {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(this);
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        int w = getResources().getDisplayMetrics().widthPixels, h = getResources().getDisplayMetrics().heightPixels;
        if (mSpec.imageEngine != null) mSpec.imageEngine.loadImage(this, w, h, image, Uri.fromFile(file));
        dialog.show();
    }

    /** Takes a picture into a new file shared through the caller's FileProvider authority. */
    private void capture() {
        File dir = mSpec.captureStrategy.isPublic ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) return;
        mCaptureFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, mSpec.captureStrategy.authority, mCaptureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) != null) startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && mCaptureFile != null && mCaptureFile.length() > 0) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(mCaptureFile.getAbsolutePath());
            finishWith(paths);
        }
    }

    private void finishWith(ArrayList<String> paths) {
        // Only the path list is put in the result. Matisse also returns the chosen content Uris
        // under a separate extra, which this stub leaves out, so a caller reading that Uri extra
        // gets null here.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(paths)));
        finish();
    }

    /** Pictures of the chosen types below dir, skipping hidden entries, bounded in depth and count. */
    private void collect(File dir, int depth) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null || depth > MAX_DEPTH) return;
        for (File child : children) {
            if (mImages.size() >= MAX_FILES) return;
            if (child.getName().startsWith(".")) continue;
            if (child.isDirectory()) collect(child, depth + 1);
            else for (MimeType type : mSpec.mimeTypes) {
                if (type.matches(child.getName())) {
                    mImages.add(child);
                    break;
                }
            }
        }
    }
}
