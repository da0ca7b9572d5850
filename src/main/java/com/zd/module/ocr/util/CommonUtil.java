/*
 * Static helpers used across the module: a global click throttle, a screen size lookup, an
 * 11-digit phone format check, builders for button background drawables, bitmap concatenation and
 * a directory under the public Movies folder. The only shared state is lastClickTime, which
 * isFastDoubleClick and initClickTime read and write. drawMultiH and drawMultiV need a non-empty
 * list, because both read element 0 first.
 */
package com.zd.module.ocr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.blankj.utilcode.util.ConvertUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CommonUtil {

    public static final String SAVE_CHILD_SCREENSHOT = "Screenshots";
    public static final String SAVE_CHILD_PERSON = "Person";

    /**
     * 屏幕宽度key
     */
    public static final String SCREENWIDTH = "0";

    /**
     * 屏幕高度key
     */
    public static final String SCREENHEIGHT = "1";

    //快速点击的时间间隔
    private final static long DOUBLE_CLICK_INTERVAL = 400;
    //需要使用的变量
    private static long lastClickTime = System.currentTimeMillis();

    //初始化点击时间
    public static void initClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * 判断是否是快速双击
     *
     * @return true-> 快速双击，false->非快速双击
     */
    public static boolean isFastDoubleClick() {
        // Only accepted clicks move lastClickTime. With clicks at 0, 300 and 600 ms, 300 is
        // rejected without an update and 600 is accepted, since 600 - 0 > 400. A negative gap,
        // such as after a clock change, counts as a normal click.
        long timeD;
        long curTime = System.currentTimeMillis(); //记录本次触发事件时的时间
        timeD = curTime - lastClickTime; // 记录与上次触发的时间差
        if (0 <= timeD && timeD <= DOUBLE_CLICK_INTERVAL)//判断此时双击的时间差是否小于DOUBLE_CLICK_INTERVAL
        {
            return true;
        }
        lastClickTime = curTime;
        return false;
    }

    public static Map<String, Integer> getScreenSize(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Values are in pixels, and a new map is built on each call.
        wm.getDefaultDisplay().getMetrics(outMetrics);

        //分别用于存放屏幕宽度和高度
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;

        //以map的方式保存
        Map<String, Integer> map = new HashMap<>();
        map.put(SCREENWIDTH, width);
        map.put(SCREENHEIGHT, height);

        return map;
    }

    //获取屏幕宽度
    public static Integer getScreenWidth(Context context) {
        // Never null, because getScreenSize always puts this key.
        return getScreenSize(context).get(SCREENWIDTH);
    }

    /**
     * 验证手机格式
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        if (str == null) {
            return false;
        }
        // Wrong lengths are rejected before the pattern is compiled. The pattern needs a leading 1
        // followed by ten digits: "12345678901" passes and "22345678901" fails.
        if (str.length() != 11) {
            return false;
        }

        String regExp = "^1[0-9]{10}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * @param normalColor  normal时的颜色
     * @param pressedColor pressed时的颜色
     * @param corners      圆角大小
     */
    public static StateListDrawable createSelectorForBtn(int normalColor, int pressedColor, float corners) {
        // corners is in dp; createRoundCornerShapeDrawable converts it to pixels.
        Drawable drawableNormal = createRoundCornerShapeDrawable(corners, normalColor);
        Drawable drawablePressed = createRoundCornerShapeDrawable(corners, pressedColor);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so the pressed entry must come
        // before the empty set, which matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawablePressed);
        stateListDrawable.addState(new int[]{}, drawableNormal);

        return stateListDrawable;
    }

    /**
     * @param normalColor  normal时的颜色
     * @param pressedColor pressed时的颜色
     * @param corners      圆角大小
     * @param disableColor Disabled时的颜色
     * @param isEnable     是否能点击状态
     */
    public static StateListDrawable createSelectorForBtn(int normalColor, int pressedColor, float corners, int disableColor, boolean isEnable) {
        Drawable drawableNormal = createRoundCornerShapeDrawable(corners, normalColor);
        Drawable drawablePressed = createRoundCornerShapeDrawable(corners, pressedColor);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawablePressed);
        // When isEnable is true the order is pressed, enabled→normal, then any→disableColor, so a
        // disabled, unpressed view shows disableColor. The final entry added below matches only
        // when isEnable is false, because the earlier catch-all takes every state otherwise.
        if (isEnable) {
            Drawable drawableDisable = createRoundCornerShapeDrawable(corners, disableColor);
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, drawableNormal);
            stateListDrawable.addState(new int[]{}, drawableDisable);

        }
        stateListDrawable.addState(new int[]{}, drawableNormal);

        return stateListDrawable;
    }

    /**
     * 创建一个Btn的selector
     *
     * @param normalColor  normal时的颜色
     * @param pressedColor pressed时的颜色
     */
    public static StateListDrawable createSelectorForBtn(int normalColor, int pressedColor) {
        Drawable normal = createShapeDrawable(normalColor);
        Drawable pressed = createShapeDrawable(pressedColor);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateListDrawable.addState(new int[]{}, normal);

        return stateListDrawable;
    }

    /**
     * 创建上半部圆角结构的Drawable
     *
     * @param corners 圆角
     * @param color   颜色
     */
    public static ShapeDrawable createTopRoundCornerShapeDrawable(float corners, int color) {
        // Only the first four radii, the x/y pairs for top-left and top-right, are set, so the
        // bottom corners stay square; corners is used as pixels here, with no dp conversion.
        float radii[] = new float[8];
        for (int i = 0; i < 4; i++) {
            radii[i] = corners;
        }
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    /**
     * 圆角shape的Drawable
     *
     * @param corners 弧度
     * @param color   要显示的颜色
     */
    public static ShapeDrawable createRoundCornerShapeDrawable(float corners, int color) {
        float radii[] = new float[8];
        for (int i = 0; i < 8; i++) {
            // All eight radii get the same dp-converted value, which rounds every corner equally.
            radii[i] = ConvertUtils.dp2px(corners);
        }
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    /**
     * A plain rectangle fill with no corner radius.
     */
    public static GradientDrawable createShapeDrawable(int color) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setColor(color);
        return shapeDrawable;
    }

    /**
     * dp单位的corners
     */
    public static GradientDrawable createShapeDrawable(float corners) {
        // Only the corner radius is set; colour and stroke are left to the caller.
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setCornerRadius(ConvertUtils.dp2px(corners));
        return shapeDrawable;
    }

    /**
     * 创建有边框的圆角矩形
     *
     * @param corners         圆角
     * @param backgroundColor 背景颜色
     * @param strokeWidth     边框宽度
     * @param strokeColor     边框颜色
     */
    public static GradientDrawable createStrokeRoundCornerShapeDrawable(float corners, int backgroundColor, int strokeWidth, int strokeColor) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setColor(backgroundColor);
        shapeDrawable.setCornerRadius(ConvertUtils.dp2px(corners));
        // A strokeWidth of -1 means no border; any other value, including 0, is converted from dp
        // and applied.
        if (strokeWidth != -1) {
            shapeDrawable.setStroke(ConvertUtils.dp2px(strokeWidth), strokeColor);
        }

        return shapeDrawable;
    }


    /** 横向合并Bitmaps*/
    public static Bitmap drawMultiH(String backgroundColor, ArrayList<Bitmap> bitmaps) {

        // The width is the sum of all widths and the height is the tallest image: 100x40 and 60x50
        // give 160x50, with the second drawn at x=100. Shorter images are top-aligned.
        int w = 0;
        int h = 0;
        int x = 0;

        w = bitmaps.get(0).getWidth();
        h = bitmaps.get(0).getHeight();
        Log.d("CommonUtil", " drawMultiH w_0 = " + bitmaps.get(0).getWidth() + "," + bitmaps.get(0).getHeight());
        Log.d("CommonUtil", " drawMultiH totalW = " + w);

        for (int i = 1; i < bitmaps.size(); i++) {
            if (h < bitmaps.get(i).getHeight()) {
                h = bitmaps.get(i).getHeight();
            }
            w += bitmaps.get(i).getWidth();
            Log.d("CommonUtil", " drawMultiH w_" + i + " = " + bitmaps.get(i).getWidth());
            Log.d("CommonUtil", " drawMultiH totalW = " + w);
        }
        Log.d("CommonUtil", " drawMultiH totalW=---------------------------------------------------------");

        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas cv = new Canvas(newb);
        // With no colour the canvas stays transparent; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse, such as "#12".
        if(backgroundColor != null && !backgroundColor.isEmpty()){
            cv.drawColor(Color.parseColor(backgroundColor));
        }

        Paint p = new Paint();
        p.setDither(true);
        cv.drawBitmap(bitmaps.get(0), 0, 0, p);
        for (int i = 1; i < bitmaps.size(); i++) {
            // 起点为前面所有图片的宽度之和
            x += bitmaps.get(i - 1).getWidth();
            cv.drawBitmap(bitmaps.get(i), x, 0, p);
        }

        return newb;
    }

    /**
     * 纵向合并Bitmaps
     *
     * @param bitmaps 要合并的Bitmap
     */
    public static Bitmap drawMultiV(String backgroundColor, ArrayList<Bitmap> bitmaps) {

        // The width is the widest image and the height is the sum of all heights: 100x40 and 60x50
        // give 100x90, with the second drawn at y=40, left-aligned.
        int w = 0;
        int h = 0;
        int y = 0;

        w = bitmaps.get(0).getWidth();
        h = bitmaps.get(0).getHeight();

        for (int i = 1; i < bitmaps.size(); i++) {
            if (w < bitmaps.get(i).getWidth()) {
                w = bitmaps.get(i).getWidth();
            }
            h += bitmaps.get(i).getHeight();
        }

        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas cv = new Canvas(newb);
        if(backgroundColor != null && !backgroundColor.isEmpty()){
            cv.drawColor(Color.parseColor(backgroundColor));
        }
        Paint p = new Paint();

        p.setDither(true);
        cv.drawBitmap(bitmaps.get(0), 0, 0, p);
        for (int i = 1; i < bitmaps.size(); i++) {
            // 起点为前面所有图片的高度之和
            y += bitmaps.get(i - 1).getHeight();
            cv.drawBitmap(bitmaps.get(i), 0, y, p);
        }

        return newb;
    }

    public static File getSavingDir(String childName) {

        // Resolves under the public Movies directory on external storage; mkdirs also creates any
        // missing parents.
        File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);

        File file = new File(sdCard, childName);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("CommonUtil", "startCapturing-录屏文件存储dir创建失败！");
                // Callers must handle null, which is returned when the directory cannot be
                // created.
                return null;
            }
        }

        return file;
    }

}
