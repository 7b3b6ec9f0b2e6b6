/*
 * Click handler bound to one RepertoryAdapter row. It keeps that row's bean and position and, at
 * click time, passes them with the clicked view to the adapter's itemListener.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;

import com.melnodex.oldboy.data.bean.RepertoryBean;

class RepertoryClickListener implements View.OnClickListener {
    final RepertoryBean bean;
    final RepertoryAdapter adapter;
    final int position;

    RepertoryClickListener(RepertoryAdapter repertoryAdapter, RepertoryBean repertoryBean, int i) {
        this.adapter = repertoryAdapter;
        this.bean = repertoryBean;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        this.adapter.itemListener.onItemClick(v, this.bean, this.position);
    }
}
