// Stand-in for Tencent LiteAV SDK (TXBeautyManager): keeps the beauty settings the app asks for.
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    private int beautyStyle;
    private float beautyLevel;
    private float whitenessLevel;

    public void setBeautyStyle(int style) { beautyStyle = style; }

    public void setBeautyLevel(float level) { beautyLevel = level; }

    public void setWhitenessLevel(float level) { whitenessLevel = level; }

    public int getBeautyStyle() { return beautyStyle; }

    public float getBeautyLevel() { return beautyLevel; }

    public float getWhitenessLevel() { return whitenessLevel; }
}
