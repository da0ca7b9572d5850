/*
 * Shows a fixed-width, centred dialog with a title, a hint text, an optional progress ring or
 * status image, and zero, one or two buttons. Builder collects the values, build copies them into
 * fields, and setData applies them to the views once initViews has bound them. While the dialog is
 * showing, setProcess, setTextContent, setJustHint and setLoadingNow change the bound views
 * directly. Each of them checks for null, so calls made before the view exists do nothing and are
 * not kept. A button tap always dismisses the dialog before the callback, if one is set, learns
 * which button was pressed.
 */
package com.zd.module.ocr.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zd.module.ocr.R;
import com.zd.module.ocr.util.CommonUtil;
import com.zd.module.ocr.view.MagicProgressCircle;

public class SignHintDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String TAG = "SignHintDialog";

    private Context mContext;
    private DialogHandleCallBack mCallBack;

    private String title;
    private String hint;
    private String type;
    private int btnCount;
    private String negativeString;
    private String positiveString;
    private String singleString;
    private RelativeLayout mDoubleBtnContainer;
    private Button mPositiveBtn;
    private Button mNegativeBtn;
    private Button mSingleBtn;
    private RelativeLayout mViewContainer;
    private ProgressBar mLoadingView;

    private TextView mTitle;
    private TextView mHint;
    private RelativeLayout mProgressContainer;
    private TextView mPercentTv;
    private MagicProgressCircle mProgressView;
    private ImageView mStatusIv;


    private SignHintDialog(int width, int height, int gravity) {
        super(width, height, gravity);
    }

    private SignHintDialog(Context context) {
        // Width is 76 percent of the screen width, truncated: on a 1080 px wide screen 1080 × 0.76
        // = 820.8, giving 820 px.
        super((int) (CommonUtil.getScreenWidth(context) * 0.76), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        this.mContext = context;
    }

    public void initData() {
        title = "测试111";
    }

    public void setData() {
        // Views are bound only in initViews, which calls this method last; until then the stored
        // values stay in the fields and are applied when the view is created.
        if (mTitle == null) return;
        mTitle.setText(title);
        mHint.setText(hint);

        // Only PROGRESS shows the ring and only IMAGE shows the status image; HINT, any other value
        // or no type at all hides both.
        mProgressContainer.setVisibility(DIALOG_TYPE_PROGRESS.equals(type) ? View.VISIBLE : View.GONE);
        mStatusIv.setVisibility(DIALOG_TYPE_IMAGE.equals(type) ? View.VISIBLE : View.GONE);

        // btnCount is already clamped to 0..2, so 0 hides both button areas.
        mDoubleBtnContainer.setVisibility(btnCount == 2 ? View.VISIBLE : View.GONE);
        mSingleBtn.setVisibility(btnCount == 1 ? View.VISIBLE : View.GONE);

        mNegativeBtn.setText(negativeString);
        mPositiveBtn.setText(positiveString);
        mSingleBtn.setText(singleString);
    }

    public static final class Builder {

        private String title;
        private String hint;
        private String type;
        private int btnCount;
        private String negativeString;
        private String positiveString;
        private String singleString;
        private DialogHandleCallBack handleCallBack;
        private ImageView imageView;

        public Builder() {
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setBtnCount(int btnCount) {
            this.btnCount = btnCount;
            return this;
        }

        public Builder setNegativeString(String negativeString) {
            this.negativeString = negativeString;
            return this;
        }


        public Builder setPositiveString(String positiveString) {
            this.positiveString = positiveString;
            return this;
        }

        public Builder setSingleString(String singleString) {
            this.singleString = singleString;
            return this;
        }

        public Builder setHandleCallBack(DialogHandleCallBack handleCallBack) {
            this.handleCallBack = handleCallBack;
            return this;
        }

        public Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        /**
         * Passes each value through the dialog's private setters; build only creates the fragment,
         * and nothing appears until show is called.
         */
        public SignHintDialog build(Context context) {
            SignHintDialog dialog = new SignHintDialog(context);
            // Built dialogs cannot be closed by back or an outside tap; in onStart the key
            // listener then consumes every key event, so closing is left to the buttons or to code
            // that calls dismiss.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle(title);
            dialog.setHint(hint);
            dialog.setType(type);
            dialog.setBtnCount(btnCount);
            dialog.setPositiveString(positiveString);
            dialog.setNegativeString(negativeString);
            dialog.setSingleString(singleString);
            dialog.setImageView(imageView);
            dialog.setCallBack(handleCallBack);
            return dialog;
        }
    }


    public void show(FragmentManager manager) {
        // The class TAG doubles as the fragment tag under which the manager records this dialog.
        show(manager, TAG);
    }

    public void cancelHint() {
        // Goes through the base dismiss, so an IllegalStateException from the fragment manager is
        // swallowed.
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zd_ocr_sign_dialog;
    }

    @Override
    protected void initViews(View view) {
        mTitle = view.findViewById(R.id.zd_notary_sign_dialog_title);
        mHint = view.findViewById(R.id.zd_notary_sign_dialog_hint);
        mProgressContainer = view.findViewById(R.id.zd_notary_sign_progress_container);
        mPercentTv = view.findViewById(R.id.zd_notary_sign_percent);
        mProgressView = view.findViewById(R.id.zd_notary_sign_progress_view);
        mStatusIv = view.findViewById(R.id.zd_notary_sign_iv_status);

        mViewContainer = view.findViewById(R.id.zd_notary_sign_dialog_view_container);

        mLoadingView = view.findViewById(R.id.zd_notary_sign_loading);

        mDoubleBtnContainer = view.findViewById(R.id.zd_notary_sign_dialog_double_btn_container);
        mNegativeBtn = view.findViewById(R.id.zd_notary_sign_dialog_negative_btn);
        mPositiveBtn = view.findViewById(R.id.zd_notary_sign_dialog_positive_btn);
        mSingleBtn = view.findViewById(R.id.zd_notary_sign_dialog_single_btn);

        LinearLayout dialogContainer = view.findViewById(R.id.zd_notary_sign_dialog_container);
        // The rounded white background is set here because the base class makes the window itself
        // transparent.
        dialogContainer.setBackground(CommonUtil.createRoundCornerShapeDrawable(16.0F, Color.WHITE));
        mNegativeBtn.setOnClickListener(this);
        mPositiveBtn.setOnClickListener(this);
        mSingleBtn.setOnClickListener(this);

        setData();
    }

    public void setProcess(int cur) {
        Log.d("devlog", "setProcess-设置进度-" + cur);
        // Values outside 0..100 are ignored. For 45, the text shows "45" and the ring receives 45
        // / 100f = 0.45.
        if (cur < 0) return;
        if (cur > 100) return;
        if (mPercentTv != null) {
            mPercentTv.setText(String.valueOf(cur));
        }
        if (mProgressView != null) {
            mProgressView.setSmoothPercent(cur / 100f);
        }
    }

    public void setTextContent(String title, String hint) {
        Log.d("devlog", "setTextContent-修改标题和内容-title=" + title + ",content=" + hint);
        // Changes only the views; the title and hint fields keep their built values, so a
        // recreated view shows those again.
        if (mTitle != null) mTitle.setText(title);
        if (mHint != null) mHint.setText(hint);
    }

    public void setJustHint(boolean isJustHint) {
        Log.d("devlog", "setJustHint-设置只显示提示");
        // Only toggles the container's visibility; the visibility that setData chose for the views
        // inside it is left as it was.
        if (mViewContainer != null) mViewContainer.setVisibility(isJustHint ? View.GONE : View.VISIBLE);
    }

    public void setLoadingNow(boolean isLoading) {
        Log.d("devlog", "setLoadingNow-设置显示loading");
        // Loading and the progress and status views are mutually exclusive; turning loading off
        // shows both the progress container and the status image, whatever type setData applied.
        if (mLoadingView != null) mLoadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        if (mProgressContainer != null) mProgressContainer.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        if (mStatusIv != null) mStatusIv.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismisses first, so the callback runs with the dialog already closing; with no callback
        // a tap only closes it.
        dismiss();
        if (mCallBack == null) return;
        if (id == R.id.zd_notary_sign_dialog_negative_btn) {
            mCallBack.onNegativeBtnClick();
        } else if (id == R.id.zd_notary_sign_dialog_positive_btn) {
            mCallBack.onPositiveBtnClick();
        } else if (id == R.id.zd_notary_sign_dialog_single_btn) {
            mCallBack.onSingleBtnClick();
        }
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setHint(String hint) {
        this.hint = hint;
    }

    private void setType(String type) {
        this.type = type;
    }

    // Clamps the button count to the range 0..2
    private void setBtnCount(int btnCount) {
        // For example, 5 becomes 2 and -1 becomes 0.
        if (btnCount < 0) btnCount = 0;
        this.btnCount = btnCount > 2 ? 2 : btnCount;
    }

    private void setNegativeString(String negativeString) {
        this.negativeString = negativeString;
    }

    private void setPositiveString(String positiveString) {
        this.positiveString = positiveString;
    }

    private void setSingleString(String singleString) {
        this.singleString = singleString;
    }

    /**
     * Public, unlike the other setters, so the callback can be replaced after build; onClick reads
     * it at tap time.
     */
    public void setCallBack(DialogHandleCallBack callBack) {
        this.mCallBack = callBack;
    }

    private ImageView imageView;

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Receives the tap after the dialog has been dismissed; only the method for the pressed button
     * is called.
     */
    public interface DialogHandleCallBack {
        void onNegativeBtnClick();

        void onPositiveBtnClick();

        void onSingleBtnClick();
    }

    /**
     * Values for Builder.setType, compared by content in setData, so equal strings from elsewhere
     * match too.
     */
    public static final String DIALOG_TYPE_PROGRESS = "PROGRESS";
    public static final String DIALOG_TYPE_IMAGE = "IMAGE";
    public static final String DIALOG_TYPE_HINT = "HINT";
}
