// Stand-in for Android-PickerView (com.bigkoo.pickerview): the settings a builder collects for a picker view.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public View.OnClickListener cancelListener;
    /** Custom layout (0 = built-in bar with cancel/confirm); wheels go into its view with id "timepicker" if present. */
    public int layoutRes;
    public CustomListener customListener;
    public Calendar date, startDate, endDate;
    /** Shown wheels: year, month, day, hour, minute, second. */
    public boolean[] type = {true, true, true, true, true, true};
    public boolean isDialog;
    public boolean cyclic;
}
