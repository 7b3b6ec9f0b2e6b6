/*
 * DiffUtil callback that compares an UploadLocalDataAdapter's current data with a new list. The
 * sizes come from the adapter's item count and computeItemCount, so they can include a row beyond
 * the data.
 */
package com.melnodex.oldboy.ui.adapter;

import android.support.v7.util.DiffUtil;

import com.melnodex.componentbase.local.model.LocalData;

import java.util.List;

class UploadDiffCallback extends DiffUtil.Callback {
    final UploadLocalDataAdapter adapter;
    final List newData;

    UploadDiffCallback(UploadLocalDataAdapter adapter, List list) {
        this.adapter = adapter;
        this.newData = list;
    }

    @Override
    public int getOldListSize() {
        return this.adapter.getItemCount();
    }

    @Override
    public int getNewListSize() {
        return this.adapter.computeItemCount(this.newData.size());
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // An index equal to the data size is the extra row past the data, and it never matches.
        // Other rows match when their LocalData ids are equal.
        return oldItemPosition != this.adapter.getData().size() && newItemPosition != this.newData.size() && ((LocalData) this.adapter.getData().get(oldItemPosition)).getId() == ((LocalData) this.newData.get(newItemPosition)).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Contents use the same id test, so any item whose id is unchanged counts as unchanged.
        return oldItemPosition != this.adapter.getData().size() && newItemPosition != this.newData.size() && ((LocalData) this.adapter.getData().get(oldItemPosition)).getId() == ((LocalData) this.newData.get(newItemPosition)).getId();
    }
}
