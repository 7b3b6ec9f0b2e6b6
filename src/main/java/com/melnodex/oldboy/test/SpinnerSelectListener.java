/*
 * Stores the value paired with a spinner's chosen position as the pending value of one config key.
 */
package com.melnodex.oldboy.test;

import android.view.View;
import android.widget.AdapterView;

/**
 * A chosen spinner option becomes the pending value of its config key.
 */
class SpinnerSelectListener<T> implements AdapterView.OnItemSelectedListener {
    final ConfigTestActivity activity;
    final String key;
    final T[] values;

    SpinnerSelectListener(ConfigTestActivity activity, String key, T[] values) {
        this.activity = activity;
        this.key = key;
        this.values = values;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // values must follow the same order as the spinner's entries: choosing position 2 stores
        // values[2]. A position past the array's end throws.
        activity.pendingValues.put(key, values[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
