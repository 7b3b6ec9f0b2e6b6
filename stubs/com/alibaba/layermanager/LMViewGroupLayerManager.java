// Stand-in for Alibaba's com.alibaba.layermanager.LMViewGroupLayerManager (not served; small and real): one
// match_parent FrameLayout per configured layer, stacked in the container in level order.
package com.alibaba.layermanager;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.alibaba.layermanager.load.ILMLoader;

import java.util.LinkedHashMap;
import java.util.Map;

public class LMViewGroupLayerManager implements ILMLayerManager<ViewGroup> {
    private final Context context;
    private final ILMLoader loader;
    private final ViewGroup container;
    private final Map<String, ILMLayer<ViewGroup>> layers = new LinkedHashMap<>();
    private boolean debugLog;

    public LMViewGroupLayerManager(Context context, ILMLoader loader, ViewGroup container) {
        this.context = context;
        this.loader = loader;
        this.container = container;
    }

    @Override
    public void loadLayersByConfig() throws LMLayerDataSourceException {
        if (loader.getLayerIds().isEmpty()) {
            throw new LMLayerDataSourceException("no layers configured");
        }
        for (String id : loader.getLayerIds()) {
            if (layers.containsKey(id)) {
                continue;
            }
            final FrameLayout layer = new FrameLayout(context);
            container.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            layers.put(id, new ILMLayer<ViewGroup>() {
                @Override
                public ViewGroup getUIContainer() {
                    return layer;
                }
            });
            if (debugLog) {
                Log.d("LMLayerManager", "layer " + id + " added");
            }
        }
    }

    @Override
    public ILMLayer<ViewGroup> getLayerById(String layerId, Context context) throws LMLayerDataSourceException {
        ILMLayer<ViewGroup> layer = layers.get(layerId);
        if (layer == null) {
            throw new LMLayerDataSourceException("no layer " + layerId);
        }
        return layer;
    }

    @Override
    public ViewGroup getUIContainer() {
        return container;
    }

    @Override
    public void setDebugLogEnable(boolean enable) {
        debugLog = enable;
    }
}
