/*
 * Wraps a picker view in a dialog whose date columns subclasses choose. Callers construct it,
 * optionally set a listener and start or end dates, then call build(), which runs onCreate() to
 * configure mTimeBuilder and builds vTimePickerView from it; only then may showPicker,
 * dismissPicker, isShowing or updateSelectDate be used. The builder receives this object as its
 * OnTimeSelectListener, and onTimeSelect forwards the date to the TimePickerInterface, which the
 * forever button also notifies, without a date.
 */
package com.zd.module.ocr.view.timepicker;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.zd.module.ocr.R;
import com.zd.module.ocr.view.timepicker.interfaces.TimePickerInterface;

import java.util.Calendar;
import java.util.Date;

public abstract class TimePickerDialog implements OnTimeSelectListener, TimePickerInterface.Dialog {
    /**
     * Decides whether customLayout shows the forever button; subclasses set it in their
     * constructors so it is in place before build().
     */
    protected boolean isShowForever = false;
    private Context mContext;

    private TimePickerViewDialog vTimePickerView;
    protected TimePickerViewBuilder mTimeBuilder;
    private TimePickerInterface mTimeSelectInterface;

    //选择器的起始日期跟结束日期
    private Calendar mCurrentDate = Calendar.getInstance();
    /**
     * Handed to the builder in onCreate; setStartDate and setEndDate overwrite these in place, so
     * calling them before build() puts the new bound into the builder.
     */
    private Calendar mStartDate = Calendar.getInstance();
    private Calendar mEndDate = Calendar.getInstance();

    /**
     * The range is fixed at construction time; timeSelect may be null, and selections are then
     * dropped until setOnTimeSelect supplies a listener.
     */
    public TimePickerDialog(Context context, TimePickerInterface timeSelect) {
        mContext = context;
        mTimeSelectInterface = timeSelect;
        //时间选择范围为 -120至+80年
        mStartDate.set(mCurrentDate.get(Calendar.YEAR) - 120, mCurrentDate.get(Calendar.MONTH), mCurrentDate.get(Calendar.DATE));
        // Calendar.set(year, month, date) keeps the time of day from getInstance, so with current
        // year Y the bounds run from Y-120 to Y+80 on today's month and day, at the construction
        // time.
        mEndDate.set(mCurrentDate.get(Calendar.YEAR) + 80, mCurrentDate.get(Calendar.MONTH), mCurrentDate.get(Calendar.DATE));
    }

    public TimePickerDialog(Context context) {
        this(context, null);
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        if (mTimeSelectInterface != null) {
            mTimeSelectInterface.onTimeSelect(date);
        }
    }

    /**
     * Creates and configures mTimeBuilder but not the view; subclasses call this first and rely on
     * mTimeBuilder being non-null afterwards to change the column flags.
     */
    protected void onCreate() {
        mTimeBuilder = new TimePickerViewBuilder(mContext, this)
                .setLayoutRes(R.layout.view_time_picker_custom, new CustomListener() {
                    @Override
                    public void customLayout(View v) {

                        final TextView tvFinish = v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = v.findViewById(R.id.iv_cancel);
                        final TextView tvForever = v.findViewById(R.id.tv_forever);
                        // INVISIBLE rather than GONE keeps the button's space in the layout when
                        // it is hidden.
                        if (isShowForever) {
                            tvForever.setVisibility(View.VISIBLE);
                        } else {
                            tvForever.setVisibility(View.INVISIBLE);
                        }
                        final TextView cbLunar = v.findViewById(R.id.cb_lunar);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clicks can only happen after show, which needs build(), so
                                // vTimePickerView is already assigned here.
                                vTimePickerView.returnData();
                                vTimePickerView.dismiss();
                            }
                        });

                        tvForever.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The forever choice reports through the no-argument onTimeSelect,
                                // with no date, and closes the dialog even without a listener.
                                if (mTimeSelectInterface != null) {
                                    mTimeSelectInterface.onTimeSelect();
                                }
                                vTimePickerView.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                vTimePickerView.dismiss();
                            }
                        });

                    }
                })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    // Selection changes and the library cancel click are only logged; the custom
                    // cancel button does the closing.
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                }).addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setDate(mCurrentDate)
                .setRangDate(mStartDate, mEndDate)
                .setType(new boolean[]{true, true, true, true, true, true})
                .isDialog(true);

    }

    @Override
    public TimePickerInterface.Dialog build() {
        // onCreate must run first because it creates mTimeBuilder; each call makes a fresh builder
        // and replaces vTimePickerView.
        onCreate();
        vTimePickerView = mTimeBuilder.build();
        return this;
    }

    @Override
    public void setOnTimeSelect(TimePickerInterface timeSelect) {
        this.mTimeSelectInterface = timeSelect;
    }

    /**
     * Like dismissPicker, isShowing and updateSelectDate, this uses vTimePickerView, so build()
     * must already have been called.
     */
    @Override
    public void showPicker() {
        vTimePickerView.show();
    }

    @Override
    public void dismissPicker() {
        vTimePickerView.dismiss();
    }

    @Override
    public boolean isShowing() {
        return vTimePickerView.isShowing();
    }


    /**
     * A null date keeps the current bound; returning this lets the calls be chained before
     * build().
     */
    @Override
    public TimePickerInterface.Dialog setStartDate(Date date) {
        if (date != null) {
            mStartDate.setTime(date);
        }
        return this;
    }

    @Override
    public TimePickerInterface.Dialog setEndDate(Date date) {
        if (date != null) {
            mEndDate.setTime(date);
        }
        return this;
    }

    /**
     * A null date is ignored; otherwise the date is wrapped in a new Calendar and moved into the
     * already built view.
     */
    @Override
    public void updateSelectDate(Date date) {
        if (date == null) return;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        vTimePickerView.setDate(calendar);
    }


}
