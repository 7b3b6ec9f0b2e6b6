// Stand-in for BaseRecyclerViewAdapterHelper's BaseItemProvider, with the project fork's 3-argument
// convert (com.chad.library, not served by any registry): the layout and binding of one view type
// of a MultipleItemRvAdapter.
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {
    /** Set by the adapter when it creates a row of this provider. */
    public Context mContext;

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);
}
