/*
 * Runs a liveness check that ends in a pass or fail screen. It holds two child fragments in one
 * container: a capture child and a result child. On start it fetches a random code for the dossier
 * and hands it to the capture child. The recorded video is uploaded, and its URL is then sent with
 * the code's token, name and ID number for verification. The outcome is shown in the result child.
 * The random code, the pending-start flag and the child references are shared by the network
 * callbacks, resetView and the child listener callbacks, and a host is kept informed through
 * VerifyInterface.
 */
package com.zd.module.ocr.ui.living.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;
import com.zd.module.ocr.R;
import com.zd.module.ocr.factory.ZdOcrApi;
import com.zd.module.ocr.factory.bean.ZdOcrUploadFileBean;
import com.zd.module.ocr.ui.base.ZdOcrBaseFragment;
import com.zd.module.ocr.ui.living.bean.ZdOcrLivingRandomNumberBean;
import com.zd.module.ocr.ui.living.bean.ZdOcrLivingVerifyResultBean;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * 实名认证
 */

public class ZdOcrLivingVerifyFragment extends ZdOcrBaseFragment implements ZdOcrLivingVerifyUnderFragment.LivingVerifyListener, ZdOcrLivingVerifyResultFragment.LivingVerifyResultInterface {

    /**
     * These tags identify the two children in the child fragment manager, so that instances
     * restored by the system can be found again by tag.
     */
    private static final String FRAGMENT_TAG_VERIFY = "fragment_tag_verify";
    private static final String FRAGMENT_TAG_VERIFY_RESULT = "fragment_tag_verify_result";
    /**
     * Argument keys, written by createFragment and read back in onActivityCreated.
     */
    private static final String KEY_DOSSIER_ID = "key_dossier_id";
    private static final String KEY_USER_NAME = "key_user_name";
    private static final String KEY_USER_ID_CARD = "key_user_id_card";
    /**
     * A check passes only when confidence is strictly greater than 70. So 70.0 fails and 70.5
     * passes, and both text results must also equal "passed".
     */
    private static final BigDecimal ELIGIBLE_SCORE = new BigDecimal("70");

    /**
     * Tag-to-instance lookup used by switchChildFragment. initChildFragment fills it with one
     * entry per tag.
     */
    private Map<String, ZdOcrBaseFragment> mFragment = new HashMap<>();
    private String mDossierId;
    private String mName;
    private String mNumber;
    /**
     * The last fetched code. Null means no code is ready, so onClickStartLiving fetches one first.
     * resetView clears it so that each attempt needs a fresh code.
     */
    private ZdOcrLivingRandomNumberBean randomNumber;
    /**
     * Set when start was pressed before a code existed. The next successful fetch then starts
     * detection itself and clears the flag.
     */
    private boolean isClickStart = false;
    private ZdOcrLivingVerifyUnderFragment mLivingVerifyUnderFragment;
    private ZdOcrLivingVerifyResultFragment mLivingVerifyResultFragment;
    private VerifyInterface mInterface;

    public ZdOcrLivingVerifyFragment() {
    }

    /**
     * The values go into the arguments Bundle rather than fields, so they are still available
     * after the fragment is recreated.
     */
    public static ZdOcrLivingVerifyFragment createFragment(String dossierId, String name, String cardNumber) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence(KEY_DOSSIER_ID, dossierId);
        bundle.putCharSequence(KEY_USER_NAME, name);
        bundle.putCharSequence(KEY_USER_ID_CARD, cardNumber);
        ZdOcrLivingVerifyFragment fragment = new ZdOcrLivingVerifyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zd_living_verify_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The children are set up before the code is requested, because the request callback
        // writes into mLivingVerifyUnderFragment. If there are no arguments, no code is requested.
        initChildFragment();
        if (getArguments() != null) {
            mDossierId = getArguments().getString(KEY_DOSSIER_ID);
            mName = getArguments().getString(KEY_USER_NAME);
            mNumber = getArguments().getString(KEY_USER_ID_CARD);
            requestRandomNumber(mDossierId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the foreground while the capture child reports isVerify() is treated as a
        // broken check. The user sees a toast, and the whole flow resets with a new code.
        if (mLivingVerifyUnderFragment != null && mLivingVerifyUnderFragment.isVerify()) {
            ToastUtils.showShort("检测失效，请重新验证");
            resetView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 初始化子 {@link Fragment}
     */
    private void initChildFragment() {
        // After a recreation the child manager has restored both children; they are kept and only
        // get their listeners again.
        Fragment verify = getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_VERIFY);
        Fragment result = getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_VERIFY_RESULT);
        mLivingVerifyUnderFragment = verify != null ? (ZdOcrLivingVerifyUnderFragment) verify : new ZdOcrLivingVerifyUnderFragment();
        mLivingVerifyUnderFragment.setLivingVerifyListener(this);

        mLivingVerifyResultFragment = result != null ? (ZdOcrLivingVerifyResultFragment) result : new ZdOcrLivingVerifyResultFragment();
        mLivingVerifyResultFragment.setVerifyResultInterface(this);

        mFragment.put(FRAGMENT_TAG_VERIFY, mLivingVerifyUnderFragment);
        mFragment.put(FRAGMENT_TAG_VERIFY_RESULT, mLivingVerifyResultFragment);
        // In the restored case the children are already in the container, so the initial add
        // transaction is skipped.
        if (verify != null) {
            return;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // On a fresh start both children go into the same container hidden, and then the capture
        // child is shown. This leaves the capture screen as the only visible one.
        transaction.hide(mLivingVerifyResultFragment).
                add(R.id.zd_living_verify_container, mLivingVerifyResultFragment, FRAGMENT_TAG_VERIFY_RESULT);
        transaction.hide(mLivingVerifyUnderFragment).
                add(R.id.zd_living_verify_container, mLivingVerifyUnderFragment, FRAGMENT_TAG_VERIFY);
        transaction.show(mLivingVerifyUnderFragment).commit();
    }

    /**
     * 切换子 {@link Fragment}
     */
    private void switchChildFragment(String tag) {
        ZdOcrBaseFragment fragment = mFragment.get(tag);
        // A tag that has no entry in mFragment is ignored.
        if (fragment == null) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        ZdOcrBaseFragment oldFragment = (ZdOcrBaseFragment) fm.findFragmentByTag(tag);
        FragmentTransaction transaction = fm.beginTransaction();
        // The target is added only when the manager holds nothing under its tag and it is not
        // attached yet. This way a repeated switch to the same tag never adds it twice.
        if (oldFragment == null && !fragment.isAdded()) {
            transaction.add(R.id.zd_living_verify_container, fragment, tag);
        }
        // Every fragment in the child manager is hidden, the target included. The show in the same
        // transaction then leaves only the target visible.
        List<Fragment> fragments = fm.getFragments();
        for (Fragment oldF : fragments) {
            transaction.hide(oldF);
        }
        // State loss is allowed because switches are triggered from network callbacks, and these
        // can arrive after the host state has been saved.
        transaction.show(fragment).commitAllowingStateLoss();
    }

    /**
     * 重置视图
     */
    private void resetView() {
        // Clearing the code and the flag forces the next start click through a fresh code request.
        isClickStart = false;
        randomNumber = null;
        // 重置验证状态
        mLivingVerifyUnderFragment.resetVerify();
        // 切换Fragment
        switchChildFragment(FRAGMENT_TAG_VERIFY);
        // 请求新的视频流随机码
        requestRandomNumber(mDossierId);
        // 监听
        if (mInterface != null) {
            mInterface.onVerifyReset();
        }
    }

    /**
     * 请求视频流验证随机码
     */
    private void requestRandomNumber(String dossierId) {
        // The subscription is bound to the fragment lifecycle, so a reply that arrives after that
        // binding ends is not delivered.
        ZdOcrApi.getInstance().getVideoRandomNumber(dossierId)
                .compose(new SchedulerTransformer<>())
                // 自动管理生命周期
                .compose(super.bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<ZdOcrLivingRandomNumberBean>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(ZdOcrLivingRandomNumberBean livingRandomNumberBean) {
                        // This ends the loading shown by onClickStartLiving. The bean is stored so
                        // that a later upload can read its token.
                        cancelLoading();
                        randomNumber = livingRandomNumberBean;
                        // 视频流随机码
                        String verifyNumber = livingRandomNumberBean.getRandomNumber();
                        mLivingVerifyUnderFragment.setVideoNumber(verifyNumber);
                        if (isClickStart) {
                            // 开始活体检测
                            mLivingVerifyUnderFragment.startVerify();
                        }
                        // 重置标记
                        isClickStart = false;
                    }
                });
    }

    /**
     * 请求解析视频流验证随机码
     */
    private void requestVerifyVideoNumber(String dossierId, String tokenRandomNumber, String name, String number, String videoUrl) {
        // The subscription lives until DESTROY, so a verification reply still reaches the result
        // child while the fragment is paused.
        ZdOcrApi.getInstance().livingVerifyVideoNumber(dossierId, tokenRandomNumber, name, number, videoUrl)
                .compose(new SchedulerTransformer<>())
                .compose(super.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ErrorHandleSubscriber<ZdOcrLivingVerifyResultBean>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(ZdOcrLivingVerifyResultBean bean) {
                        cancelLoading();
                        // 业务流验证结果
                        String procedureValidation = bean.getProcedureValidation();
                        // 人脸真伪检测结果
                        String faceGenuineness = bean.getFaceGenuineness();
                        // 置信度
                        float confidence = bean.getConfidence();
                        // 展示验证结果
                        if ("passed".equalsIgnoreCase(procedureValidation) &&
                                "passed".equalsIgnoreCase(faceGenuineness) &&
                                confidence > ELIGIBLE_SCORE.floatValue()) {
                            mLivingVerifyResultFragment.showSuccessResult(confidence);
                        } else {
                            mLivingVerifyResultFragment.showFailedResult(confidence);
                        }
                        // 监听
                        if (mInterface != null) {
                            mInterface.onVerifyFinish();
                        }
                        // 切换Fragment
                        switchChildFragment(FRAGMENT_TAG_VERIFY_RESULT);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // 监听
                        if (mInterface != null) {
                            mInterface.onVerifyFinish();
                        }
                        mLivingVerifyResultFragment.showFailedResult(0f);
                        // 切换Fragment
                        switchChildFragment(FRAGMENT_TAG_VERIFY_RESULT);
                    }
                });
    }

    // 上传录像文件
    private void uploadLivingVideo(String path) {
        ZdOcrApi.getInstance().uploadFile(path)
                .compose(new SchedulerTransformer<>())
                .compose(super.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ErrorHandleSubscriber<ZdOcrUploadFileBean>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(ZdOcrUploadFileBean fileBean) {
                        // 文件的网络路径
                        String videoUrl = fileBean.getUrl();
                        // 视频流验证随机码的标识
                        String tokenNumber = randomNumber.getTokenRandomNumber();
                        // 解析视频流随机码
                        requestVerifyVideoNumber(mDossierId, tokenNumber, mName, mNumber, videoUrl);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // 监听
                        if (mInterface != null) {
                            mInterface.onVerifyFinish();
                        }
                        mLivingVerifyResultFragment.showFailedResult(0f);
                        // 切换Fragment
                        switchChildFragment(FRAGMENT_TAG_VERIFY_RESULT);
                    }
                });
    }

    /**
     * Every use of the host callback checks for null, so it may be left unset.
     */
    public void setInterface(VerifyInterface anInterface) {
        mInterface = anInterface;
    }

    // 点击开始检测
    @Override
    public void onClickStartLiving() {
        // When a code is ready, detection starts at once. Otherwise loading is shown, the click is
        // marked and a code is fetched, and the fetch callback then starts detection.
        if (randomNumber != null) {
            // 开始活体检测
            mLivingVerifyUnderFragment.startVerify();
        } else {
            // 重新请求视频流验证随机码
            loading();
            isClickStart = true;
            requestRandomNumber(mDossierId);
        }
    }

    @Override
    public void onLivingVideoFinish(File videoFile) {
        // A null or non-existent file resets the whole flow. An existing file is uploaded, which
        // leads on to verification and the result screen.
        if (videoFile == null || !videoFile.exists()) {
            ToastUtils.showShort("录像文件错误，请重新检测");
            resetView();
        } else {
            // 上传检测录像
            loading();
            uploadLivingVideo(videoFile.getPath());
        }
    }

    @Override
    public void onClickNext() {
        // This arrives from the result child both on a button press and when its countdown ends.
        if (mInterface != null) {
            mInterface.onClickNext();
        }
    }

    @Override
    public void onClickReset() {
        // 重置视图
        resetView();
    }


    /**
     * onVerifyReset fires from resetView. onVerifyFinish fires after every outcome, upload errors
     * included. onClickNext fires when the result child moves on.
     */
    public interface VerifyInterface {

        // 用户信息核实进行视频流认证
        void onVerifyUnder();

        // 视频流认证结果点击下一步
        void onClickNext();

        // 视频流重置
        void onVerifyReset();

        // 视频流认证完成
        void onVerifyFinish();

    }
}
