/*
 * Date picker contract: onTimeSelect takes one or more dates as varargs, and Dialog's date setters
 * and build return Dialog so calls can be chained.
 */
package com.zd.module.ocr.view.timepicker.interfaces;

import java.util.Date;

public interface TimePickerInterface {
    void onTimeSelect(Date... date);

    interface Dialog {
        Dialog build();

        void showPicker();

        void dismissPicker();

        void setOnTimeSelect(TimePickerInterface listener);

        Dialog setStartDate(Date date);

        Dialog setEndDate(Date date);

        boolean isShowing();

        void updateSelectDate(Date date);
    }

}
