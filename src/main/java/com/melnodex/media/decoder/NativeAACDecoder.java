/*
 * Wraps a native decoder library, loaded when the class initializes, around an int handle where -1
 * means no file is open. load stores the handle from openFile. Queries, seeks and reads pass that
 * handle to native methods, and release closes it and resets it to -1. readFloats stages samples
 * in a reused direct buffer. When a read returns nothing it releases the file itself, so
 * isReleased and isFinished then return true.
 */
package com.melnodex.media.decoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class NativeAACDecoder implements AudioDecoder {

    static {
        // Loading in the static initializer makes the library available before any native method
        // runs; a failed load throws UnsatisfiedLinkError during class initialization.
        System.loadLibrary("opencore_aac");
    }

    private static final String TAG = "NativeAACDecoder";
    /**
     * Every guard in the class compares against -1, the value meaning nothing is open.
     */
    private int handle = -1;
    static String[] SUPPORTED_EXTENSIONS = new String[]{"aac", "m4a", "m4b", "mp4"};
    private FloatBuffer floatBuffer;

    public int downsample(String dstPath) {
        if (handle == -1) return 0;
        return downsampling(handle, dstPath);
    }

    @Override
    public boolean isReleased() {
        return handle == -1;
    }

    @Override
    public int bitrate() {
        // Unlike channelCount, this and the two queries below pass the handle to native code
        // without checking for -1.
        return getBitrate(handle);
    }

    @Override
    public int sampleRate() {
        return getSamplerate(handle);
    }

    @Override
    public int samplesPerFrame() {
        return getSamplePerFrame(handle);
    }

    @Override
    public int channelCount() {
        if (handle == -1) return 0;
        return getChannelNum(handle);
    }

    @Override
    public String[] supportedExtensions() {
        return SUPPORTED_EXTENSIONS;
    }

    @Override
    public int getCurrentPosition() {
        if (handle == -1) return 0;
        return getCurrentPosition(handle);
    }

    @Override
    public int getDuration() {
        if (handle == -1) return 0;
        return getDuration(handle);
    }

    public int getHandle() {
        return handle;
    }

    @Override
    public int load(String filename) {
        // The native result is both stored and returned, so a -1 from openFile leaves the decoder
        // in the released state.
        handle = openFile(filename);
        return handle;
    }

    @Override
    public void release() {
        // After the first call the handle is -1, so repeat calls do nothing.
        if (handle != -1) {
            closeFile(handle);
            handle = -1;
        }
    }

    @Override
    public void seekTo(int ms) {
        if (handle != -1) seekTo(handle, ms);
    }

    public static int getValidFramePosition(String filename) {
        return native_get_valid_frame_position(filename);
    }

    @Override
    public int readFloats(float[] samples) {
        // Reallocates only when the requested length changes, at 4 bytes per float: 1024 samples
        // need 4096 bytes. Native byte order lets the native writer and Java's float view agree.
        if (floatBuffer == null || floatBuffer.capacity() != samples.length) {
            ByteBuffer buffer = ByteBuffer.allocateDirect(samples.length * 32 / 8);
            buffer.order(ByteOrder.nativeOrder());
            floatBuffer = buffer.asFloatBuffer();
        }

        int samplesRead = readSamples(handle, floatBuffer, samples.length);
        // A read of no samples (or an error) closes the native file (as release does) and returns
        // 0.
        if (samplesRead <= 0) {
            release();
            return 0;
        }
        // Rewind first because get copies from the current position. The method returns the
        // number of samples read.
        floatBuffer.position(0);
        floatBuffer.get(samples, 0, samplesRead);

        return samplesRead;
    }

    @Override
    public int readShorts(short[] samples) {
        if (handle == -1) return 0;
        // Shorts are read straight into the caller's array with no staging buffer, and a closed
        // decoder reads 0.
        return readSamples(handle, samples, samples.length);
    }

    private native int openFile(String fname);

    public native int readSamples(int handle, ShortBuffer samples, int numSamples);

    public native int readSamples(int handle, FloatBuffer samples, int numSamples);

    public native int readSamples(int handle, short[] samples, int numSamples);

    private native void closeFile(int handle);

    private native int getSamplerate(int handle);

    private native int getChannelNum(int handle);

    private native int getCurrentPosition(int handle);

    private native int getSamplePerFrame(int handle);

    private native int getBitrate(int handle);

    private native int getDuration(int handle);

    private native int seekTo(int handle, int ms);

    private static native int native_get_valid_frame_position(String filename);

    private native int downsampling(int handle, String dstPath);

    private native int isReadFinished(int handle);

    @Override
    public boolean isFinished() {
        // Checking release first keeps -1 from reaching isReadFinished.
        if (isReleased()) return true;
        if (isReadFinished(handle) == 1) return true;

        // Integer division truncates, so a position of 5000 or 5999 against a duration of 5 both
        // count as finished.
        if (getCurrentPosition() / 1000 == getDuration()) return true;

        return false;
    }
}
