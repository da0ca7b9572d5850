/*
 * Keeps five of the six column flags, clearing only the last, seconds in the base class's order;
 * set after super.onCreate() creates the builder, and without the isCyclic call the day and month
 * variants make.
 */
package com.zd.module.ocr.view.timepicker;

import android.content.Context;

import com.zd.module.ocr.view.timepicker.interfaces.TimePickerInterface;

/**
 * 时间选择范围为 -120至+80年
 */
public class TimePickerMinuteDialog extends TimePickerDialog {

    public TimePickerMinuteDialog(Context context) {
        super(context);
    }

    public TimePickerMinuteDialog(Context context, TimePickerInterface timeSelect) {
        super(context, timeSelect);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mTimeBuilder.setType(new boolean[]{true, true, true, true, true, false});
    }


}
