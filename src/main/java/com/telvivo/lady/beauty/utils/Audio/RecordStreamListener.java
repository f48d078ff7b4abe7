/*
 * Callback that receives recorded audio as a byte array plus two int bounds.
 */
package com.telvivo.lady.beauty.utils.Audio;

//录音回调
public interface RecordStreamListener {
    void recordOfByte(byte[] data, int begin, int end);
}
