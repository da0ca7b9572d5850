/*
 * Shows only the first two columns, year and month in the base class's order, and turns on
 * cycling; the call follows super.onCreate() because mTimeBuilder is null until then.
 */
package com.zd.module.ocr.view.timepicker;

import android.content.Context;

import com.zd.module.ocr.view.timepicker.interfaces.TimePickerInterface;

/**
 * 时间选择范围为 -120至+80年
 */
public class TimePickerMonthDialog extends TimePickerDialog {

    public TimePickerMonthDialog(Context context) {
        super(context);
    }

    public TimePickerMonthDialog(Context context, TimePickerInterface timeSelect) {
        super(context, timeSelect);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mTimeBuilder.setType(new boolean[]{true, true, false, false, false, false}).isCyclic(true);
    }


}
