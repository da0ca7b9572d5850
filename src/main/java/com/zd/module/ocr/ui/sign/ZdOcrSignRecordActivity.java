/*
 * Runs a signing page where the user writes each character of a name on a SignView, one character
 * per step, under a countdown, while the screen and the user's camera are recorded. Control starts
 * at the permission check, goes on to the screen-capture request, and then to startVideoRecord,
 * which starts the camera recording, the screen capture and the countdown together. Each signed
 * character comes back as a bitmap into mSignWords, whose size is the index of the next character
 * in mNameSplit. After the last character, uploads run as a chain: the joined signature image, the
 * screen video, the camera video and a final sync of both video URLs. Failures set flags such as
 * isUploadBreak, timeEndTask and haveCancelLoading, which onResume reads to show a dialog or
 * restart the chain.
 */
package com.zd.module.ocr.ui.sign;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yanzhenjie.nohttp.OnUploadListener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Setting;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;
import com.zd.module.ocr.R;
import com.zd.module.ocr.ZdOcrHelper;
import com.zd.module.ocr.factory.ZdOcrApi;
import com.zd.module.ocr.factory.bean.ZdOcrUploadFileBean;
import com.zd.module.ocr.ui.base.ZdOcrBaseActivity;
import com.zd.module.ocr.ui.base.adapter.ZdOcrBaseRVAdapter;
import com.zd.module.ocr.ui.sign.adapter.ZdOcrSignWordRVAdapter;
import com.zd.module.ocr.ui.sign.frag.ZdOcrSignPersonRecordFragment;
import com.zd.module.ocr.util.CommonUtil;
import com.zd.module.ocr.util.permission.PermissionUtil;
import com.zd.module.ocr.view.SignView;
import com.zd.module.ocr.view.dialog.SignHintDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * Receives finished character bitmaps from the SignView, empty or non-empty notices from the
 * signature list adapter, and permission results from PermissionUtil.
 */
public class ZdOcrSignRecordActivity extends ZdOcrBaseActivity implements View.OnClickListener, SignView.SignedOverListener, ZdOcrBaseRVAdapter.BaseAdapterCallBack, PermissionUtil.PermissionCall {

	private Button mNextBtn;
	private SignView mSignView;
	private TextView mSignCountText;
	private TextView mReSignText;
	private LinearLayout mDeleteLL;
	private RecyclerView mSignWordList;
	private TextView mSignPlaceHolder;
	private TextView mUserNameText;
	private TextView mHintText;

	/**
	 * Read from the launch Intent and sent with the signature upload; mUserName also feeds the
	 * name label and the final sync.
	 */
	private String mDossierId;
	private String mCredentialsNo;
	private String mUserName;
	private ZdOcrSignWordRVAdapter mSignWordRVAdapter;
	private SignHintDialog mHintDialog;

	/**
	 * Seconds left on the countdown, shown in mSignCountText and lowered by one on each timer
	 * tick.
	 */
	private int mCount;
	private Timer mCountTimer;
	private TimerTask mCountTask;
	/**
	 * One bitmap per signed character, in signing order; the adapter displays this same list, so
	 * any change is followed by updateData.
	 */
	private ArrayList<Bitmap> mSignWords = new ArrayList<>();
	private static final String KEY_DOSSIER_ID = "key_dossier_id";
	private static final String KEY_CREDENTIALS_NO = "key_credentials_no";
	private static final String KEY_USER_NAME = "key_user_name";
	/**
	 * Passed to the uploads as the "what" code that mOnUploadListener gets back.
	 */
	private static final int UPLOAD_FLAG_SIGN_WORD = 100;
	private static final int UPLOAD_FLAG_SCREEN_VIDEO = 101;
	private static final int UPLOAD_FLAG_PERSON_VIDEO = 102;
	/**
	 * Countdown length in seconds; initVideoView also uses it as the camera recording limit.
	 */
	private static final int COUNT_DOWN_TIME_MAX = 180;

	private ScreenRecordService mRecordService;
	private MediaProjectionManager mMediaProjectionManager;
	private MediaProjection mMediaProjection;
	/**
	 * Screen video produced by the record service, taken when screen recording stops or read from
	 * the service just before upload.
	 */
	private File mScreenRecordFile;
	/**
	 * Characters of the trimmed user name; it stays null when no name was passed, and then no
	 * character is prompted and onAllWordSignOver is never reached.
	 */
	private char[] mNameSplit = null;
	private File mScreenRecordSavingDir = null;
	private File mPersonRecordSavingDir = null;
	/**
	 * Set from the "fileUrl" entry returned by the pre-upload step; the sync step needs both of
	 * these URLs to be non-null.
	 */
	private String mScreenRecordCloudUrl = null;
	private String mPersonRecordCloudUrl = null;
	private static final int REQUEST_MEDIA_PROJECTION = 1;
	private static final int REQUEST_PERMISSIONS = 2;
	private static final String TAG = "dev";
	/**
	 * Tells cancelTimer that a countdown task is live.
	 */
	private boolean isCounting = false;
	private PermissionUtil mPermissionUtil;
	private int progress = 0;
	/**
	 * True once every character is signed; a countdown that reaches zero then uploads instead of
	 * reporting a timeout.
	 */
	private boolean userSignComplete = false;
	/**
	 * Set by a failed upload; onResume clears it and restarts the upload chain.
	 */
	private boolean isUploadBreak = false;
	private ZdOcrSignPersonRecordFragment videoRecord;//录像
	/**
	 * True between the start of recording and a stop; onPause discards the recordings only while
	 * it is set.
	 */
	private boolean isRecording = false;
	private String mPersonRecordFilePath;
	/**
	 * Taken when signing starts and sent with the sync request.
	 */
	private long mVideoStartTime;
	private boolean activityVisible;//界面是否可见
	private boolean timeEndTask;//倒计时任务是否已经完成
	private boolean haveCancelLoading;//loading被取消了，再次显示时提醒用户

	/**
	 * Starts this page with the three extras that initData reads back.
	 */
	public static void gotoActivity(Context context, String dossierId, String credentialsNo, String userName) {
		Intent intent = new Intent(context, ZdOcrSignRecordActivity.class);
		intent.putExtra(KEY_DOSSIER_ID, dossierId);
		intent.putExtra(KEY_CREDENTIALS_NO, credentialsNo);
		intent.putExtra(KEY_USER_NAME, userName);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData runs before initView because setTextStyle builds the name label from mUserName.
		// initTools creates the permission helper before checkVideoPermission uses it, and
		// initVideoView adds the camera fragment before any permission result can start recording
		// into it.
		setContentView(R.layout.zd_sign_new_activity_layout);
		initData();
		initView();
		initTools();
		initVideoView();
		checkVideoPermission();

	}

	@Override
	protected void onPause() {
		super.onPause();
		activityVisible = false;
		// Leaving the page mid-recording throws away both recordings and the countdown; onResume
		// then shows the interruption dialog, whose re-sign button starts over.
		if (isRecording) {
			cancelTimer();
			cancelRecordAndDeleteFile();
			haveCancelLoading = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityVisible = true;
		// Each flag replays an event that happened while the page was hidden: the countdown ran
		// out, an upload failed, or a recording was interrupted.
		if (timeEndTask) {
			timeEndTask = false;
			onNeedSignHint("签名超时","超过在规定时间内签名，您可以选择重新签名或退出。");
		}
		if (isUploadBreak) {
			isUploadBreak = false;
			uploadSignWords();
		}

		if (haveCancelLoading){
			haveCancelLoading = false;
			onNeedSignHint("录像中断","您的录像被中断！签字过程中请勿切换应用至后台，这可能导致签字失败！");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSignView != null) {
			mSignView.onDestroyed();
		}
		if (mPermissionUtil != null) {
			mPermissionUtil.unBindActivity();
		}
		cancelTimer();
		// cancelTimer stops only the task; the Timer's thread ends here.
		if (mCountTimer != null) {
			mCountTimer.cancel();
			mCountTimer = null;
		}
		// Releases the binding to the screen record service made in initTools.
		unbindService(conn);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_MEDIA_PROJECTION) {
			// Declining screen capture ends the page, so signing never starts without it.
			if (resultCode != RESULT_OK || data == null) {//取消了录屏
				finish();
				return;
			}
			// The granted projection is kept, so later re-signs reuse it and do not ask again.
			mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
			startRecordScreen();
		}
	}

	@Override
	public void onClick(View view) {
		// A second tap that comes too soon after the first is ignored, so no action runs twice.
		if (CommonUtil.isFastDoubleClick()) {
			return;
		}
		int id = view.getId();
		if (id == R.id.zd_notary_btn_sign_next) {
			nextStep();

		} else if (id == R.id.zd_notary_id_btn_back) {
			// Back stops both recordings and the countdown and deletes both recording folders
			// before closing.
			stopRecordScreen();
			stopRecordPerson();
			cancelTimer();
			clearPersonRecordVideoDir();
			clearScreenVideoDir();
			finish();


		} else if (id == R.id.zd_notary_ll_sign_delete) {
			// Deleting removes the last signed character and prompts for it again. Example: with a
			// three-character name and two characters signed, the list drops to one bitmap and the
			// SignView shows mNameSplit[1].
			clearCurSignWord();
			mNextBtn.setEnabled(false);
			if (mSignWords != null && mSignWords.size() > 0) {
				mSignWords.remove(mSignWords.size() - 1);
				if (mSignWordRVAdapter != null) {
					mSignWordRVAdapter.updateData(mSignWords);
				}
			}
			if (mSignView != null && mNameSplit != null) {
				if (mNameSplit.length > mSignWords.size()) {
					mSignView.setCurSignWord(String.valueOf(mNameSplit[mSignWords.size()]));
				}
			}


		} else if (id == R.id.zd_notary_tv_clear_and_re_sign) {
			textLoading("数据清理..");
			// The reset runs one second after the loading text is shown; reSignNow closes that
			// loading state when it ends.
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					reSignNow();
				}
			}, 1000);

		}
	}

	/**
	 * 初始化视屏相关
	 */
	private void initVideoView() {
		// A recreated page gets its recorder back from the manager, which must not add it twice.
		videoRecord = (ZdOcrSignPersonRecordFragment) getSupportFragmentManager().findFragmentById(R.id.zd_notary_sign_person_record_container);
		if (videoRecord == null) {
			videoRecord = ZdOcrSignPersonRecordFragment.createFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// The fragment is hidden, added and shown again in one commit, so it ends up visible.
			transaction.hide(videoRecord).add(R.id.zd_notary_sign_person_record_container, videoRecord);
			transaction.show(videoRecord).commit();
		}
		// The person recording may last as long as the countdown, in ms.
		videoRecord.setVideoMaxTime(COUNT_DOWN_TIME_MAX * 1000);
	}

	/**
	 * 立即重新签名静默操作
	 */
	private void reSignNow() {
		clearCurSignWord();
		clearAllSignWord();
		cancelRecordAndDeleteFile();
		startSign();
		startRecordScreen();//这个方法内会开始录像
		cancelLoading();
	}

	/**
	 * 取消录屏/录像/文件删除
	 */
	private void cancelRecordAndDeleteFile() {
		// Screen files are only removed when the service is bound; the camera folder is always
		// cleared.
		if (mRecordService != null) {
			mRecordService.cancelRecorder();
			clearScreenVideoDir();
		}
		stopRecordPerson();
		clearPersonRecordVideoDir();
	}

	/**
	 * Deletes the whole screen-recording folder, not only the current file; the folder is looked
	 * up once and then reused.
	 */
	private void clearScreenVideoDir() {
		if (mScreenRecordSavingDir == null) {
			mScreenRecordSavingDir = CommonUtil.getSavingDir(CommonUtil.SAVE_CHILD_SCREENSHOT);
		}
		if (mScreenRecordSavingDir != null && mScreenRecordSavingDir.exists()) {
			boolean deleted = FileUtils.delete(mScreenRecordSavingDir);
			Log.d(TAG, "clearScreenVideoDir-删除录屏文件！成功？=" + deleted);
		}
	}

	private void clearPersonRecordVideoDir() {
		if (mPersonRecordSavingDir == null) {
			mPersonRecordSavingDir = CommonUtil.getSavingDir(CommonUtil.SAVE_CHILD_PERSON);
		}
		if (mPersonRecordSavingDir != null && mPersonRecordSavingDir.exists()) {
			boolean deleted = FileUtils.delete(mPersonRecordSavingDir);
			Log.d(TAG, "clearPersonRecordVideoDir-删除录像文件！成功？=" + deleted);
		}
	}

	/**
	 * Drawing is switched off and Next is switched on; tapping Next or the countdown reaching zero
	 * then starts the upload.
	 */
	private void onAllWordSignOver() {
		mNextBtn.setEnabled(true);
		mSignView.setEnable(false);
		mSignView.setCurSignWord("");
		userSignComplete = true;
	}

	@Override
	public void onRVNoDataNow() {
		mSignPlaceHolder.setVisibility(View.VISIBLE);

	}

	@Override
	public void onRVHaveDataNow() {
		mSignPlaceHolder.setVisibility(View.GONE);
	}

	private void initView() {
		findViews();
		setTextStyle();
		setViewShape();
		setRecycleView();
	}

	private void setRecycleView() {
		if (mSignWordRVAdapter == null) {
			// The adapter is given mSignWords itself, and updateData is called after each change
			// to it.
			mSignWordRVAdapter = new ZdOcrSignWordRVAdapter(mSignWords, this);
		}
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mSignWordList.setLayoutManager(layoutManager);
		mSignWordList.setAdapter(mSignWordRVAdapter);
	}

	/**
	 * A progress dialog with no buttons. The later upload steps reuse it through setTextContent,
	 * and mOnUploadListener updates it through setProcess.
	 */
	private void showSignOverDialog() {
		mHintDialog = new SignHintDialog.Builder()
				.setTitle("签字已完成")
				.setHint("签字图片上传中,请耐心等待..")
				.setType(SignHintDialog.DIALOG_TYPE_PROGRESS)
				.setBtnCount(0)
				.build(this);
		mHintDialog.show(getSupportFragmentManager());
	}

	/**
	 * Every call in this class passes false for needResign, so the button restarts the upload
	 * chain from the signature image.
	 */
	private void showErrorDialog(String hint, final boolean needResign) {
		// Setting isUploadBreak means that leaving and returning makes onResume restart the upload
		// from the signature image. The button with needResign false does the same, so any failure
		// in the chain retries every upload from the start. The upload's progress dialog, which has
		// no button, is closed before its reference is replaced.
		isUploadBreak = true;
		if (mHintDialog != null) {
			mHintDialog.cancelHint();
		}
		ImageView iconImage = new ImageView(this);
		iconImage.setImageResource(R.drawable.icon_error);
		mHintDialog = new SignHintDialog.Builder()
				.setTitle("签字过程出错")
				.setHint(hint)
				.setType(SignHintDialog.DIALOG_TYPE_IMAGE)
				.setBtnCount(1)
				.setSingleString(needResign ? "重新签字" : "重新上传")
				.setHandleCallBack(new SignHintDialog.DialogHandleCallBack() {

					@Override
					public void onSingleBtnClick() {
						if (needResign) {
							reSignNow();
						} else {
							uploadSignWords();
						}
					}

					@Override
					public void onPositiveBtnClick() {

					}

					@Override
					public void onNegativeBtnClick() {

					}
				})
				.build(this);
		mHintDialog.show(getSupportFragmentManager());
	}

	private void setViewShape() {
		GradientDrawable shapeDrawable = CommonUtil.createStrokeRoundCornerShapeDrawable(8,
				Color.parseColor("#F5F5F5"), 1, Color.parseColor("#0D000000"));
		mHintText.setBackground(shapeDrawable);
		StateListDrawable stateListDrawable = CommonUtil.createSelectorForBtn(Color.parseColor("#F5F5F5"), Color.parseColor("#B3666666"));
		mDeleteLL.setBackground(stateListDrawable);
		StateListDrawable selectorForBtn = CommonUtil.createSelectorForBtn(Color.parseColor("#F5F5F5"), Color.parseColor("#B3666666"));
		mReSignText.setBackground(selectorForBtn);
		StateListDrawable nextBtnSelector = CommonUtil.createSelectorForBtn(Color.parseColor("#FF9500"), Color.parseColor("#B3FF9500"), 24, Color.parseColor("#99FF9500"), true);
		mNextBtn.setBackground(nextBtnSelector);
	}

	private void setTextStyle() {
		// The first three characters get the hint style and the rest the normal style.
		String sign_hint = "注意: 确保是本人签字，整个签字过程会被录像、录屏。";
		SpannableString sign_hint_style = new SpannableString(sign_hint);
		sign_hint_style.setSpan(new TextAppearanceSpan(this, R.style.item_text_style_hint), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sign_hint_style.setSpan(new TextAppearanceSpan(this, R.style.item_text_style_normal), 3, sign_hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mHintText.setText(sign_hint_style);
		String sign_name_prefix = "签字 ";
		// The prefix is three characters including the space. The name style starts at index 2, so
		// it covers the space and the whole name; for a two-character name the span runs from 2 to
		// 5.
		String userName = sign_name_prefix + mUserName;
		int nameStart = 2;
		int nameEnd = userName.length();
		SpannableString ss = new SpannableString(userName);
		ss.setSpan(new TextAppearanceSpan(this, R.style.item_text_style_normal), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new TextAppearanceSpan(this, R.style.item_text_style_hint_16), nameStart, nameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mUserNameText.setText(ss);
	}

	private void findViews() {
		mHintText = findViewById(R.id.zd_notary_tv_sign_hint);
		mUserNameText = findViewById(R.id.zd_notary_sign_tv_user_name);
		mSignPlaceHolder = findViewById(R.id.zd_notary_sign_tv_word_hint);
		mSignWordList = findViewById(R.id.zd_notary_sign_rv_words);
		mSignCountText = findViewById(R.id.zd_notary_tv_sign_count);
		mReSignText = findViewById(R.id.zd_notary_tv_clear_and_re_sign);
		mDeleteLL = findViewById(R.id.zd_notary_ll_sign_delete);
		mNextBtn = findViewById(R.id.zd_notary_btn_sign_next);
		mSignView = findViewById(R.id.zd_notary_sign_view);
		SuperTextView mBackBtn = findViewById(R.id.zd_notary_id_btn_back);

		mNextBtn.setOnClickListener(this);
		mDeleteLL.setOnClickListener(this);
		mReSignText.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mSignView.setSignOverListener(this);

	}

	private void initData() {
		if (getIntent() != null) {
			mDossierId = getIntent().getStringExtra(KEY_DOSSIER_ID);
			mCredentialsNo = getIntent().getStringExtra(KEY_CREDENTIALS_NO);
			mUserName = getIntent().getStringExtra(KEY_USER_NAME);
			// The name is trimmed before being split, so leading or trailing spaces do not become
			// characters to sign.
			if (mUserName != null) {
				String trimName = mUserName.trim();
				mNameSplit = trimName.toCharArray();
			}
		}
	}

	private void initTools() {
		mPermissionUtil = new PermissionUtil();
		mPermissionUtil.bindActivity(this, this);
		mMediaProjectionManager = (MediaProjectionManager) getApplicationContext()
				.getSystemService(MEDIA_PROJECTION_SERVICE);
		Intent intent = new Intent(this, ScreenRecordService.class);
		// Binding is asynchronous, so mRecordService stays null until onServiceConnected runs;
		// each use checks for null.
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	private void stopRecordPerson() {
		// Clears the flag before stopping, so onPause does not discard a recording that has
		// already ended.
		isRecording = false;
		if (videoRecord != null) {
			videoRecord.stopRecord();
		}
	}

	protected void checkPermission(String[] needPermission, int requestCode) {
		if (mPermissionUtil != null) {
			mPermissionUtil.checkPermission(needPermission, requestCode);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes the result to PermissionUtil, which calls onAllPermissionOk or
		// onPermissionRefuse.
		mPermissionUtil.onPermissionResult(requestCode, permissions, grantResults);

	}

	private void checkVideoPermission() {
		// Request code 0 is not read by onAllPermissionOk; every grant starts screen recording.
		checkPermission(new String[]{
				Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE
		}, 0);
	}

	private void startSign() {
		// Called for each new attempt. It resets the completion flag and start time, replaces any
		// running countdown with a full one, and prompts for the first character.
		userSignComplete = false;
		mVideoStartTime = System.currentTimeMillis();
		cancelTimer();
		beginCount();
		resetSignView();
	}

	private void startRecordScreen() {
		try {
			// Without a projection, this only asks for one; the grant comes back through
			// onActivityResult, which calls this method again.
			if (mMediaProjection == null) {
				requestMediaProjection();
			} else {
				ToastUtils.showShort("开始录制视频！");
				isRecording = true;
				startVideoRecord();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showShort("开始录制失败！");
			isRecording = false;
		}

	}


	private void requestMediaProjection() {
		startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
	}

	//重置签名View
	private void resetSignView() {
		// A name with no characters leaves the view disabled. The first character is set after a
		// 10 ms post, not at once.
		if (mSignView != null && mNameSplit != null) {
			if (mNameSplit.length >= 1) {
				mSignView.setEnable(true);
				mSignView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mSignView.setCurSignWord(String.valueOf(mNameSplit[0]));
					}
				}, 10);
			}

		}
	}

	private void beginCount() {
		// Example: the label shows 180 at once and reaches 0 after 180 ticks; the tick after that,
		// at about 181 s, handles the timeout.
		mCount = COUNT_DOWN_TIME_MAX;
		if (mCountTimer == null) {
			mCountTimer = new Timer();
		}
		mSignCountText.setText(String.valueOf(mCount));
		mCountTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// In the zero-count branch the task is not cancelled when the page is
						// hidden, so timeEndTask is set again on every tick until onResume shows
						// the timeout dialog, which cancels it.
						if (mCount < 1) {
							if (!activityVisible) {
								timeEndTask = true;
								return;
							}
							if (userSignComplete) {
								nextStep();
								return;
							}
							onNeedSignHint("签名超时", "超过在规定时间内签名，您可以选择重新签名或退出。");
						} else {
							mCount--;
							mSignCountText.setText(String.valueOf(mCount));
						}
					}
				});
			}
		};
		// The first tick comes after 1 s, then one every 1 s. The Timer is reused across restarts
		// and only the task is replaced. cancelTimer cancels just the task; onDestroy ends the Timer.
		mCountTimer.schedule(mCountTask, 1000, 1000);
		isCounting = true;
	}

	private void onNeedSignHint(String title, String content) {
		// The countdown stops while the dialog is open. Re-sign restarts recording and timing, and
		// exit closes the page.
		cancelTimer();
		ImageView iconImage = new ImageView(this);
		iconImage.setImageResource(R.drawable.icon_error);
		mHintDialog = new SignHintDialog.Builder()
				.setTitle(title)
				.setHint(content)
				.setType(SignHintDialog.DIALOG_TYPE_HINT)
				.setBtnCount(2)
				.setPositiveString("重新签字")
				.setNegativeString("退出")
				.setHandleCallBack(new SignHintDialog.DialogHandleCallBack() {
					@Override
					public void onPositiveBtnClick() {
						reSignNow();
					}

					@Override
					public void onNegativeBtnClick() {
						finish();
					}

					@Override
					public void onSingleBtnClick() {

					}
				})
				.build(this);
		mHintDialog.show(getSupportFragmentManager());
	}

	public void cancelTimer() {
		// Without a running task this does nothing, so repeated calls are harmless; the Timer
		// itself stays alive for reuse.
		if (isCounting && mCountTask != null) {
			mCountTask.cancel();
			mCountTask = null;
			isCounting = false;
		}
	}

	private void nextStep() {
		try {
			// Both recordings are stopped before uploading, so their files are complete;
			// stopRecordScreen also stores the screen file used in the next step.
			stopRecordScreen();
			stopRecordPerson();
			cancelTimer();
			uploadSignWords();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showShort("停止录制失败！");
		}
	}

	// 签名图片上传
	private void uploadSignWords() {

		// At least one character bitmap is needed before anything is uploaded.
		if (mSignWords == null || mSignWords.size() < 1) {
			mHintDialog.cancelHint();
			ToastUtils.showShort("您至少需要签字一个！");
			return;
		}
		showSignOverDialog();
		// Cleared here, so a failure during this run sets it again and a later onResume retries.
		isUploadBreak = false;
		// All character bitmaps are joined into one bitmap, with a white background colour passed
		// in, and sent as the signature.
		Bitmap bitmap = CommonUtil.drawMultiH("#FFFFFF", mSignWords);
		ZdOcrApi.getInstance()
				.submitSignatureWithProcess(bitmap, mDossierId, mCredentialsNo
						, UPLOAD_FLAG_SIGN_WORD, mOnUploadListener)
				.compose(new SchedulerTransformer<>())
				.compose(super.bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ErrorHandleSubscriber<String>(RxErrorHandleUtil.getViewErrorHandler(this)) {
					@Override
					public void onNext(String s) {

					}

					@Override
					public void onComplete() {
						super.onComplete();
						Log.d(TAG, "onComplete-签名图上传完成");
						// Only a completed signature upload moves on to the screen video; an error
						// opens the retry dialog.
						beforeUploadScreenVideo();
					}

					@Override
					public void onError(Throwable t) {
						super.onError(t);
						showErrorDialog("签名图上传出错", false);
					}
				});
	}

	/**
	 * 上传视频文件信息前的预处理
	 */
	private void beforeUploadScreenVideo() {
		// Falls back to the service's current file when stopRecordScreen did not record one.
		if (mScreenRecordFile == null) {
			mScreenRecordFile = mRecordService.getCurRecordFile();
		}
		final String path = mScreenRecordFile.getPath();
		Log.d(TAG, "uploadScreenVideo-要上传的文件file路径为-" + path);
		if (path == null) {
			return;
		}
		mHintDialog.setTextContent("上传录屏文件", "签名已上传成功，现在上传签字录屏文件，请耐心等待…");
		// The pre-upload call returns a map. Its "fileUrl" is kept for the sync, and the whole map
		// is passed on to the file upload.
		ZdOcrApi.getInstance().beforeUploadFile(path)
				.compose(new SchedulerTransformer<>())
				.compose(super.bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ErrorHandleSubscriber<Map>(RxErrorHandleUtil.getViewErrorHandler(this)) {
					@Override
					public void onNext(Map map) {
						Log.e(TAG, "*******Mr.dev*******:onNext-map=" + map.toString());
						if (map != null) {
							mScreenRecordCloudUrl = (String) map.get("fileUrl");
						}
						uploadScreenVideo(path, map);
					}

					@Override
					public void onError(Throwable t) {
						super.onError(t);
						showErrorDialog("录屏文件上传出错", false);
					}
				});

	}

	/**
	 * 上传录屏文件
	 *
	 * @param videoFilePath 录屏的文件path
	 */
	private void uploadScreenVideo(String videoFilePath, Map<String, Object> map) {
		// The upload reports progress to the shared dialog under the screen-video code; on
		// completion the chain moves on to the camera video.
		ZdOcrApi.getInstance()
				.uploadFileWithProcess(videoFilePath, UPLOAD_FLAG_SCREEN_VIDEO, mOnUploadListener, map)
				.compose(new SchedulerTransformer<>())
				.compose(super.bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ErrorHandleSubscriber<ZdOcrUploadFileBean>(RxErrorHandleUtil.getViewErrorHandler(this)) {
					@Override
					public void onNext(ZdOcrUploadFileBean zdOcrUploadFileBean) {

					}

					@Override
					public void onComplete() {
						super.onComplete();
						Log.d(TAG, "onNext-录屏文件上传成功！");
						beforeUploadPersonRecordVideo();
					}

					@Override
					public void onError(Throwable t) {
						super.onError(t);
						showErrorDialog("录屏文件上传出错", false);
					}
				});
	}

	private void beforeUploadPersonRecordVideo() {
		Log.d(TAG, "uploadPersonRecordVideo-要上传的文件file路径为-" + mPersonRecordFilePath);
		// The path is set by startVideoRecord, so it is null only if recording never started.
		if (mPersonRecordFilePath == null) {
			return;
		}
		mHintDialog.setTextContent("上传录像文件", "签名录屏文件已上传成功，现在上传签字录像文件，请耐心等待…");
		ZdOcrApi.getInstance().beforeUploadFile(mPersonRecordFilePath)
				.compose(new SchedulerTransformer<>())
				.compose(super.bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ErrorHandleSubscriber<Map>(RxErrorHandleUtil.getViewErrorHandler(this)) {
					@Override
					public void onNext(Map map) {
						Log.e(TAG, "*******Mr.dev*******:onNext-map=" + map.toString());
						if (map != null) {
							mPersonRecordCloudUrl = (String) map.get("fileUrl");
						}
						uploadPersonRecordVideo(mPersonRecordFilePath, map);
					}

					@Override
					public void onError(Throwable t) {
						super.onError(t);
						showErrorDialog("录像文件上传出错了!请重新上传", false);
					}
				});

	}

	/**
	 * 上传人员签名录像文件
	 *
	 * @param videoFilePath 录像的文件path
	 */
	private void uploadPersonRecordVideo(String videoFilePath, Map<String, Object> map) {
		// The same two-step pattern as the screen video, tagged with the camera-video code; on
		// completion the chain moves on to the sync.
		ZdOcrApi.getInstance()
				.uploadFileWithProcess(videoFilePath, UPLOAD_FLAG_PERSON_VIDEO, mOnUploadListener, map)
				.compose(new SchedulerTransformer<>())
				.compose(super.bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ErrorHandleSubscriber<ZdOcrUploadFileBean>(RxErrorHandleUtil.getViewErrorHandler(this)) {

					@Override
					public void onNext(ZdOcrUploadFileBean zdOcrUploadFileBean) {

					}

					@Override
					public void onComplete() {
						super.onComplete();
						Log.d(TAG, "onNext-录像文件上传成功！-");
						syncSignMesToCloud();
					}

					@Override
					public void onError(Throwable t) {
						super.onError(t);
						showErrorDialog("录像文件上传出错了!请重新上传", false);
					}
				});

	}


	/**
	 * 同步信息
	 */
	private void syncSignMesToCloud() {
		// Both URLs come from the pre-upload maps. If either is missing, the dialog closes and the
		// chain stops, with no retry dialog.
		if (mScreenRecordCloudUrl == null) {
			ToastUtils.showShort("录屏文件信息获取失败！");
			mHintDialog.cancelHint();
			return;
		}

		if (mPersonRecordCloudUrl == null) {
			ToastUtils.showShort("录像文件信息获取失败！");
			mHintDialog.cancelHint();
			return;
		}

		// The camera video URL goes first and the screen video URL second. The last argument joins
		// the name and credential number with a space.
		String[] videos = new String[]{mPersonRecordCloudUrl, mScreenRecordCloudUrl};
		Log.d(TAG, "syncSignMesToCloud-要同步的videos=-" + (Arrays.toString(videos)));
		mHintDialog.setTextContent("数据同步", "签名相关视频已经全部上传至服务器，正在与云端同步数据，请耐心等待…");
		mHintDialog.setLoadingNow(true);
		ZdOcrApi.getInstance()
				.syncSignVideoMesToCloud(mVideoStartTime, videos, mDossierId, mUserName, mUserName + " " + mCredentialsNo)
				.compose(new SchedulerTransformer<>())
				.compose(super.bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ErrorHandleSubscriber<String>(RxErrorHandleUtil.getViewErrorHandler(this)) {

					@Override
					public void onNext(String s) {
						Log.d(TAG, "onNext-签名视频信息同步成功！-" + s);
						// After a successful sync, the local recording folders are deleted and the
						// page moves on to finish.
						clearScreenVideoDir();
						clearPersonRecordVideoDir();
						if (mHintDialog != null) {
							mHintDialog.setLoadingNow(false);
							mHintDialog.cancelHint();
						}
						checkIsNeedPay();
					}

					@Override
					public void onError(Throwable t) {
						super.onError(t);
						if (mHintDialog != null) {
							mHintDialog.cancelHint();
						}
						showErrorDialog("同步数据出错!请重新上传", false);
					}
				});
	}

	private void checkIsNeedPay() {
		// Sends code 2001 with its text as bytes to the registered callback, if there is one, then
		// closes the index page and this page.
		if (ZdOcrHelper.getCallback() != null) {
			ZdOcrHelper.getCallback().onOcrCallback(2001, "签名完成".getBytes());
		}
		ZdOcrSignRecordIndexActivity.finishActivity();
		finish();
	}

	private void stopRecordScreen() {
		isRecording = false;
		if (mRecordService != null) {
			mRecordService.stopRecorder();
			// The file is read after the recorder stops, so it refers to the finished recording.
			mScreenRecordFile = mRecordService.getCurRecordFile();
		}
	}

	private void clearAllSignWord() {
		if (mSignWords != null) {
			mSignWords.clear();
			if (mSignWordRVAdapter != null) {
				mSignWordRVAdapter.updateData(mSignWords);
			}
		}
	}

	/**
	 * Clears the stroke in progress, turns drawing back on and switches Next off; Next comes back
	 * on only in onAllWordSignOver.
	 */
	private void clearCurSignWord() {
		if (mSignView != null) {
			mSignView.setEnable(true);
			mSignView.clearCurWord();
		}
		mNextBtn.setEnabled(false);
		userSignComplete = false;
	}

	@Override
	public void onSignBitmapCome(Bitmap bitmap) {
		clearCurSignWord();
		mSignWords.add(bitmap);
		if (mSignWordRVAdapter != null) {
			mSignWordRVAdapter.updateData(mSignWords);
			if (mSignWordList != null) {
				// Scrolls the horizontal list so the newest character is visible.
				mSignWordList.scrollToPosition(mSignWordRVAdapter.getItemCount() - 1);
			}
		}

		int size = mSignWords.size();
		if (mSignView != null && mNameSplit != null) {
			if (mNameSplit.length > size) {
				mSignView.setCurSignWord(String.valueOf(mNameSplit[size]));
			} else {//所有字都已签完
				onAllWordSignOver();
			}
		}
	}

	/**
	 * 录屏服务连接状态
	 */
	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is cast to the service's own binder type to reach the service object.
			mRecordService = ((ScreenRecordService.RecordBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};


	@Override
	public void onAllPermissionOk(int requestCode) {
		// With every permission granted, the screen-capture request and then recording begin.
		startRecordScreen();

	}

	@Override
	public void onPermissionRefuse(ArrayList<String> refused, ArrayList<String> stillAskable) {
		Log.e(TAG, "*******Mr.dev*******:onPermissionRefuse-waitPermission=" + refused);
		Log.e(TAG, "*******Mr.dev*******:onPermissionRefuse-forbidPermission=" + stillAskable);
		// stillAskable still shows the system dialog; the rest of refused is never asked again.
		ArrayList<String> neverAsked = new ArrayList<>(refused);
		neverAsked.removeAll(stillAskable);
		// Refused permissions that still show the system dialog are left out of the second list in
		// the message.
		handleAlwaysDenied(this, refused, neverAsked);
	}

	public void handleAlwaysDenied(final Context context, List<String> deniedPermissions, List<String> alwaysDeniedPermissions) {
		String message = "以下权限被拒绝：\n\n" + TextUtils.join("\n",
				Permission.transformText(context, deniedPermissions));
		if (alwaysDeniedPermissions != null && alwaysDeniedPermissions.size() > 0) {
			List<String> alwaysTexts = Permission.transformText(context, alwaysDeniedPermissions);
			message = message + "\n\n以下权限不再提醒：\n\n" + TextUtils.join("\n", alwaysTexts);
		}
		message += "\n\n这将导致程序无法正常运行，请到“设置”中手动允许";

		// The dialog cannot be dismissed without a choice. Settings checks the permissions again
		// on return, so a grant there starts recording; refusing closes the page.
		new AlertDialog.Builder(context)
				.setCancelable(false)
				.setTitle("警告")
				.setMessage(message)
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AndPermission.with(context)
								.runtime()
								.setting()
								.onComeback(new Setting.Action() {
									@Override
									public void onAction() {
										checkVideoPermission();
									}
								})
								.start();
					}
				})
				.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.show();
	}

	private void startVideoRecord() {
		File personRecordDir = CommonUtil.getSavingDir(CommonUtil.SAVE_CHILD_PERSON);
		// A timestamp to the second names each camera file, and the path is kept for the upload
		// step.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
		File personRecordFile = new File(personRecordDir, "Person-" + dateFormat.format(new Date()) + ".mp4");
		mPersonRecordFilePath = personRecordFile.getPath();
		videoRecord.startRecord(new File(mPersonRecordFilePath));
		if (mRecordService != null) {
			// Screen capture starts only if the service is already bound. The countdown starts
			// after both recorders, so it begins with the recordings.
			mRecordService.startCapturing(mMediaProjection);
		}
		startSign();
	}

	/**
	 * Shared by all three file uploads; the "what" code tells them apart only in the log.
	 */
	private final OnUploadListener mOnUploadListener = new OnUploadListener() {
		/**
		 * 开始上传。
		 */
		@Override
		public void onStart(int what) {
			Log.d(TAG, "onStart-开始上传-what=" + what);
			if (mHintDialog != null) {
				mHintDialog.setProcess(0);
			}

		}

		/**
		 * 取消上传。
		 */
		@Override
		public void onCancel(int what) {
			Log.d(TAG, "onCancel-what=" + what);

		}

		/**
		 * 文件上传进度。
		 */
		@Override
		public void onProgress(int what, int progress) {
			// Progress goes into the progress dialog opened in showSignOverDialog.
			mHintDialog.setProcess(progress);
		}

		/**
		 * 文件上传成功。
		 */
		@Override
		public void onFinish(int what) {
			Log.d(TAG, "OnUploadListener-文件上传成功！");
		}

		/**
		 * 文件上传发生错误。
		 */
		@Override
		public void onError(int what, Exception e) {
			ToastUtils.showShort("签字文件上传有误哦！");
			// This only sets the flag, so the retry happens when the page resumes; the Rx error
			// callbacks show the dialog.
			isUploadBreak = true;
		}
	};
}
