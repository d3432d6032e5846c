/*
 * Declares static native methods taking source and target paths plus integer format codes; their
 * native library must be loaded before any call.
 */
package com.lanvelor.fnsdk.tool.voice;

// Audio conversion implemented in native code.
public class FNVoice {
    public static native void convert(String sourcePath, String targetPath, int sourceFormat, int targetFormat);
    /**
     * Takes convert's arguments plus sample rate, channel count and bit rate, all passed straight
     * to native code.
     */
    public static native void convert2(String sourcePath, String targetPath, int sourceFormat, int targetFormat, int sampleRate, int channelCount, int bitRate);
}
