/*
 * Shows the outcome of a liveness check: a score ring, confidence text, a pass or fail label, and
 * either a reset or a next button. The parent calls showSuccessResult or showFailedResult with a
 * confidence on a 0 to 100 scale. Success starts a countdown that calls onClickNext itself when it
 * ends, while failure offers a reset. The views bound in onViewCreated and the context set in
 * onActivityCreated must exist before either show method runs.
 */
package com.zd.module.ocr.ui.living.frag;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.coorchice.library.SuperTextView;
import com.zd.module.ocr.R;
import com.zd.module.ocr.ui.base.ZdOcrBaseFragment;
import com.zd.module.ocr.view.MagicProgressCircle;

import java.text.DecimalFormat;

/**
 * 视频确认结果页面
 */
public class ZdOcrLivingVerifyResultFragment extends ZdOcrBaseFragment implements View.OnClickListener {

    /**
     * The initial next-button text uses MAX divided by INTERVAL, so 5000 / 1000 = 5 seconds.
     */
    private static final int COUNT_DOWN_TIME_MAX = 5000;
    private static final int COUNT_DOWN_TIME_INTERVAL = 1000;

    private MagicProgressCircle vAuthPercentMpc;
    private SuperTextView vVerifyResultScore;
    private SuperTextView vVerifyResultDescribe;
    private SuperTextView vBtnResetVerify;
    private SuperTextView vBioAuthNextBtn;

    /**
     * Set in onActivityCreated. The show methods read colors and drawables through it.
     */
    private Context mContext;
    private CountDownTimer mCountDownTimer;

    private LivingVerifyResultInterface verifyResultInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zd_living_verify_result_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
    }

    private void initView(View view) {
        vAuthPercentMpc = view.findViewById(R.id.auth_percent_mpc);
        vVerifyResultScore = view.findViewById(R.id.auth_verify_score);
        vVerifyResultDescribe = view.findViewById(R.id.auth_verify_result);
        vBtnResetVerify = view.findViewById(R.id.bio_auth_reset_btn);
        vBioAuthNextBtn = view.findViewById(R.id.bio_auth_next_btn);

        vBtnResetVerify.setOnClickListener(this);
        vBioAuthNextBtn.setOnClickListener(this);
    }

    private void initCountDownTimer() {
        // An existing timer is reused. Only cancelCountDownTimer in onPause drops it, so a second
        // success result restarts the same instance.
        if (mCountDownTimer != null) {
            return;
        }
        mCountDownTimer = new CountDownTimer(5026L, COUNT_DOWN_TIME_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so a tick at 5026 ms shows 5s and one at 3999 ms
                // shows 3s.
                long seconds = millisUntilFinished / 1000;
                vBioAuthNextBtn.setText(String.format("%ss后进行下一步", seconds));
            }

            @Override
            public void onFinish() {
                // When time runs out, the host moves on exactly as if the next button had been
                // pressed.
                if (verifyResultInterface != null) {
                    verifyResultInterface.onClickNext();
                }
                updateNextBtnText();
            }
        };
    }

    private void cancelCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    private void updateNextBtnText() {
        // Two seconds later the countdown text is replaced by the plain next label.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                vBioAuthNextBtn.setText("下一步");
            }
        }, 2000);
    }

    @Override
    public void onPause() {
        // Dropping the timer on pause stops an automatic advance while the screen is not in front.
        // A new timer is created on the next success.
        cancelCountDownTimer();
        super.onPause();
    }

    public void setVerifyResultInterface(LivingVerifyResultInterface verifyResultInterface) {
        this.verifyResultInterface = verifyResultInterface;
    }

    // 认证失败
    public void showFailedResult(float authPercent) {
        // "#.##" keeps at most two decimals and drops trailing zeros: 85.456 shows as 85.46, 70 as
        // 70 and 0 as 0.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String percentText = decimalFormat.format(authPercent);

        vVerifyResultScore.setText(spanVerifyResultScore(percentText));
        // The ring takes a fraction, so a confidence of 85 becomes 0.85.
        vAuthPercentMpc.setSmoothPercent(authPercent / 100);
        // 颜色处理
        vAuthPercentMpc.setDefaultColor(ContextCompat.getColor(mContext, R.color.zd_ocr_fail_mpc_default_color));
        vAuthPercentMpc.setStartColor(ContextCompat.getColor(mContext, R.color.zd_ocr_fail_mpc_start_color));
        vAuthPercentMpc.setEndColor(ContextCompat.getColor(mContext, R.color.zd_ocr_fail_mpc_end_color));
        vVerifyResultDescribe.setText("检测未通过");
        vVerifyResultDescribe.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.zd_ocr_verify_fail));

        // On failure the next button is hidden, leaving reset as the only way on.
        vBioAuthNextBtn.setVisibility(View.GONE);
        vBtnResetVerify.setVisibility(View.VISIBLE);
    }

    // 认证成功
    public void showSuccessResult(float authPercent) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String percentText = decimalFormat.format(authPercent);

        vVerifyResultScore.setText(spanVerifyResultScore(percentText));
        vAuthPercentMpc.setSmoothPercent(authPercent / 100);
        // 颜色处理
        vAuthPercentMpc.setDefaultColor(ContextCompat.getColor(mContext, R.color.zd_ocr_pass_mpc_default_color));
        vAuthPercentMpc.setStartColor(ContextCompat.getColor(mContext, R.color.zd_ocr_pass_mpc_start_color));
        vAuthPercentMpc.setEndColor(ContextCompat.getColor(mContext, R.color.zd_ocr_pass_mpc_end_color));
        vVerifyResultDescribe.setText("检测通过");
        vVerifyResultDescribe.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.zd_ocr_verify_pass));

        // On success reset is hidden, and next shows the 5s text until the first tick replaces it.
        vBtnResetVerify.setVisibility(View.GONE);
        vBioAuthNextBtn.setText(String.format("%ss后进行下一步", COUNT_DOWN_TIME_MAX / COUNT_DOWN_TIME_INTERVAL));
        vBioAuthNextBtn.setVisibility(View.VISIBLE);

        // 定时跳转至下一步
        initCountDownTimer();
        mCountDownTimer.start();
    }

    private SpannableString spanVerifyResultScore(String score) {
        // For the score 85.46 the string is the number, a literal percent sign (from %%), a
        // newline, then the label. The newline sits at index 6, so the span covers 0 to 7: it
        // enlarges the number, the percent sign and the newline 2.8 times, while the label keeps
        // its normal size.
        String sourceString = String.format("%s%%\n置信度", score);
        SpannableString ss = new SpannableString(sourceString);
        RelativeSizeSpan textBigSpan = new RelativeSizeSpan(2.8f);
        ss.setSpan(textBigSpan, 0, sourceString.indexOf("\n") + 1, 0);
        return ss;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // A next click behaves the same as the countdown ending, and a reset click is passed to
        // the parent.
        if (viewId == R.id.bio_auth_next_btn) {
            if (verifyResultInterface != null) {
                verifyResultInterface.onClickNext();
            }
            updateNextBtnText();
        } else if (viewId == R.id.bio_auth_reset_btn) {
            if (verifyResultInterface != null) {
                verifyResultInterface.onClickReset();
            }
        }
    }

    public interface LivingVerifyResultInterface {
        void onClickNext();
        void onClickReset();
    }

}
