/*
 * Wraps a list of untyped maps, one per party, so callers read each party's fields by key and cast
 * the values themselves.
 */
package com.telvodor.notary.sdk.ui.rtc.bean;

import java.util.List;
import java.util.Map;

/**
 * 事项的当事人列表（含本人），人数决定能否拨打公证员
 */
public class ZzSdkVideoLitigantList {
    private List<Map<String, Object>> litigants;

    public List<Map<String, Object>> getLitigants() {
        return litigants;
    }

    public void setLitigants(List<Map<String, Object>> litigants) {
        this.litigants = litigants;
    }
}
