// Stand-in for Alibaba's com.alibaba.layermanager.ILMLayerManager (not served; small and real): named stacked layers in one container.
package com.alibaba.layermanager;

import android.content.Context;

import com.alibaba.layermanager.exception.LMLayerDataSourceException;

public interface ILMLayerManager<T> {
    /** Builds every configured layer inside the container, bottom layer first. */
    void loadLayersByConfig() throws LMLayerDataSourceException;

    ILMLayer<T> getLayerById(String layerId, Context context) throws LMLayerDataSourceException;

    /** The container that holds all layers; the host adds it to the player's view. */
    T getUIContainer();

    void setDebugLogEnable(boolean enable);
}
