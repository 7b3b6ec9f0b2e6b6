// Stand-in for Alibaba's layer type returned by ILMLayerManager.getLayerById (not served; small and real).
package com.alibaba.layermanager;

public interface ILMLayer<T> {
    T getUIContainer();
}
