/*
 * Mutable pair of a circle's colour int and its radius in pixels; both are 0 until set, and
 * nothing here checks them.
 */
package com.zd.module.ocr.view.steppers.bean;

/**
 * Colour and radius (px) of a step circle.
 */
public class CircleViewModel {
    private int color;
    private int radius;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
