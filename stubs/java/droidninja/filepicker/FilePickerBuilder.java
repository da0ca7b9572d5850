// Stand-in for FilePicker (droidninja.filepicker): starts FilePickerActivity for photos or documents; the result carries ArrayList<Uri> under "SELECTED_PHOTOS" / "SELECTED_DOCS".
package droidninja.filepicker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public class FilePickerBuilder {
    private int mMaxCount = 9;
    private int mTheme;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        mTheme = theme;
        return this;
    }

    public void pickPhoto(Fragment fragment, int requestCode) {
        start(fragment, FilePickerActivity.TYPE_PHOTO, requestCode);
    }

    public void pickFile(Fragment fragment, int requestCode) {
        start(fragment, FilePickerActivity.TYPE_DOC, requestCode);
    }

    private void start(Fragment fragment, int type, int requestCode) {
        Intent intent = new Intent(fragment.requireContext(), FilePickerActivity.class)
                .putExtra(FilePickerActivity.EXTRA_TYPE, type)
                .putExtra(FilePickerActivity.EXTRA_MAX_COUNT, mMaxCount)
                .putExtra(FilePickerActivity.EXTRA_THEME, mTheme);
        fragment.startActivityForResult(intent, requestCode);
    }
}
