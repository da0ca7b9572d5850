/*
 * Keeps the first four column flags, year through hour in the base class's order, and clears
 * minute and second; set after super.onCreate() so it replaces the all-six setting, without
 * turning on cycling.
 */
package com.zd.module.ocr.view.timepicker;

import android.content.Context;

import com.zd.module.ocr.view.timepicker.interfaces.TimePickerInterface;

/**
 * 时间选择范围为 -120至+80年
 */
public class TimePickerHourDialog extends TimePickerDialog {

    public TimePickerHourDialog(Context context) {
        super(context);
    }

    public TimePickerHourDialog(Context context, TimePickerInterface timeSelect) {
        super(context, timeSelect);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mTimeBuilder.setType(new boolean[]{true, true, true, true, false, false});
    }


}
