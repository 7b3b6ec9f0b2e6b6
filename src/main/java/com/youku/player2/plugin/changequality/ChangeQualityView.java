/*
 * Lazily inflated layer that lists qualities in a vertical RecyclerView and forwards a tapped row
 * to ChangeQualityPlugin.selectQuality. The RecyclerView, adapter, divider decoration and touch
 * listener are all built in onInflate, so updateQualities works only after inflation, and
 * onItemClick needs setListener to have been called first. The plugin sets the listener in its
 * constructor and shows the view before pushing data.
 */
package com.youku.player2.plugin.changequality;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.player2.data.QualityItem;

import java.util.List;

public class ChangeQualityView extends LazyInflatedView implements QualityAdapter.OnRecyclerViewItemClickListener {
    private RecyclerView recyclerView;
    public QualityAdapter adapter;
    ChangeQualityPlugin listener;

    public ChangeQualityView(Context context, ILMLayerManager<ViewGroup> layerManager,
                 String layerId) {
        super(context, layerManager, layerId, R.layout.player2_change_quality_view);
    }

    @Override
    public void hide() {
        // Skipped before inflation, since there is no inflated view to hide yet.
        if (this.isInflated) {
            this.mInflatedView.getVisibility();
            super.hide();
        }
    }

    @Override
    protected void onInflate(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        // Touches on the inflated root go to a QualityTouchListener that holds this view.
        v.setOnTouchListener(new QualityTouchListener(this));

        adapter = new QualityAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new QualityDividerDecoration(mContext, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the adapter's current data, which updateQualities replaces wholesale.
        QualityItem item = adapter.getItem(position);
        listener.selectQuality(item);
    }

    @Override
    public void show() {
        isShow();
        super.show();
    }

    public void setListener(ChangeQualityPlugin paramChangeQualityPlugin) {
        this.listener = paramChangeQualityPlugin;
    }

    public void updateQualities(List<QualityItem> items) {
        // Replaces the adapter's data and redraws every row; adapter stays null until onInflate
        // has run.
        adapter.setData(items);
        adapter.notifyDataSetChanged();
    }
}
