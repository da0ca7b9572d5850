/*
 * Serializable record of one material item, so an instance can be written into an Intent or Bundle
 * extra. Every field is mutable and defaults to null or 0.
 */
package com.telvodor.notary.sdk.ui.material.bean;

import java.io.Serializable;

/**
 * 单个材料：type 为文件后缀（jpg/pdf/mp4...），readMaterial 1 表示已查看
 */
public class ZzSdkMaterialChildBean implements Serializable {
    private String id;
    private String name;
    private String type;
    /**
     * url and cloudPath are separate strings; nothing here chooses between them.
     */
    private String url;
    private String cloudPath;
    /**
     * An int, not a boolean, and 0 by default, so an item reads as not viewed until it is set.
     */
    private int readMaterial;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCloudPath() {
        return cloudPath;
    }

    public void setCloudPath(String cloudPath) {
        this.cloudPath = cloudPath;
    }

    public int getReadMaterial() {
        return readMaterial;
    }

    public void setReadMaterial(int readMaterial) {
        this.readMaterial = readMaterial;
    }
}
