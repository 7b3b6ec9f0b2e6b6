// Stand-in for BaseRecyclerViewAdapterHelper's ProviderDelegate (com.chad.library, not served by
// any registry): the item providers of a MultipleItemRvAdapter by view type.
package com.chad.library.adapter.base.util;

import android.util.SparseArray;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public class ProviderDelegate {
    private final SparseArray<BaseItemProvider> providers = new SparseArray<>();

    public void registerProvider(BaseItemProvider provider) {
        providers.put(provider.viewType(), provider);
    }

    public BaseItemProvider getItemProvider(int viewType) {
        return providers.get(viewType);
    }
}
