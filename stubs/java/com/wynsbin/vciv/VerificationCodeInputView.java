// Stand-in for VerificationCodeInput (com.wynsbin.vciv): a row of digit boxes fed by one hidden EditText; the listener hears every change and the full code.
package com.wynsbin.vciv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VerificationCodeInputView extends FrameLayout {
    /** Number of digits: attribute vciv_et_number, default 4. */
    private final int mNumber;
    private final TextView[] mBoxes;
    private final EditText mEditText;
    private OnInputListener mListener;

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int number = 4;
        // Reads only vciv_et_number, matched by its bare attribute name, and ignores the library's
        // other styling attributes such as box width, height, spacing and colours, which are fixed
        // below. Input is always numeric, whatever input type the layout asks for.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("vciv_et_number".equals(attrs.getAttributeName(i))) number = attrs.getAttributeIntValue(i, 4);
        }
        mNumber = Math.max(1, number);
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        mBoxes = new TextView[mNumber];
        for (int i = 0; i < mNumber; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.BLACK);
            GradientDrawable line = new GradientDrawable();
            line.setStroke(Math.round(dp), Color.parseColor("#FFCCCCCC"));
            line.setCornerRadius(4 * dp);
            box.setBackground(line);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Math.round(44 * dp), Math.round(48 * dp));
            lp.setMargins(Math.round(6 * dp), 0, Math.round(6 * dp), 0);
            row.addView(box, lp);
            mBoxes[i] = box;
        }
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mEditText = new EditText(context);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mNumber)});
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setBackground(null);
        mEditText.setCursorVisible(false);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < mNumber; i++) mBoxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                if (mListener == null) return;
                mListener.onInput();
                if (s.length() == mNumber) mListener.onComplete(s.toString());
            }
        });
        addView(mEditText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setOnInputListener(OnInputListener listener) {
        mListener = listener;
    }

    public interface OnInputListener {
        /** All digits are typed. */
        void onComplete(String code);

        /** The typed text changed. */
        void onInput();
    }
}
