/*
 * Wraps the library's time picker builder. Each overridden setter passes its value to the parent
 * setter, which records it in mPickerOptions, and returns this builder typed as
 * TimePickerViewBuilder, so a chain of calls still reaches this class's build. build hands the
 * collected options to a TimePickerViewDialog. A setter not overridden here returns the parent
 * type, so calling one mid-chain leaves the chain typed as the parent builder, whose build is
 * declared to return the parent's view type.
 */
package com.zd.module.ocr.view.timepicker;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * pickerview's TimePickerBuilder whose setters chain as this type and whose build gives a
 * TimePickerViewDialog.
 */
public class TimePickerViewBuilder extends TimePickerBuilder {

    public TimePickerViewBuilder(Context context, OnTimeSelectListener listener) {
        super(context, listener);
    }

    @Override
    public TimePickerViewBuilder setLayoutRes(int res, CustomListener customListener) {
        super.setLayoutRes(res, customListener);
        return this;
    }

    @Override
    public TimePickerViewBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        super.setTimeSelectChangeListener(listener);
        return this;
    }

    @Override
    public TimePickerViewBuilder addOnCancelClickListener(View.OnClickListener cancelListener) {
        super.addOnCancelClickListener(cancelListener);
        return this;
    }

    @Override
    public TimePickerViewBuilder setDate(Calendar date) {
        super.setDate(date);
        return this;
    }

    @Override
    public TimePickerViewBuilder setRangDate(Calendar startDate, Calendar endDate) {
        super.setRangDate(startDate, endDate);
        return this;
    }

    @Override
    public TimePickerViewBuilder setType(boolean[] type) {
        super.setType(type);
        return this;
    }

    @Override
    public TimePickerViewBuilder isDialog(boolean isDialog) {
        super.isDialog(isDialog);
        return this;
    }

    @Override
    public TimePickerViewBuilder isCyclic(boolean cyclic) {
        super.isCyclic(cyclic);
        return this;
    }

    @Override
    public TimePickerViewDialog build() {
        // Settings must be made before this call, which passes the options collected so far to the
        // new dialog.
        return new TimePickerViewDialog(mPickerOptions);
    }
}
