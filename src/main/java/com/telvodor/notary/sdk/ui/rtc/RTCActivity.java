/*
 * Runs the notary video room screen: it reads the room details passed in the launching intent,
 * checks runtime permissions, asks the server how many litigants the case has, and then joins a
 * TRTC video room as an anchor. A repeating heartbeat polls the server for the call status to the
 * notary. The room listener keeps a list of the other remote users and lays them out in a
 * four-slot or nine-slot grid. The call button is enabled once enough litigants are present. When
 * the notary's video goes away after the notary has joined, a countdown posts a sticky result
 * event and closes the screen.
 */
package com.telvodor.notary.sdk.ui.rtc;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.liteav.TXLiteAVCode;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;
import com.telvodor.notary.sdk.R;
import com.telvodor.notary.sdk.events.NotaryVideoCallbackEvent;
import com.telvodor.notary.sdk.factory.ZzSdkApi;
import com.telvodor.notary.sdk.ui.base.ZzSdkBaseActivity;
import com.telvodor.notary.sdk.ui.rtc.bean.ZzSdkNotaryRoomInfo;
import com.telvodor.notary.sdk.ui.rtc.bean.ZzSdkVideoLitigantList;
import com.telvodor.notary.sdk.ui.rtc.bean.ZzSdkVideoNotaryInfo;
import com.telvodor.notary.sdk.utils.DialogUtil;
import com.telvodor.notary.sdk.view.zz_notary_sdk_volatileStepView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the room, notary and call state that the TRTC listener, the heartbeat callbacks and the
 * click handlers all read and change on the same instance.
 */
public class RTCActivity extends ZzSdkBaseActivity implements View.OnClickListener {
    private static final String TAG = "RTCActivity";

    private TextView mTitleText;
    private Button mBackButton;
    private TextView mCallVideoBtn;
    private TextView mVideoStatusTips;
    private TextView mFourDialWaitTips;
    private TextView mNineDialWaitTips;
    private LinearLayout mMultiViewFourGroup;
    private TXCloudVideoView mLocalFourPreviewView;
    private TXCloudVideoView mNotaryFourPreviewView;
    /**
     * Parallel lists: the video view at index i sits inside the frame at index i of
     * mVideoViewItemFourList, which is shown or hidden as a whole.
     */
    private List<TXCloudVideoView> mRemoteViewFourList;
    private List<FrameLayout> mVideoViewItemFourList;
    private LinearLayout mMultiViewNineGroup;
    private TXCloudVideoView mLocalNinePreviewView;
    private TXCloudVideoView mNotaryNinePreviewView;
    private List<TXCloudVideoView> mRemoteViewNineList;
    private List<FrameLayout> mVideoViewItemNineList;
    private Button mAddLitigantBtn;
    private TRTCCloud mTRTCCloud;

    private boolean mIsFrontCamera = true;
    /**
     * Remote users other than the current notary, in arrival order; a user's position in this list
     * is the grid slot that shows that user.
     */
    private List<String> mRemoteUidList;
    private int mGrantedCount = 0;
    private int mUserCount = 0;
    private int mLogLevel = 0;
    //默认5秒显示倒计时
    private int mQuitCountSecond = 5;
    private boolean isActivityDestroy=false;

    private static final int REQ_PERMISSION_CODE = 0x1000;
    private zz_notary_sdk_volatileStepView mNotaryStatus;
    private TextView mFourNotaryName;
    /**
     * Set once the notary's video has been shown in the grid; from then on heartbeat replies no
     * longer change the dialing UI, and losing the notary's video starts the quit countdown.
     */
    private boolean mNotaryAlreadyEnter=false;
    /**
     * Stays -1 until queryLitigants succeeds, which keeps the listener's enable-call check off
     * until the count is known.
     */
    private int mLitigantCount =-1;
    /**
     * Status strings returned by heartbeatVideo.
     */
    private static final String HANGUP = "HANGUP";
    private static final String OK = "OK";
    private static final String CALLING = "CALLING";

    /**
     * Last status seen by the heartbeat; a change from CALLING to OK is how an unanswered call is
     * detected.
     */
    private String mCallStatus = OK;
    /**
     * True once the call button has been enabled, so the listener does not enable it again on
     * later video events.
     */
    private boolean alreadyCall=false;
    private ZzSdkNotaryRoomInfo mRoomInfo;
    private ZzSdkVideoNotaryInfo mCurrentNotaryInfo;

    /**
     * Intent extra key under which the serializable room info is expected.
     */
    public static final String ROOM_TAG="roomInfo";
    public static final String NOTARY_TAG="notaryInfo";
    private TextView mNineNotaryName;
    /**
     * User id of the notary while the notary's video is available, null otherwise; the grid
     * refresh shows the notary view only when it is non-empty.
     */
    private String mNotaryUid;
    private Timer mHeartbeatTimer;
    private TimerTask mHeartbeatTimerTask;
    private Timer mQuitTimer;
    private TimerTask mQuitTimerTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zz_notary_sdk_rtc_vdeo_activity);
        initView();
    }


    /**
     * Counts down once per second from mQuitCountSecond, updating the tip text, and closes the
     * screen when the count drops below zero. Any earlier quit timer is cancelled first so only
     * one countdown runs.
     */
    private void startQuitTimer() {
        if (mQuitTimer != null) {
            mQuitTimer.cancel();
            mQuitTimer = null;
        }
        mQuitTimer = new Timer();
        mQuitTimerTask = new TimerTask() {
            public void run() {
                // With the start value 5, the ticks show 4, 3, 2, 1 and 0; the sixth tick makes
                // the count -1 and takes the closing branch, so the screen closes about six
                // seconds after the countdown starts.
                mQuitCountSecond--;
                if (mQuitCountSecond >= 0) {
                    showQuitText();
                }else{
                    isActivityDestroy=true;
                    // The event is sticky, so a subscriber that registers after this activity
                    // finishes still receives the result code 100 and the notary ID.
                    EventBus.getDefault().postSticky(new NotaryVideoCallbackEvent(100,mRoomInfo.getNotaryID()));
                    finish();
                }
            }
        };
        mQuitTimer.schedule(mQuitTimerTask, 1000, 1000);
    }

    /**
     * One heartbeat round trip. The server reply is compared with the three status strings, and
     * the reply is then stored in mCallStatus so the next round can see what changed.
     */
    private void heartbeatTask() {
        ZzSdkApi.getInstance().heartbeatVideo(mRoomInfo.getNotaryID())
                .compose(new SchedulerTransformer<String>())
                .compose(super.<String>bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<String>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(String status) {
                        Log.d(TAG,"Status|"+status+"|");
                        // HANGUP: the notary refused. The dialog's first listener returns the UI
                        // to step 1 with the call button clickable; the second dials again.
                        if(HANGUP.equals(status)){
                            DialogUtil.showDialog(RTCActivity.this,"公证员拒绝接听","公证员拒绝接听,您确定继续拨打还是取消拨打？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    showCallStatus(1,View.VISIBLE,"视频拨打公证员",true,R.mipmap.zz_notary_sdk_video_call_icon,"请确认所有相关人员已加入房间，再视频拨打公证员办理。");
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialNotary();
                                }
                            });

                        }else if(CALLING.equals(status)){
                            if(mCurrentNotaryInfo!=null){
                                mFourNotaryName.setText(mCurrentNotaryInfo.getName()+" "+mCurrentNotaryInfo.getTelPhone());
                                mNineNotaryName.setText(mCurrentNotaryInfo.getName()+" "+mCurrentNotaryInfo.getTelPhone());
                            }
                            if(!mNotaryAlreadyEnter){
                                showCallStatus(2,View.INVISIBLE,"拨打中...",false,R.mipmap.zz_notary_sdk_video_hangup_icon,"正在为您接通，当前在线视频公证员坐席可能忙，如果等待过长，请稍后再次拨打…");
                            }
                        }else if(OK.equals(status)&&CALLING.equals(mCallStatus)){
                            if(!mNotaryAlreadyEnter){
                                DialogUtil.showDialog(RTCActivity.this,"公证员没有接听","公证员没有接听,您确定继续拨打还是取消拨打？", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        showCallStatus(1,View.VISIBLE,"视频拨打公证员",true,R.mipmap.zz_notary_sdk_video_call_icon,"请确认所有相关人员已加入房间，再视频拨打公证员办理。");
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialNotary();
                                    }
                                });
                            }
                        }
                        // Stored after the checks above, because the OK-after-CALLING test needs
                        // the previous reply.
                        mCallStatus=status;

                    }

                });
    }

    /**
     * index is the step passed to mNotaryStatus, and tipsVisibility is the visibility for the wait
     * tips in both grids. Step 1 also resets both notary labels to the placeholder text.
     */
    private void showCallStatus(int index, int tipsVisibility,  String btnText,boolean clickAble,int drawId,String tips) {
        mNotaryStatus.updateCurStep(index);
        mFourDialWaitTips.setVisibility(tipsVisibility);
        mNineDialWaitTips.setVisibility(tipsVisibility);
        mCallVideoBtn.setText(btnText);
        mCallVideoBtn.setClickable(clickAble);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic size
        // is set first; the icon goes above the button text.
        Drawable drawable= getResources().getDrawable(drawId,null);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mCallVideoBtn.setCompoundDrawables(null,drawable,null,null);
        mVideoStatusTips.setText(tips);
        if(index==1){
            mFourNotaryName.setText("公证员");
            mNineNotaryName.setText("公证员");
        }
    }

    /**
     * Polls heartbeatTask on a background Timer thread. A running heartbeat timer is cancelled
     * before a new one is created.
     */
    private void startHeartbeat() {
        if (mHeartbeatTimer != null) {
            mHeartbeatTimer.cancel();
            mHeartbeatTimer = null;
        }
        mHeartbeatTimer = new Timer();
        mHeartbeatTimerTask = new TimerTask() {
            public void run() {
                heartbeatTask();
            }
        };
        // First poll after 500 ms, then every 3000 ms until onDestroy cancels the timer.
        mHeartbeatTimer.schedule(mHeartbeatTimerTask, 500, 3000);
    }

    /**
     * Runs from onCreate. The litigant query starts here only if permissions are already held;
     * otherwise checkPermission asks for them and onRequestPermissionsResult continues.
     */
    private void initView() {
        // handleIntent may call finish(), but initViewRtc still runs afterwards, so the views are
        // found either way; only the litigant query is skipped when no room info came in.
        handleIntent();
        initViewRtc();
        if (mRoomInfo != null && checkPermission()) {
            queryLitigants(mRoomInfo.getNotaryID());
        }
    }

    /**
     * Reads the room info from the intent. Without it the screen shows a toast and finishes; with
     * it, the notary info inside the room info becomes the current notary, which may be null.
     */
    private void handleIntent() {
        Intent intent=getIntent();
        if(intent!=null){
            if(intent.getSerializableExtra(ROOM_TAG)!=null){
                mRoomInfo = (ZzSdkNotaryRoomInfo)intent.getSerializableExtra(ROOM_TAG);
            }
        }
        if(mRoomInfo==null){
            ToastUtils.showShort("无法进行视频交互");
            isActivityDestroy=true;
            finish();
        }else{
            mCurrentNotaryInfo=mRoomInfo.getNotaryInfo();
        }
    }


    /**
     * Finds the views and builds the slot lists: two remote slots in the four-view grid and seven
     * in the nine-view grid, each with a local view and a notary view besides.
     */
    public void initViewRtc() {
        mTitleText = findViewById(R.id.tv_title);
        mBackButton=findViewById(R.id.btn_back);
        mFourNotaryName=findViewById(R.id.trtc_tc_cloud_text_four_name_notary);
        mNineNotaryName=findViewById(R.id.trtc_tc_cloud_text_nine_name_notary);
        mCallVideoBtn=findViewById(R.id.video_call_btn);
        mAddLitigantBtn=findViewById(R.id.btn_right);
        mVideoStatusTips=findViewById(R.id.zz_sdk_trtc_tips_view);
        mFourDialWaitTips=findViewById(R.id.trtc_tc_cloud_text_four_tips_notary);
        mNineDialWaitTips=findViewById(R.id.trtc_tc_cloud_text_nine_tips_notary);
        mMultiViewFourGroup = findViewById(R.id.trtc_tc_cloud_multi_four_group);
        mMultiViewNineGroup = findViewById(R.id.trtc_tc_cloud_multi_nine_group);

        mNotaryStatus=findViewById(R.id.zz_sdk_trtc_step_view);
        // The code later sets step 1 while waiting, 2 while dialing, 3 once the notary is in the
        // call and 4 when the notary's video has ended.
        mNotaryStatus.setSteps(new String[]{"待拨打","拨打公证员","视频通话","视频结束"});
        mNotaryStatus.updateCurStep(1);
        mAddLitigantBtn.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mCallVideoBtn.setOnClickListener(this);
        // Clickable only once queryLitigants or the video events find every litigant present.
        mCallVideoBtn.setClickable(false);

        mRemoteUidList = new ArrayList<>();
        mRemoteViewFourList = new ArrayList<>();
        mLocalFourPreviewView = findViewById(R.id.trtc_tc_cloud_view_myself);
        mNotaryFourPreviewView=findViewById(R.id.trtc_tc_cloud_view_notary);

        // Only two remote slots here; the refresh switches to the nine grid once three or more
        // non-notary remote users are present.
        mRemoteViewFourList.add(findViewById(R.id.trtc_tc_cloud_view_1));
        mRemoteViewFourList.add(findViewById(R.id.trtc_tc_cloud_view_2));
        mVideoViewItemFourList = new ArrayList<>();
        mVideoViewItemFourList.add(findViewById(R.id.trtc_tc_cloud_view_item_1));
        mVideoViewItemFourList.add(findViewById(R.id.trtc_tc_cloud_view_item_2));

        mRemoteViewNineList = new ArrayList<>();
        mLocalNinePreviewView = findViewById(R.id.trtc_tc_cloud_nine_view_myself);
        mNotaryNinePreviewView=findViewById(R.id.trtc_tc_cloud_nine_view_notary);

        // Seven remote slots; remote users past the seventh in mRemoteUidList get no view.
        mRemoteViewNineList.add(findViewById(R.id.trtc_tc_cloud_nine_view_1));
        mRemoteViewNineList.add(findViewById(R.id.trtc_tc_cloud_nine_view_2));
        mRemoteViewNineList.add(findViewById(R.id.trtc_tc_cloud_nine_view_3));
        mRemoteViewNineList.add(findViewById(R.id.trtc_tc_cloud_nine_view_4));
        mRemoteViewNineList.add(findViewById(R.id.trtc_tc_cloud_nine_view_5));
        mRemoteViewNineList.add(findViewById(R.id.trtc_tc_cloud_nine_view_6));
        mRemoteViewNineList.add(findViewById(R.id.trtc_tc_cloud_nine_view_7));
        mVideoViewItemNineList = new ArrayList<>();
        mVideoViewItemNineList.add(findViewById(R.id.trtc_tc_cloud_nine_view_item_1));
        mVideoViewItemNineList.add(findViewById(R.id.trtc_tc_cloud_nine_view_item_2));
        mVideoViewItemNineList.add(findViewById(R.id.trtc_tc_cloud_nine_view_item_3));
        mVideoViewItemNineList.add(findViewById(R.id.trtc_tc_cloud_nine_view_item_4));
        mVideoViewItemNineList.add(findViewById(R.id.trtc_tc_cloud_nine_view_item_5));
        mVideoViewItemNineList.add(findViewById(R.id.trtc_tc_cloud_nine_view_item_6));
        mVideoViewItemNineList.add(findViewById(R.id.trtc_tc_cloud_nine_view_item_7));
    }


    /**
     * Receives TRTC room callbacks and drives the grid layout, the notary state and the enabling
     * of the call button from remote video changes.
     */
    private class TRTCCloudImplListener extends TRTCCloudListener {
        /**
         * The weak reference is used only in onError to reach the activity for its toast and room
         * exit.
         */
        private WeakReference<RTCActivity> mActivityRef;

        public TRTCCloudImplListener(RTCActivity activity) {
            super();
            mActivityRef = new WeakReference<>(activity);
        }

        //有用户发布视频
        @Override
        public void onUserVideoAvailable(final String userId, boolean available) {
            // Routes the event either to the notary user id or to the list of other remote users,
            // then refreshes the grid and rechecks whether the call button can be enabled.
            Log.d(TAG, "onUserVideoAvailable userId " + userId + ", mUserCount " +mUserCount + ",available " + available);


            int index = mRemoteUidList.indexOf(userId);
            // The notary is recognised by matching the user id to the code of the current notary
            // info; this branch never returns early, so the grid is always refreshed after a
            // notary change.
            if(mCurrentNotaryInfo!=null&&userId.equals(mCurrentNotaryInfo.getCode())){
                if(available){
                    mNotaryUid=userId;
                }else{
                    mNotaryUid=null;
                }
            }else{
                if (available) {
                    if (index != -1) {
                        // A repeat "available" event for a user already in the list changes
                        // nothing and returns before any refresh.
                        return;
                    } else {
                        mRemoteUidList.add(userId);
                        // Only while no notary is known can a new remote user be the notary.
                        if (mCurrentNotaryInfo == null) {
                            // A remote user becomes the notary through this check only while no
                            // notary is known; its success moves the UI to the in-call step.
                            checkNotary(userId);
                        }
                    }
                } else {
                    if (index == -1) {
                        return;
                    } else {
                        // The leaving user's view is stopped before removal so that its slot index
                        // is free for the users shifted down in the list.
                        mTRTCCloud.stopRemoteView(userId);
                        mRemoteUidList.remove(index);
                    }
                }
            }

            refreshRemoteVideoViews();
            if(!alreadyCall&&!mNotaryAlreadyEnter&&mLitigantCount>0){
                // The local user counts as one litigant, so with 3 litigants the button is enabled
                // when 2 other users are in the list; with 1 litigant, queryLitigants has already
                // enabled it.
                if(mRemoteUidList.size()>=(mLitigantCount-1)){
                    alreadyCall=true;
                    mCallVideoBtn.setClickable(true);
                    Drawable drawable= getResources().getDrawable(R.mipmap.zz_notary_sdk_video_call_icon,null);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mCallVideoBtn.setCompoundDrawables(null,drawable,null,null);
                }
            }
        }

        /**
         * Rebuilds the whole grid from mRemoteUidList and mNotaryUid on each call instead of
         * patching single views, and also detects that the notary has left.
         */
        private void refreshRemoteVideoViews() {
            Log.d(TAG, "RemoteVideoViews size=" + mRemoteUidList.size());
            // The notary had joined and its video is now gone: the call is treated as over, so the
            // step goes to 4 and the quit countdown starts.
            if(mNotaryAlreadyEnter&&mCurrentNotaryInfo!=null&& TextUtils.isEmpty(mNotaryUid)){
               mNotaryStatus.updateCurStep(4);
               showQuitText();
               startQuitTimer();
           }
            // Fewer than 3 non-notary remote users use the four-view grid; for example 2 users
            // fill its two slots, and a third user switches the layout to the nine-view grid.
            if(mRemoteUidList.size()<3){
                // Local and remote rendering are stopped first because the same streams are about
                // to be bound to the views of the grid being shown.
                mTRTCCloud.stopLocalPreview();
                mTRTCCloud.stopAllRemoteView();
                mMultiViewNineGroup.setVisibility(View.GONE);
                mMultiViewFourGroup.setVisibility(View.VISIBLE);
                mTRTCCloud.startLocalPreview(mIsFrontCamera, mLocalFourPreviewView);
                // The notary's video is present, so the notary view is started and the UI moves to
                // the in-call state.
                if(!TextUtils.isEmpty(mNotaryUid)){
                    mNotaryFourPreviewView.setVisibility(View.VISIBLE);
                    mTRTCCloud.startRemoteView(mNotaryUid, mNotaryFourPreviewView);
                    Log.d(TAG, "add RemoteVideoViews index=" + "notary");
                    // Resetting the status here keeps the next OK heartbeat from being read as an
                    // unanswered call.
                    mCallStatus=OK;
                   mNotaryAlreadyEnter=true;
                   mCallVideoBtn.setVisibility(View.INVISIBLE);
                   mNotaryStatus.updateCurStep(3);
                   mVideoStatusTips.setText("视频通话过程中请保持环境安静，注意保护个人隐私。");
                   if(mCurrentNotaryInfo!=null){
                       mFourNotaryName.setText(mCurrentNotaryInfo.getName()+" "+mCurrentNotaryInfo.getTelPhone());
                       mNineNotaryName.setText(mCurrentNotaryInfo.getName()+" "+mCurrentNotaryInfo.getTelPhone());
                   }
                   mFourDialWaitTips.setVisibility(View.INVISIBLE);
                   mNineDialWaitTips.setVisibility(View.INVISIBLE);
                }
                // Slot i shows the user at list index i; slots without a user have their frame
                // hidden.
                for (int index = 0; index < mRemoteViewFourList.size(); ++index) {
                   if (index < mRemoteUidList.size()) {
                        String remoteUid = mRemoteUidList.get(index);
                        Log.d(TAG, "add RemoteVideoViews index=" + index);
                        mVideoViewItemFourList.get(index).setVisibility(View.VISIBLE);
                        Log.d(TAG, "add RemoteVideoViews remoteUid=" + remoteUid);
                        mTRTCCloud.startRemoteView(remoteUid, mRemoteViewFourList.get(index));
                    } else {
                        Log.d(TAG, "remove RemoteVideoViews index=" + index);
                        mVideoViewItemFourList.get(index).setVisibility(View.INVISIBLE);
                    }
                }
            }else{
                // Same steps as the four-view branch, using the nine-view grid's local, notary and
                // remote views.
                mTRTCCloud.stopLocalPreview();
                mTRTCCloud.stopAllRemoteView();
                mMultiViewNineGroup.setVisibility(View.VISIBLE);
                mMultiViewFourGroup.setVisibility(View.GONE);
                mTRTCCloud.startLocalPreview(mIsFrontCamera, mLocalNinePreviewView);
                if(!TextUtils.isEmpty(mNotaryUid)){
                    mNotaryNinePreviewView.setVisibility(View.VISIBLE);
                    mTRTCCloud.startRemoteView(mNotaryUid, mNotaryNinePreviewView);
                    mCallStatus=OK;
                    Log.d(TAG, "add RemoteVideoViews index=" + "notary");
                   mNotaryAlreadyEnter=true;
                   mCallVideoBtn.setVisibility(View.INVISIBLE);
                   mNotaryStatus.updateCurStep(3);
                   mVideoStatusTips.setText("视频通话过程中请保持环境安静，注意保护个人隐私。");
                   if(mCurrentNotaryInfo!=null){
                       mFourNotaryName.setText(mCurrentNotaryInfo.getName()+" "+mCurrentNotaryInfo.getTelPhone());
                       mNineNotaryName.setText(mCurrentNotaryInfo.getName()+" "+mCurrentNotaryInfo.getTelPhone());
                   }
                   mFourDialWaitTips.setVisibility(View.INVISIBLE);
                   mNineDialWaitTips.setVisibility(View.INVISIBLE);
                }
                // The loop runs over the seven slots, so a user at list index 7 or above is never
                // bound to a view.
                for (int index = 0; index < mRemoteViewNineList.size(); ++index) {
                    if (index < mRemoteUidList.size()) {
                        String remoteUid = mRemoteUidList.get(index);
                        Log.d(TAG, "add RemoteVideoViews index=" + index);
                        mVideoViewItemNineList.get(index).setVisibility(View.VISIBLE);
                        Log.d(TAG, "add RemoteVideoViews remoteUid=" + remoteUid);
                        mTRTCCloud.startRemoteView(remoteUid, mRemoteViewNineList.get(index));
                    } else {
                        Log.d(TAG, "remove RemoteVideoViews index=" + index);
                        mVideoViewItemNineList.get(index).setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        /**
         * Any SDK error is shown as a toast; only a failure to enter the room also leaves the room
         * and releases the SDK instance.
         */
        @Override
        public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
            Log.d(TAG, "sdk callback onError");
            RTCActivity activity = mActivityRef.get();
            if (activity != null) {
                Toast.makeText(activity, "onError: " + errorMsg + "[" + errorCode + "]", Toast.LENGTH_SHORT).show();
                if (errorCode == TXLiteAVCode.ERR_ROOM_ENTER_FAIL) {
                    activity.exitRoom();
                }
            }
        }
    }

    /**
     * Joins the video room. Called only after the litigant query succeeds, so the call button
     * state is already set when remote video events start arriving.
     */
    private void enterRoom() {
        TRTCCloudListener listener = new TRTCCloudImplListener(RTCActivity.this);
        // The listener is attached before the room-info check, so callbacks are wired even if this
        // method returns early.
        mTRTCCloud = TRTCCloud.sharedInstance(getApplicationContext());
        mTRTCCloud.setListener(listener);

        if(mRoomInfo==null){
            return;
        }

        // The heartbeat starts only when room info exists, since every poll reads the notary ID
        // from it.
        startHeartbeat();

        // 可以通过添加全局变量 FLAG_KEEP_SCREEN_ON方法, 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 进房参数打包
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
        mTitleText.setText("公证视频");
        trtcParams.userId=mRoomInfo.getUserId();
        trtcParams.roomId=mRoomInfo.getRoomId();
        trtcParams.userSig=mRoomInfo.getUserSign();
        trtcParams.sdkAppId=mRoomInfo.getSdkAppId();
        // The anchor role lets this user publish audio and video, not only watch.
        trtcParams.role = TRTCCloudDef.TRTCRoleAnchor;

        // 进房
        mTRTCCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        mTRTCCloud.startLocalAudio();
        // The first preview goes to the four-view grid; later refreshes move it to whichever grid
        // is shown.
        mTRTCCloud.startLocalPreview(mIsFrontCamera,mLocalFourPreviewView);

        // Beauty style and levels are applied to the local camera picture that is sent to the
        // room.
        TXBeautyManager txBeautyManager = mTRTCCloud.getBeautyManager();
        txBeautyManager.setBeautyStyle(1);
        txBeautyManager.setBeautyLevel(5);
        txBeautyManager.setWhitenessLevel(1);

        // Sent video is 640x360 in portrait mode at 15 frames per second and 550 kbps.
        TRTCCloudDef.TRTCVideoEncParam param = new TRTCCloudDef.TRTCVideoEncParam();
        param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360;
        param.videoFps = 15;
        param.videoBitrate = 550;
        param.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        mTRTCCloud.setVideoEncoderParam(param);
    }

    /**
     * Leaves the room and cancels both timers, so no heartbeat or countdown task runs against this
     * instance after it is gone.
     */
    @Override
    protected void onDestroy() {
        exitRoom();
        this.isActivityDestroy=true;
        if (mHeartbeatTimer != null) {
            mHeartbeatTimer.cancel();
            mHeartbeatTimer = null;
        }
        if (mQuitTimer != null) {
            mQuitTimer.cancel();
            mQuitTimer = null;
        }
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Also called from the listener on a room-entry error; the null check lets it run more than
     * once, and the shared SDK instance is destroyed every time.
     */
    private void exitRoom() {
        if(mTRTCCloud !=null){
            mTRTCCloud.stopLocalAudio();
            // 关闭本地视频
            mTRTCCloud.stopLocalPreview();
            // 退出房间
            mTRTCCloud.exitRoom();
            mTRTCCloud.setListener(null);
        }
        mTRTCCloud=null;

        TRTCCloud.destroySharedInstance();
    }

    /**
     * On API 23 and above, collects the storage, camera and microphone permissions not yet granted
     * and requests them together. Returns true only when none are missing or the device is older;
     * a false result means onRequestPermissionsResult continues the setup.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        REQ_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * Continues setup after the permission dialog: the litigant query runs only if every requested
     * permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQ_PERMISSION_CODE) {
            for (int ret : grantResults) {
                if (ret == PackageManager.PERMISSION_GRANTED) {
                    mGrantedCount++;
                }
            }
            // For example, if 3 permissions were requested and 2 granted, the count 2 differs from
            // 3, so the toast is shown and the room is never entered.
            if (mGrantedCount == permissions.length) {
                queryLitigants(mRoomInfo.getNotaryID());
            } else {
                ToastUtils.showShort("用户没有允许需要的权限，加入通话失败");
            }
            // Reset so a later permission result starts counting from zero.
            mGrantedCount = 0;
        }
    }

    /**
     * Fetches the litigants for the notary ID and uses their count to set the call button before
     * entering the room. On error the room is not entered.
     */
    private void queryLitigants(String notaryId) {
        ZzSdkApi.getInstance().queryLitigants(notaryId)
                .compose(new SchedulerTransformer<ZzSdkVideoLitigantList>())
                .compose(super.<ZzSdkVideoLitigantList>bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<ZzSdkVideoLitigantList>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(ZzSdkVideoLitigantList litigantList) {
                        mLitigantCount=litigantList.getLitigants().size();
                        // A single litigant is the local user alone, so calling is allowed at
                        // once; with more, the button waits for the other litigants' video.
                        if(mLitigantCount ==1){
                            alreadyCall=true;
                            mCallVideoBtn.setClickable(true);
                            Drawable drawable= getResources().getDrawable(R.mipmap.zz_notary_sdk_video_call_icon,null);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            mCallVideoBtn.setCompoundDrawables(null,drawable,null,null);
                        }else{
                            alreadyCall=false;
                            mCallVideoBtn.setClickable(false);
                            Drawable drawable= getResources().getDrawable(R.mipmap.zz_notary_sdk_video_hangup_icon,null);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            mCallVideoBtn.setCompoundDrawables(null,drawable,null,null);
                        }
                        enterRoom();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Asks the server whether the given remote user is a notary; a successful reply moves the UI
     * to the in-call step and hides the call button.
     */
    private void checkNotary(String notaryId) {
        ZzSdkApi.getInstance().checkNotary(notaryId)
                .compose(new SchedulerTransformer<ZzSdkVideoNotaryInfo>())
                .compose(super.<ZzSdkVideoNotaryInfo>bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<ZzSdkVideoNotaryInfo>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(ZzSdkVideoNotaryInfo notaryInfo) {
                        mNotaryStatus.updateCurStep(3);
                        mVideoStatusTips.setText("视频通话过程中请保持环境安静，注意保护个人隐私。");
                        mCallVideoBtn.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onComplete() {

                    }

                    // 查询失败时不提示
                    @Override
                    public void onError(Throwable t) {

                    }

                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Back leaves the screen and the call button dials the notary; clicks on the right header
     * button do nothing.
     */
    @Override
    public void onClick(View view) {
       int id=view.getId();
       if(id==R.id.btn_back){
           quitVideo();
       }else if(id==R.id.video_call_btn){
           Log.d(TAG,"+++++++++++++showDialog+++++++++onClick++++dialNotary");
           dialNotary();
       }else if(id==R.id.btn_right){

       }
    }
    /**
     * Marks the screen as closing before the default back handling finishes it.
     */
    @Override
    public void onBackPressed(){
        isActivityDestroy=true;
        super.onBackPressed();
    }

    /**
     * Finishes the screen; the room is left and the timers stopped in onDestroy.
     */
    private void quitVideo() {
        this.isActivityDestroy=true;
        finish();

    }
    /**
     * Requests a notary for this room. An empty notary code means none is free, and the user
     * chooses between resetting and dialing again; otherwise the returned notary becomes the
     * current one, which the listener then uses to spot the notary's video.
     */
    private void dialNotary() {
        ZzSdkApi.getInstance().dialNotaryVideo(mRoomInfo.getRoomId(),mRoomInfo.getNotaryID())
                 .compose(new SchedulerTransformer<ZzSdkVideoNotaryInfo>())
                 .compose(super.<ZzSdkVideoNotaryInfo>bindToLifecycle())
                 .subscribe(new ErrorHandleSubscriber<ZzSdkVideoNotaryInfo>(RxErrorHandleUtil.getViewErrorHandler(this))
             {
                 @Override
                 public void onNext(ZzSdkVideoNotaryInfo notaryInfo) {
                     if(TextUtils.isEmpty(notaryInfo.getCode())){
                         DialogUtil.showDialog(RTCActivity.this,"没有空闲公证员","当前暂时没有空闲的公证员,您确定继续等待还是取消拨打？", new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialogInterface, int i) {
                                 showCallStatus(1,View.VISIBLE,"视频拨打公证员",true,R.mipmap.zz_notary_sdk_video_call_icon,"请确认所有相关人员已加入房间，再视频拨打公证员办理。");
                             }
                         }, new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialogInterface, int i) {
                                 dialNotary();
                             }
                         });
                     }else{
                         // Replacing the current notary changes which remote user id the listener
                         // treats as the notary.
                         mCurrentNotaryInfo=notaryInfo;
                         mFourNotaryName.setText(mCurrentNotaryInfo.getName()+" "+mCurrentNotaryInfo.getTelPhone());
                         mNineNotaryName.setText(mCurrentNotaryInfo.getName()+" "+mCurrentNotaryInfo.getTelPhone());
                         showCallStatus(2,View.INVISIBLE,"拨打中...",false,R.mipmap.zz_notary_sdk_video_hangup_icon,"正在为您接通，当前在线视频公证员坐席可能忙，如果等待过长，请稍后再次拨打…");
                     }

                 }

                 @Override
                 public void onComplete() {

                 }

             });
    }
    /**
     * Called from the quit timer's background thread, so the tip text is set on the UI thread.
     */
    private void showQuitText(){
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                String format = "远程视频已结束 %s 后将跳转到视频结果页面";
                // The remaining seconds are wrapped in a red font tag and the text is parsed as
                // HTML so that only the number and unit show in red.
                String content = String.format(format, "<font color=\"#ED0000\">"+ mQuitCountSecond +"秒</font>");
                mVideoStatusTips.setText(Html.fromHtml(content));
            }
        });
    }
}
