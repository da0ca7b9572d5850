package com.galsavan.basecore.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavan.basecore.R;

public class LoadDataStatusDialog {
	
	/**
	 * The dialog cannot be dismissed by back or an outside tap, so the caller must dismiss it.
	 */
	public static CustomDataDialog createDialog(Context context){
		CustomDataDialog customProgressDialog = new CustomDataDialog(context,R.style.LoadingDialogStyle);
		Window window = customProgressDialog.getWindow();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.gravity = Gravity.CENTER;
		// The fresh LayoutParams replaces all window attributes, with only the gravity set to
		// centered.
		window.setAttributes(lp);
		customProgressDialog.setCancelable(false);
		customProgressDialog.setCanceledOnTouchOutside(false);
	    return customProgressDialog;
	}
	
	public static class CustomDataDialog extends AlertDialog {
		private TextView tipTextView;
		private ImageView tipImage;

		public CustomDataDialog(Context context, int theme) {
			super(context, theme);
		}

		public CustomDataDialog(Context context) {
			super(context);
		}

		/**
		 * Views are cached here once the layout is set, which happens when the dialog is first
		 * shown, or created by setText or setTipImage.
		 */
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.loading_data_status_dialog);
			tipTextView = findViewById(R.id.loading_data_text);
			tipImage=findViewById(R.id.loading_data_image);
		}
		public void setText(String text){
			// Creates the dialog when it has not been shown yet, so onCreate sets the layout and caches the views.
			if(tipTextView==null){
				create();
			}
			tipTextView.setText(text);
		}

		public void setTipImage(int id){
			if (tipImage==null){
				create();
			}
			tipImage.setImageResource(id);
		}
	}

}
