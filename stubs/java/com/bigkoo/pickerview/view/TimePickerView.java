// Stand-in for Android-PickerView (com.bigkoo.pickerview): a dialog of NumberPicker wheels (year..second) kept inside a date range.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Shows platform NumberPicker wheels in a plain Dialog, where the library draws its own wheel
 * views. Each wheel move rebuilds the date, clamps it into the range and narrows the wheels'
 * bounds. With isDialog false, the dialog here is pinned to the window bottom, whereas the library
 * adds the picker to the activity's decor view.
 */
public class TimePickerView implements View.OnClickListener {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] OFFSET = {0, 1, 0, 0, 0, 0};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    /** Resource id names the wheels take when the app defines them. */
    private static final String[] ID_NAMES = {"year", "month", "day", "hour", "min", "second"};

    protected final PickerOptions mPickerOptions;
    private final Dialog mDialog;
    private final NumberPicker[] mWheels = new NumberPicker[6];
    private final Calendar mStart, mEnd;
    private Calendar mCurrent = Calendar.getInstance();
    private View mClickView, mConfirm, mCancel;

    public TimePickerView(PickerOptions options) {
        mPickerOptions = options;
        Context context = options.context;
        mStart = options.startDate != null ? (Calendar) options.startDate.clone() : bound(1900, 0, 1, 0, 0, 0);
        mEnd = options.endDate != null ? (Calendar) options.endDate.clone() : bound(2100, 11, 31, 23, 59, 59);
        if (options.date != null) mCurrent = (Calendar) options.date.clone();

        LinearLayout wheelRow = null;
        View root;
        if (options.layoutRes != 0) {
            root = LayoutInflater.from(context).inflate(options.layoutRes, new FrameLayout(context), false);
            View slot = root.findViewById(context.getResources().getIdentifier("timepicker", "id", context.getPackageName()));
            if (slot instanceof LinearLayout) {
                wheelRow = (LinearLayout) slot;
                wheelRow.removeAllViews();
            }
        } else {
            LinearLayout bar = new LinearLayout(context);
            mCancel = button(context, bar, "取消");
            View spacer = new View(context);
            bar.addView(spacer, new LinearLayout.LayoutParams(0, 1, 1));
            mConfirm = button(context, bar, "确定");
            root = bar;
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (wheelRow == null) {
            wheelRow = new LinearLayout(context);
            content.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type == null || i >= options.type.length || !options.type[i]) continue;
            final int index = i;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setId(context.getResources().getIdentifier(ID_NAMES[i], "id", context.getPackageName()));
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setFormatter(value -> (value < 10 && index > 0 ? "0" : "") + value + LABELS[index]);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheel(index, newVal - OFFSET[index]));
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mWheels[i] = wheel;
        }
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(content);
        Window window = mDialog.getWindow();
        if (window != null && !options.isDialog) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        refresh();
        if (options.customListener != null) options.customListener.customLayout(root);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /** Hands the selected date to the OnTimeSelectListener. */
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(mCurrent.getTime(), mClickView);
        }
    }

    public void setDate(Calendar date) {
        if (date == null) return;
        mCurrent = (Calendar) date.clone();
        refresh();
    }

    @Override
    public void onClick(View v) {
        mClickView = v;
        if (v == mConfirm) returnData();
        else if (v == mCancel && mPickerOptions.cancelListener != null) mPickerOptions.cancelListener.onClick(v);
        dismiss();
    }

    private void onWheel(int index, int value) {
        int[] v = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) v[i] = mCurrent.get(FIELDS[i]);
        v[index] = value;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(v[0], v[1], 1, v[3], v[4], v[5]);
        c.set(Calendar.DAY_OF_MONTH, Math.min(v[2], c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        mCurrent = c;
        refresh();
        if (mPickerOptions.timeSelectChangeListener != null) mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(mCurrent.getTime());
    }

    /** Clamps the date into the range and sets each wheel's bounds (narrowed at the range's ends) and value. */
    private void refresh() {
        if (mCurrent.before(mStart)) mCurrent = (Calendar) mStart.clone();
        if (mCurrent.after(mEnd)) mCurrent = (Calendar) mEnd.clone();
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int f = FIELDS[i], value = mCurrent.get(f);
            int min = atStart ? mStart.get(f) : mCurrent.getActualMinimum(f);
            int max = atEnd ? mEnd.get(f) : mCurrent.getActualMaximum(f);
            if (mWheels[i] != null) {
                mWheels[i].setMinValue(min + OFFSET[i]);
                mWheels[i].setMaxValue(max + OFFSET[i]);
                mWheels[i].setValue(value + OFFSET[i]);
                mWheels[i].setWrapSelectorWheel(mPickerOptions.cyclic);
            }
            atStart &= value == mStart.get(f);
            atEnd &= value == mEnd.get(f);
        }
    }

    private TextView button(Context context, LinearLayout bar, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.parseColor("#FF057DFF"));
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(this);
        bar.addView(button);
        return button;
    }

    private static Calendar bound(int y, int m, int d, int h, int min, int s) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m, d, h, min, s);
        return c;
    }
}
