/*
 * Binds ArtistBean rows through LayoutListAdapter using the list_more_data layout.
 */
package com.melnodex.oldboy.ui.adapter;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.ArtistBean;
import com.melnodex.oldboy.ui.base.adapter.LayoutListAdapter;
import com.melnodex.oldboy.ui.base.adapter.ViewHelper;

public class ArtistListAdapter extends LayoutListAdapter<ArtistBean> {
    public ArtistListAdapter() {
        super(R.layout.list_more_data);
    }

    @Override
    protected void convert(ViewHelper viewHelper, ArtistBean data, int position) {
        // Adds nothing to binding, so each row looks exactly as the base class's convert leaves
        // it.
        super.convert(viewHelper, data, position);
    }
}
