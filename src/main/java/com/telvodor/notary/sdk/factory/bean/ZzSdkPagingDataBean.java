/*
 * Generic page holder filled through setters by whatever parses the paging answer. The counters
 * are plain ints that read 0 until set.
 */
package com.telvodor.notary.sdk.factory.bean;

import java.util.List;

/**
 * 分页数据：records 当前页数据，total 总条数，size 每页条数，current 当前页，totalPage 由客户端计算
 */
public class ZzSdkPagingDataBean<T> {
    /**
     * Null until set; no empty list is created here, so callers must handle null.
     */
    private List<T> records;
    private int total;
    private int size;
    private int current;
    /**
     * Stays 0 until a caller sets it, since nothing in this class derives it from total and size.
     */
    private int totalPage;

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
