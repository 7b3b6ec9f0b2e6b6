// Stand-in for Alibaba's com.alibaba.layermanager.exception.LMLayerConfigException (not served; small and real): bad layer config.
package com.alibaba.layermanager.exception;

public class LMLayerConfigException extends Exception {
    public LMLayerConfigException(String message) {
        super(message);
    }
}
