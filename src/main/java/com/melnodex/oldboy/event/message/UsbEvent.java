/*
 * Event carrying an index and, optionally, a UsbCopyInfo device, both of which stay mutable
 * through setters.
 */
package com.melnodex.oldboy.event.message;

import com.melnodex.oldboy.device.usb.UsbCopyInfo;

public class UsbEvent extends BaseEvent {


    public int getIndex() {
        return index;
    }

    public UsbCopyInfo getDevice() {
        return device;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDevice(UsbCopyInfo device) {
        this.device = device;
    }
    
    private int index;
    
    private UsbCopyInfo device;
    /**
     * This constructor leaves device null, so getDevice returns null until setDevice is called.
     */
    public UsbEvent(int index) {
        this.index = index;
    }

    public UsbEvent(int index, UsbCopyInfo device) {
        this.index = index;
        this.device = device;
    }
}
