// Stand-in for the video platform SDK's com.youku.oneplayer.view.LazyInflatedView (not served; small and real): a
// plugin view whose layout is inflated into its layer's container on first show()/inflate().
package com.youku.oneplayer.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.alibaba.layermanager.exception.LMLayerDataSourceException;

public abstract class LazyInflatedView implements BaseView {
    protected Context mContext;
    protected ILMLayerManager<ViewGroup> mLayerManager;
    protected String mLayerId;
    protected View mInflatedView;
    protected boolean isInflated;
    private final ViewPlaceholder placeholder;
    private OnInflateListener onInflateListener;

    public LazyInflatedView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId, int layoutId) {
        mContext = context;
        mLayerManager = layerManager;
        mLayerId = layerId;
        placeholder = layoutId != 0 ? new ViewPlaceholder(context, layoutId) : onCreateView(context);
    }

    public LazyInflatedView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId) {
        this(context, layerManager, layerId, 0);
    }

    /** The layout to inflate, for subclasses built without a layout id. */
    public ViewPlaceholder onCreateView(Context context) {
        return null;
    }

    /** Called once, right after the layout is inflated and added to the layer. */
    protected abstract void onInflate(View view);

    public Context getContext() {
        return mContext;
    }

    public void setOnInflateListener(OnInflateListener listener) {
        onInflateListener = listener;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
    }

    @Override
    public void inflate() {
        if (isInflated) {
            return;
        }
        ViewGroup container;
        try {
            container = mLayerManager.getLayerById(mLayerId, mContext).getUIContainer();
        } catch (LMLayerDataSourceException e) {
            throw new IllegalStateException(e);
        }
        mInflatedView = placeholder.inflate(container);
        mInflatedView.setVisibility(View.GONE);
        container.addView(mInflatedView);
        isInflated = true;
        onInflate(mInflatedView);
        if (onInflateListener != null) {
            onInflateListener.onInflate();
        }
    }

    @Override
    public boolean isInflated() {
        return isInflated;
    }

    @Override
    public void show() {
        inflate();
        mInflatedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        if (isInflated) {
            mInflatedView.setVisibility(View.GONE);
        }
    }

    public boolean isShow() {
        return isInflated && mInflatedView.getVisibility() == View.VISIBLE;
    }

    public View getInflatedView() {
        return mInflatedView;
    }

    /** The inflated view, or before inflation the gone placeholder. */
    @Override
    public View getView() {
        return isInflated ? mInflatedView : placeholder;
    }

    protected void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    protected void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
