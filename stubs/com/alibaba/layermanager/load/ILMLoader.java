// Stand-in for Alibaba's com.alibaba.layermanager.load.ILMLoader (not served; small and real): source of layer definitions.
package com.alibaba.layermanager.load;

import com.alibaba.layermanager.exception.LMLayerConfigException;

import java.io.InputStream;
import java.util.List;

public interface ILMLoader {
    void load(InputStream inputStream) throws LMLayerConfigException;

    /** Layer ids, lowest level (bottom) first. */
    List<String> getLayerIds();
}
