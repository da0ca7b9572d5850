package com.talvovan.finance.notary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The newest version the server offers; passed to VersionUpdateActivity as a Parcelable extra.
 */
public class UpdateVersionBean implements Parcelable {
    private int versionCode;        // 版本号
    private String versionName;     // 版本名
    private String directions;      // 更新说明
    private String downloadPath;    // 安装包地址
    private boolean forceUpdate;    // 是否强制更新

    public UpdateVersionBean() {
    }

    protected UpdateVersionBean(Parcel in) {
        versionCode = in.readInt();
        versionName = in.readString();
        directions = in.readString();
        downloadPath = in.readString();
        forceUpdate = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(directions);
        dest.writeString(downloadPath);
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UpdateVersionBean> CREATOR = new Creator<UpdateVersionBean>() {
        @Override
        public UpdateVersionBean createFromParcel(Parcel in) {
            return new UpdateVersionBean(in);
        }

        @Override
        public UpdateVersionBean[] newArray(int size) {
            return new UpdateVersionBean[size];
        }
    };

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDirections() {
        return directions;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
