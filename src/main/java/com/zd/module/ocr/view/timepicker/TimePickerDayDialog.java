/*
 * Replaces the base dialog's six-column setting with only the first three flags, year, month and
 * day in the base class's flag order, and turns on cycling, after super.onCreate() has created the
 * builder.
 */
package com.zd.module.ocr.view.timepicker;

import android.content.Context;

import com.zd.module.ocr.view.timepicker.interfaces.TimePickerInterface;

/**
 * 时间选择范围为 -120至+80年
 */
public class TimePickerDayDialog extends TimePickerDialog {

    public TimePickerDayDialog(Context context) {
        super(context);
    }

    public TimePickerDayDialog(Context context, TimePickerInterface timeSelect) {
        super(context, timeSelect);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mTimeBuilder.setType(new boolean[]{true, true, true, false, false, false}).isCyclic(true);
    }


}
