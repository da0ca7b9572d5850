package com.zd.module.ocr.view.steppers.bean;

/**
 * Colour and width (px) of a step line; leftY and rightY are the top and bottom of its band.
 */
public class LineViewModel {
    private int color;
    private int width;
    private float leftY;
    private float rightY;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public float getLeftY() {
        return leftY;
    }

    public void setLeftY(float leftY) {
        this.leftY = leftY;
    }

    public float getRightY() {
        return rightY;
    }

    public void setRightY(float rightY) {
        this.rightY = rightY;
    }
}
