/*
 * Lists the non-hidden files of one folder, creating the folder first if needed, and asks the
 * platform media scanner to scan each ".pdf" file whose path is not yet in the set from
 * NotarySdkGlobalContext.getHadScanSet(). Skipped files and asynchronous scan completions both go
 * through whenScanFile, which counts them against the length of the listing. The listener is told
 * the scan is finished once that count is reached, or at once when the folder is empty or cannot
 * be created. Each scanned path is added to the shared set, so later scans skip it.
 */
package com.telvodor.notary.sdk.utils.file;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.zhihu.matisse.MimeType;
import com.telvodor.notary.sdk.NotarySdkGlobalContext;

import java.io.File;
import java.io.FileFilter;

/**
 * @description 扫描文件夹下的pdf文件
 */
public class MediaScanner {

    /**
     * Folder used by beginScan when the given path is null or empty; the path is built from the
     * external storage root when the class loads.
     */
    public static final String WXFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.tencent.mm/MicroMsg/Download";

    private Context mContext;

    private String mWaitScanFolderPath;

    private MimeType mTargetMimeType;

    private ScanListener mScanFileListener;

    /**
     * Number of listed files counted so far in the current scan, whether skipped or scanned; it is
     * reset before the loop and compared with the listing length.
     */
    private int curScanFileIndex = 0;

    public MediaScanner(Context context, String waitScanFolderPath, ScanListener scanFileListener){
        mContext = context;

        mScanFileListener = scanFileListener;

        mWaitScanFolderPath = waitScanFolderPath;
    }

    public MediaScanner setTargetMimeType(MimeType targetMimeType){
        mTargetMimeType = targetMimeType;

        return this;
    }

    /**
     * Scan results arrive later on scanner callbacks, so this method returns before most files are
     * counted; completion is signalled only through the listener.
     */
    public void beginScan() {
        Log.e("zhou", "*******Mr.zhou*******:beginScan-要扫描的文件夹path="+mWaitScanFolderPath);

        if(TextUtils.isEmpty(mWaitScanFolderPath)){
            mWaitScanFolderPath = WXFolderPath;
        }

        File folderFile = new File(mWaitScanFolderPath);

        //创建文件夹：要扫描的文件夹已经存在，则不需要再创建
        boolean createSuccess = FileUtils.createOrExistsDir(folderFile);

        // createOrExistsDir is true both when the folder already exists and when it was just made,
        // so an existing folder goes straight to listing.
        if(createSuccess){
            final File[] scanFiles = folderFile.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return !pathname.isHidden(); //不扫描隐藏文件
                }
            });

            // listFiles returns null when the path cannot be listed; both null and an empty
            // listing end the scan with a single onScanFinish call.
            if(scanFiles!=null && scanFiles.length>=1){
                curScanFileIndex = 0;
                //遍历每一个文件，触发媒体扫描服务对其进行扫描：注意扫描结果是异步回调的
                for (File scanFile : scanFiles) {
                    final String curFileAbPath = scanFile.getAbsolutePath();
                    //只对pdf文件进行扫描：
                    if(!curFileAbPath.endsWith(".pdf")){
                        // The suffix check is case-sensitive, so a file named "a.PDF" is skipped
                        // here.
                        Log.e("zhou", "*******Mr.zhou*******:文件-" + scanFile.getName() + "被跳过！");

                        // Skipped files must still be counted, or the total would never be
                        // reached; with three files and one pdf, two calls come from here and one
                        // from the scan callback.
                        whenScanFile(scanFiles.length);
                        continue;
                    }
                    //该文件已经被扫描过，则也跳过：
                    if(NotarySdkGlobalContext.getHadScanSet().contains(curFileAbPath)){
                        Log.e("zhou", "*******Mr.zhou*******:文件-" + scanFile.getName() + "已被扫描过，此次跳过！");

                        whenScanFile(scanFiles.length);
                        continue;
                    }
                    //扫描该文件
                    MediaScannerConnection.scanFile(mContext,
                            new String[]{curFileAbPath},
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                // This callback is run by the media scanner connection rather than
                                // by the loop above, which is why whenScanFile is synchronized.
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    //单个文件的扫描结束
                                    Log.e("zhou", "*******Mr.zhou*******:文件-" + curFileAbPath + "扫描完成！");

                                    whenScanFile(scanFiles.length);

                                    NotarySdkGlobalContext.getHadScanSet().add(curFileAbPath);
                                }
                            });
                }
            }else{
                Log.e("zhou", "*******Mr.zhou*******:beginScan-文件夹-"+mWaitScanFolderPath+"-为空！");

                //回调扫描完毕
                mScanFileListener.onScanFinish();
            }
        }else{
            Log.e("zhou", "*******Mr.zhou*******:beginScan-要扫描的文件夹创建失败！");

            //没有可扫描的文件夹，也回调扫描完毕
            mScanFileListener.onScanFinish();
        }
    }

    /**
     * Called once per listed file; with a listing of 4, the listener fires on the fourth call.
     */
    private synchronized void whenScanFile(int fileCount){
        curScanFileIndex++;

        if(curScanFileIndex==fileCount){
            //如果文件夹下所有文件都已扫描完毕，则回调扫描完毕
            Log.d("zhou", "*******Mr.zhou*******:文件夹-"+mWaitScanFolderPath+"下的所有pdf文件扫描完毕！");
            mScanFileListener.onScanFinish();
        }
    }

    /**
     * 文件扫描完成后的回调监听器
     */
    public interface ScanListener {
        void onScanFinish();
    }
}
