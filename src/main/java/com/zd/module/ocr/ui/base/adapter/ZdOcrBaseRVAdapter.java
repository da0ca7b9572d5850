/*
 * Adapts an ArrayList of items to a RecyclerView. onCreateViewHolder inflates the subclass's item
 * layout and hands the view to createHolder, whose BaseHolder constructor runs initHolderView to
 * find the row's child views. The list is replaced whole through updateData. After construction
 * and after each update, the optional callback is told whether the list is now empty, so a screen
 * can switch between the list and an empty view.
 */
package com.zd.module.ocr.ui.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * RecyclerView adapter over a list: subclasses give the item layout, the holder and the binding;
 * the callback hears whether the list is empty after each update.
 */
public abstract class ZdOcrBaseRVAdapter<T, H extends ZdOcrBaseRVAdapter.BaseHolder> extends RecyclerView.Adapter<H> {

    protected ArrayList<T> mDataList;
    private final BaseAdapterCallBack mCallBack;

    public ZdOcrBaseRVAdapter(ArrayList<T> list, BaseAdapterCallBack callBack) {
        // A null list becomes an empty one, so getItemCount and notifyDataState never meet null.
        mDataList = list == null ? new ArrayList<T>() : list;
        mCallBack = callBack;
        notifyDataState();
    }

    protected abstract H createHolder(View view, Context context);

    protected abstract int getItemLayoutId();

    @NonNull
    @Override
    public H onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        return createHolder(view, parent.getContext());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Shows the given list (it may be the very list the adapter already holds).
     */
    public void updateData(ArrayList<T> list) {
        mDataList = list == null ? new ArrayList<T>() : list;
        // The whole list may have changed, so every row is redrawn before the callback reports on
        // the new list.
        notifyDataSetChanged();
        notifyDataState();
    }

    private void notifyDataState() {
        if (mCallBack == null) {
            return;
        }
        if (mDataList.isEmpty()) {
            mCallBack.onRVNoDataNow();
        } else {
            mCallBack.onRVHaveDataNow();
        }
    }

    public abstract static class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View view) {
            super(view);
            // This runs inside the superclass constructor, before a subclass holder's own field
            // initializers; a field set here that also has an initializer is then overwritten by
            // that initializer.
            initHolderView(view);
        }

        protected abstract void initHolderView(View view);
    }

    public interface BaseAdapterCallBack {
        void onRVNoDataNow();

        void onRVHaveDataNow();
    }
}
