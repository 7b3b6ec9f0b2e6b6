// Stand-in for the video platform SDK's com.youku.oneplayer.plugin.AbsPlugin (not served; small and real): base of the
// player plugins; holds the player context and the plugin's config values.
package com.youku.oneplayer.plugin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.Plugin;
import com.youku.oneplayer.config.PluginConfig;

public abstract class AbsPlugin implements Plugin {
    protected PlayerContext mPlayerContext;
    protected Context mContext;
    protected String mName;
    protected String mLayerId;
    protected boolean mEnable;
    /** Set by a plugin once its views belong in its layer. */
    protected boolean mAttachToParent;
    /** The plugin's own view, if it has one. */
    protected View mHolderView;
    /** The container of the plugin's layer, if it looked it up. */
    protected ViewGroup mLayerContainer;

    public AbsPlugin(PlayerContext playerContext, PluginConfig config) {
        mPlayerContext = playerContext;
        mContext = playerContext.getContext();
        mName = config.getName();
        mLayerId = config.getLayer();
        mEnable = config.isEnable();
    }

    public PlayerContext getPlayerContext() {
        return mPlayerContext;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public boolean isActive() {
        return mEnable;
    }

    @Override
    public boolean isAttached() {
        return mAttachToParent;
    }
}
