/*
 * Holds the parsed material payload: fileSet is the list that is browsed page by page, and
 * selected names the entry to open first, matched against fileSet by id.
 */
package com.telvodor.notary.sdk.ui.material.bean;

import java.io.Serializable;
import java.util.List;

public class ZzSdkMaterialBean implements Serializable {

    private List<ZzSdkMaterialChildBean> fileSet; //材料合集
    private ZzSdkMaterialChildBean selected;//当前选中材料

    public ZzSdkMaterialChildBean getSelected() {
        return selected;
    }

    public void setSelected(ZzSdkMaterialChildBean selected) {
        this.selected = selected;
    }

    public List<ZzSdkMaterialChildBean> getFileSet() {
        return fileSet;
    }

    public void setFileSet(List<ZzSdkMaterialChildBean> fileSet) {
        this.fileSet = fileSet;
    }
}
