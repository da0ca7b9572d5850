/*
 * Shows a list of bitmaps, one image per row, in an adapter built on ZdOcrBaseRVAdapter.
 * getItemLayoutId supplies the row layout and createHolder wraps each row view in a
 * SignWordHolder. onBindViewHolder then puts the bitmap at that position from mDataList into the
 * holder's image view.
 */
package com.zd.module.ocr.ui.sign.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zd.module.ocr.R;
import com.zd.module.ocr.ui.base.adapter.ZdOcrBaseRVAdapter;

import java.util.ArrayList;

public class ZdOcrSignWordRVAdapter extends ZdOcrBaseRVAdapter<Bitmap, ZdOcrSignWordRVAdapter.SignWordHolder> {
    public ZdOcrSignWordRVAdapter(ArrayList<Bitmap> list, ZdOcrBaseRVAdapter.BaseAdapterCallBack baseAdapterCallBack) {
        super(list, baseAdapterCallBack);
    }

    @Override
    protected SignWordHolder createHolder(View view, Context context) {
        return new SignWordHolder(view);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.sign_word_rv_item;
    }

    @Override
    public void onBindViewHolder(SignWordHolder holder, final int position) {
        // The bitmap is shown as it is, with no scaling or copying here, so the list must still
        // hold it when the row is bound.
        final Bitmap bitmap = mDataList.get(position);
        holder.mIvSignWord.setImageBitmap(bitmap);
    }

    static class SignWordHolder extends ZdOcrBaseRVAdapter.BaseHolder {
        ImageView mIvSignWord;

        SignWordHolder(View view) {
            super(view);
        }

        @Override
        protected void initHolderView(View view) {
            // Looks up the image view that onBindViewHolder fills; mIvSignWord stays null until
            // this has run.
            mIvSignWord = view.findViewById(R.id.zd_notary_sign_img_of_word);
        }
    }
}
