/*
 * Multi-type RecyclerView adapter over CommonBean items. getViewType gives video items TYPE_VIDEO
 * and ad items TYPE_AD, and the two item providers registered in registerItemProvider render the
 * rows, each built with the adapter's autoPlay flag and mode.
 */
package com.melnodex.oldboy.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;

import java.util.List;

public class YoukuVideoAdapter extends MultipleItemRvAdapter<CommonBean, BaseViewHolder> {

    public static final int TYPE_VIDEO =  100;
    public static final int TYPE_AD =  200;

    private boolean autoPlay = true;
    private int mode = 0;

    public YoukuVideoAdapter( @Nullable List<CommonBean> data, boolean auto) {
        this(data, auto, 0);
    }
    
    public YoukuVideoAdapter(@Nullable List<CommonBean> data, boolean auto, int mode) {
        super(data);
        autoPlay = auto;
        this.mode = mode;
        // This comes after autoPlay and mode are assigned because the library runs
        // registerItemProvider from it, and that method passes both fields to the providers.
        finishInitialize();
    }
    
    @Override
    protected int getViewType(CommonBean item) {
        ResType mResType = item.mResType;
        if (mResType == ResType.Video) {
            return TYPE_VIDEO;
        } else if (mResType == ResType.AD) {
            return TYPE_AD;
        }
        return 0;
    }

    @Override public void registerItemProvider() {
        mProviderDelegate.registerProvider(new YoukuItemProvider2(autoPlay, mode));
        mProviderDelegate.registerProvider(new YoukuItemProvider(autoPlay, mode));
    }
}
