/*
 * Day-level picker with cycling, like the day variant, that also sets isShowForever in both
 * constructors so the forever button shows; pressing it reports a selection with no date and
 * closes the dialog.
 */
package com.zd.module.ocr.view.timepicker;

import android.content.Context;

import com.zd.module.ocr.view.timepicker.interfaces.TimePickerInterface;

/**
 * 时间选择范围为 -120至+80年
 */
public class TimePickerForeverDialog extends TimePickerDialog {

    public TimePickerForeverDialog(Context context) {
        super(context);
        isShowForever = true;
    }

    public TimePickerForeverDialog(Context context, TimePickerInterface timeSelect) {
        super(context, timeSelect);
        isShowForever = true;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mTimeBuilder.setType(new boolean[]{true, true, true, false, false, false}).isCyclic(true);
    }


}
