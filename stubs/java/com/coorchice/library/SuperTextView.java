// Stand-in for SuperTextView (com.coorchice.library): a TextView drawn on a rounded, filled, stroked background with an optional state drawable.
package com.coorchice.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Paints its background with a single GradientDrawable holding the corner, fill and stroke, and
 * shows the state drawable as a start compound drawable. The library draws that drawable itself in
 * a chosen mode and reads many more attributes, which this stub ignores.
 */
public class SuperTextView extends TextView {
    private final GradientDrawable mBackground = new GradientDrawable();
    private float mCorner;
    private int mSolid = Color.TRANSPARENT, mStrokeColor = Color.BLACK;
    private float mStrokeWidth;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read by attribute name: stv_corner, stv_solid, stv_stroke_width, stv_stroke_color, stv_state_drawable.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("stv_corner".equals(name)) mCorner = dimension(attrs, i);
            else if ("stv_solid".equals(name)) mSolid = color(attrs, i);
            else if ("stv_stroke_width".equals(name)) mStrokeWidth = dimension(attrs, i);
            else if ("stv_stroke_color".equals(name)) mStrokeColor = color(attrs, i);
            else if ("stv_state_drawable".equals(name)) {
                int res = attrs.getAttributeResourceValue(i, 0);
                if (res != 0) setDrawable(ContextCompat.getDrawable(context, res));
            }
        }
        refresh();
    }

    public SuperTextView setSolid(int color) {
        mSolid = color;
        refresh();
        return this;
    }

    /** Shows the state drawable at the start of the text. */
    public SuperTextView setDrawable(Drawable drawable) {
        Drawable[] current = getCompoundDrawablesRelative();
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, current[1], current[2], current[3]);
        return this;
    }

    private void refresh() {
        mBackground.setCornerRadius(mCorner);
        mBackground.setColor(mSolid);
        mBackground.setStroke(Math.round(mStrokeWidth), mStrokeColor);
        setBackground(mBackground);
    }

    private int color(AttributeSet attrs, int i) {
        int res = attrs.getAttributeResourceValue(i, 0);
        return res != 0 ? ContextCompat.getColor(getContext(), res) : Color.parseColor(attrs.getAttributeValue(i));
    }

    private float dimension(AttributeSet attrs, int i) {
        int res = attrs.getAttributeResourceValue(i, 0);
        if (res != 0) return getResources().getDimension(res);
        String v = attrs.getAttributeValue(i).trim();
        int end = 0;
        while (end < v.length() && (Character.isDigit(v.charAt(end)) || v.charAt(end) == '.' || v.charAt(end) == '-')) end++;
        float number = Float.parseFloat(v.substring(0, end));
        String unit = v.substring(end);
        int type = unit.startsWith("px") ? TypedValue.COMPLEX_UNIT_PX : unit.startsWith("sp") ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP;
        return TypedValue.applyDimension(type, number, getResources().getDisplayMetrics());
    }
}
