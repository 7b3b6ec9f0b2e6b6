/*
 * Plain mutable holder for one USB copy job; UsbCopyManager fills it, and UsbCopyTask posts it
 * inside a UsbEvent when the copy starts.
 */
package com.melnodex.oldboy.device.usb;

/**
 * 将视频拷贝到U盘， 这里保存拷贝 视频的信息
 */
public class UsbCopyInfo {
    // 视频名称
    private String name = "";
    // 视频大小
    private long size = 0;
    // 当前拷贝速度
    private float speed;
    // 存放的文件夹名
    private String dirName = "";
    // 存放的路径
    private String path = "";


    /**
     * Strings start empty and numbers at zero, so an unset field never reads as null unless a
     * setter passes null.
     */
    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public float getSpeed() {
        return speed;
    }

    public String getPath() {
        return path;
    }

    public String getDirName() {
        return dirName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
