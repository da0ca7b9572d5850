/*
 * Builds two dialogs: a non-cancelable loading dialog with an inflated layout and an optional
 * message, and a horizontal ProgressDialog scaled 0–100.
 */
package com.galsavan.basecore.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavan.basecore.R;

public class LoadingDialog {
	
	
	public static CustomDialog createLoadingDialog(Context context,String msg) {
		// 获得LayoutInflater实例
		LayoutInflater inflater = LayoutInflater.from(context);
		// 得到加载view
		View v = inflater.inflate(R.layout.loading_data_dialog, null);
		// 加载布局
		RelativeLayout layout = v.findViewById(R.id.rl_dialog_view);
		// 提示文字
		TextView tvLoadingText = v.findViewById(R.id.tv_loading_text);
		// A null or empty message hides the text view rather than showing empty text.
		if(!TextUtils.isEmpty(msg)) {
			tvLoadingText.setText(msg);
		} else {
			tvLoadingText.setVisibility(View.GONE);
		}
		// 创建自定义样式的Dialog
		CustomDialog loadingDialog = new CustomDialog(context, R.style.LoadingDialogStyle);
		loadingDialog.setCancelable(false);
		// 设置返回键无效
		// 设置布局
		loadingDialog.setContentView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;
	}


	public static ProgressDialog createProgressDialog(Context context,String title,String msg) {

		return createProgressDialog(context, title, msg, true);
	}


	/**
	 * isCancle controls both back-key and outside-touch cancellation; the three-argument overload
	 * passes true.
	 */
	public static ProgressDialog createProgressDialog(Context context, String title, String msg, boolean isCancle) {

		ProgressDialog progressdialog = new ProgressDialog(context);
		progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressdialog.setTitle(title);
		progressdialog.setMessage(msg);
		// Progress values set later are measured against a maximum of 100, so they act as
		// percentages.
		progressdialog.setMax(100);
		progressdialog.setCancelable(isCancle);
		progressdialog.setCanceledOnTouchOutside(isCancle);
		return progressdialog;
	}
	/**
	 * 自定义Dialog
	 *
	 */
	public static class CustomDialog extends Dialog{
		public CustomDialog(Context context, int themeResId) {
			super(context, themeResId);
		}

		private TextView tipTextView;
		public void setText(String text){
			// The view is looked up once and cached; findViewById needs the content view set
			// beforehand, as createLoadingDialog does.
			if(tipTextView == null) {
				tipTextView = findViewById(R.id.tv_loading_text);
			}
			// Null or empty text hides the view, and any other text shows it again.
			tipTextView.setVisibility(TextUtils.isEmpty(text)?View.GONE:View.VISIBLE);
			tipTextView.setText(text);
		}
	}

}
