/*
 * RecyclerView adapter that renders a caller-owned list of payment options and lets one enabled
 * option be chosen. Each tap rewrites the select flag on every item of that same list and then
 * rebinds all rows, so the caller finds the choice by scanning its own list.
 */
package com.telvodor.notary.sdk.ui.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.notary.sdk.databinding.ZzNotarySdkPayModeItemViewBinding;
import com.telvodor.notary.sdk.ui.pay.bean.ZzSdkPayModeItemViewMode;

import java.util.List;

/**
 * 支付方式单选列表，选择结果直接写回传入列表的 select 字段
 */
public class ZzSdkPayModeAdapter extends RecyclerView.Adapter<ZzSdkPayModeAdapter.ViewHolder> {
    /**
     * Held by reference, not copied; selection changes are written straight into these items.
     */
    private final List<ZzSdkPayModeItemViewMode> mList;

    public ZzSdkPayModeAdapter(List<ZzSdkPayModeItemViewMode> list) {
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ZzNotarySdkPayModeItemViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured by the click listener, so each bound row acts on the item it was bound to.
        final ZzSdkPayModeItemViewMode item = mList.get(position);
        holder.binding.payModeItemIcon.setImageResource(item.getIconRes());
        holder.binding.payModeItemName.setText(item.getName());
        holder.binding.payModeItemSelect.setChecked(item.isSelect());
        holder.binding.payModeItemSelect.setEnabled(item.isEnable());
        holder.binding.payModeItemRoot.setEnabled(item.isEnable());
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a disabled item changes nothing, so such an item cannot become selected
                // this way.
                if (!item.isEnable()) {
                    return;
                }
                // Identity comparison: only the tapped item ends up true. For example, tapping the
                // second of three items gives false, true, false.
                for (ZzSdkPayModeItemViewMode mode : mList) {
                    mode.setSelect(mode == item);
                }
                // Full refresh because every row's checked state may have changed, not just the
                // tapped row.
                notifyDataSetChanged();
            }
        };
        holder.binding.payModeItemRoot.setOnClickListener(listener);
        // The checkbox gets the same listener, so tapping it directly also goes through the
        // single-selection logic.
        holder.binding.payModeItemSelect.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ZzNotarySdkPayModeItemViewBinding binding;

        ViewHolder(ZzNotarySdkPayModeItemViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
