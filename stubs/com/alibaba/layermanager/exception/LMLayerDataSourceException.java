// Stand-in for Alibaba's com.alibaba.layermanager.exception.LMLayerDataSourceException (not served; small and real): unknown layer.
package com.alibaba.layermanager.exception;

public class LMLayerDataSourceException extends Exception {
    public LMLayerDataSourceException(String message) {
        super(message);
    }
}
