/*
 * Declares an audio decoder contract: load a file, query format, position and duration, seek, read
 * float or short samples, and release.
 */
package com.melnodex.media.decoder;

public interface AudioDecoder {
    boolean isReleased();

    int bitrate();

    int sampleRate();

    int samplesPerFrame();

    int channelCount();

    String[] supportedExtensions();

    int getCurrentPosition();

    int getDuration();

    boolean isFinished();

    int load(String filename);

    void release();

    void seekTo(int ms);

    int readFloats(final float[] samples);

    int readShorts(final short[] samples);
}
