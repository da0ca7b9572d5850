// Stand-in for the Megvii ID card demo (IDCardDetectActivity, the camera scanner): without a licence it cannot scan, so it cancels.
package com.megvii.demo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.megvii.demo.utils.Configuration;

public class IDCardDetectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String side = Configuration.getCardType(this) == 1 ? "人像面" : "国徽面";
        TextView tips = new TextView(this);
        tips.setGravity(Gravity.CENTER);
        setContentView(tips);
        // The scanner runs only with a cached licence, which this stand-in never holds: no scan, no image.
        tips.setText("身份证" + side + "扫描授权失败");
        setResult(RESULT_CANCELED);
        finish();
    }
}
