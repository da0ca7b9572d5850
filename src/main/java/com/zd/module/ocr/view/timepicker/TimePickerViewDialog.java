package com.zd.module.ocr.view.timepicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.TimePickerView;

/**
 * The date/time picker the OCR time dialogs show: pickerview's TimePickerView built from
 * TimePickerViewBuilder's options.
 */
public class TimePickerViewDialog extends TimePickerView {

    public TimePickerViewDialog(PickerOptions options) {
        super(options);
    }
}
