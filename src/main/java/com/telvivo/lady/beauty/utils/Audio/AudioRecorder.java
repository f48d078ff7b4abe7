/*
 * Process-wide singleton that owns one AudioRecord, one capture thread and two files. The expected
 * order is createDefaultAudio, then startRecord and any number of pauseRecord/startRecord cycles,
 * then stopRecord; release and canel reset to STATUS_NO_READY. status is shared with the capture
 * thread, whose loop runs only while it is STATUS_START. Every session appends to the same .pcm
 * file, and pauseRecord and stopRecord rebuild the whole .wav from it with a fresh header, so the
 * wav holds all audio captured so far.
 */
package com.telvivo.lady.beauty.utils.Audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import com.telvivo.base.lib.F;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 可暂停的录音：AudioRecord 采集 PCM(16kHz 单声道 16位)追加到 .pcm，暂停/停止时生成可播放的 .wav
 */
public class AudioRecorder {

    public enum Status {
        STATUS_NO_READY, STATUS_READY, STATUS_START, STATUS_PAUSE, STATUS_STOP
    }

    /**
     * These three values must match what wavHeader writes: 16000 Hz, one channel, 16 bits.
     */
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private static AudioRecorder instance;

    private AudioRecord audioRecord;
    private int bufferSize;
    /**
     * Written by the calling thread and polled by the capture loop; volatile makes a switch to
     * PAUSE or STOP visible to the loop so it exits.
     */
    private volatile Status status = Status.STATUS_NO_READY;
    private File pcmFile;
    private File wavFile;
    /**
     * The current capture thread; stopCapture joins it before the pcm is read.
     */
    private Thread recordThread;

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    private AudioRecorder() {
    }

    public Status getStatus() {
        return status;
    }

    /**
     * 录音文件(wav)路径，未创建录音时为 null
     */
    public String getFilePath() {
        // Null before createDefaultAudio and after release deletes an unfinished recording; the
        // file exists only after the first pause or stop.
        return wavFile == null ? null : wavFile.getAbsolutePath();
    }

    public void createDefaultAudio(String fileName) {
        // Any earlier recording is released first, and its files are deleted unless it had been
        // stopped.
        release(true);
        // The minimum buffer size also serves as the chunk size of each read in writeData.
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
        // Falls back to internal storage when the external files directory is unavailable.
        File dir = F.context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (dir == null) dir = F.context.getFilesDir();
        dir.mkdirs();
        pcmFile = new File(dir, fileName + ".pcm");
        wavFile = new File(dir, fileName + ".wav");
        // Old files with the same name are removed, so the appending pcm writer starts from empty.
        pcmFile.delete();
        wavFile.delete();
        // READY does not prove the AudioRecord initialised; startRecord checks its state, for
        // example when microphone permission was refused.
        status = Status.STATUS_READY;
    }

    /**
     * 开始或继续录音，listener 可为 null
     */
    public void startRecord(final RecordStreamListener listener) {
        if (status == Status.STATUS_NO_READY || audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            throw new IllegalStateException("录音尚未初始化,请检查是否禁止了录音权限~");
        }
        // Only READY and PAUSE may start; a stopped recording needs a new createDefaultAudio.
        if (status == Status.STATUS_START) {
            throw new IllegalStateException("正在录音");
        }
        if (status == Status.STATUS_STOP) {
            throw new IllegalStateException("录音已结束");
        }
        audioRecord.startRecording();
        // status must be START before the thread runs, or its loop would exit at once.
        status = Status.STATUS_START;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                writeData(listener);
            }
        });
        recordThread.start();
    }

    public void pauseRecord() {
        if (status != Status.STATUS_START) {
            throw new IllegalStateException("没有在录音");
        }
        // The AudioRecord stays allocated after a pause, so startRecord can resume and keep
        // appending to the same pcm.
        stopCapture(Status.STATUS_PAUSE);
        makeWav();
    }

    public void stopRecord() {
        // From START, capture stops first; from PAUSE or READY only the status changes, and READY
        // yields a wav with an empty data chunk.
        if (status == Status.STATUS_START) {
            stopCapture(Status.STATUS_STOP);
        } else if (status == Status.STATUS_PAUSE || status == Status.STATUS_READY) {
            status = Status.STATUS_STOP;
        } else {
            // In NO_READY or an already stopped state the call does nothing, so a second
            // stopRecord has no effect.
            return;
        }
        // The final wav is written before the recorder is released; the pcm is then deleted, while
        // wavFile is kept so getFilePath still returns it.
        makeWav();
        audioRecord.release();
        audioRecord = null;
        pcmFile.delete();
    }

    /**
     * 取消录音并删除文件
     */
    public void canel() {
        release(true);
    }

    /**
     * 释放录音；deleteFile 时删除未完成(未 stopRecord)的录音文件
     */
    public void release(boolean deleteFile) {
        if (status == Status.STATUS_START) {
            // A running capture is stopped and its thread joined before the AudioRecord is
            // released under it.
            stopCapture(Status.STATUS_PAUSE);
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (pcmFile != null) pcmFile.delete();
        // Checked before status is reset: a stopped recording's wav survives even when deleteFile
        // is true, and with deleteFile false the wav and its path are kept.
        if (deleteFile && status != Status.STATUS_STOP && wavFile != null) {
            wavFile.delete();
            wavFile = null;
        }
        pcmFile = null;
        status = Status.STATUS_NO_READY;
    }

    /**
     * Order matters: status changes first so the loop condition fails, stop() ends a blocked read,
     * and join waits until the last bytes reach the pcm before makeWav reads it.
     */
    private void stopCapture(Status next) {
        status = next;
        audioRecord.stop();
        try {
            recordThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that join cleared when it was interrupted.
            Thread.currentThread().interrupt();
        }
    }

    private void writeData(RecordStreamListener listener) {
        byte[] buffer = new byte[bufferSize];
        // Append mode lets each resumed session continue the same pcm file after a pause.
        try (FileOutputStream fos = new FileOutputStream(pcmFile, true)) {
            while (status == Status.STATUS_START) {
                int read = audioRecord.read(buffer, 0, bufferSize);
                // read returns 0 or a negative error code when nothing was captured; such results
                // are skipped.
                if (read > 0) {
                    fos.write(buffer, 0, read);
                    // The listener gets the shared buffer, which the next read overwrites, so it
                    // has to copy any bytes it keeps.
                    if (listener != null) listener.recordOfByte(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            Log.e("AudioRecorder", "write pcm", e);
        }
    }

    private void makeWav() {
        // A missing pcm gives a data length of 0 and a header-only wav.
        long dataLen = pcmFile.exists() ? pcmFile.length() : 0;
        try (FileOutputStream out = new FileOutputStream(wavFile)) {
            // The header goes first, then the raw pcm is copied after it in 8 KB chunks.
            out.write(wavHeader(dataLen));
            if (dataLen > 0) {
                try (FileInputStream in = new FileInputStream(pcmFile)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            Log.e("AudioRecorder", "write wav", e);
        }
    }

    private static byte[] wavHeader(long dataLen) {
        int channels = 1, bits = 16;
        // 16000 × 1 × 16 / 8 = 32000 bytes per second.
        long byteRate = SAMPLE_RATE * channels * bits / 8;
        // The RIFF size excludes its first 8 bytes: the 44-byte header minus 8 is 36, plus the
        // data.
        long riffLen = dataLen + 36;
        // 44-byte PCM WAV header: the fmt chunk size 16, format 1, channel count, block align (2
        // bytes here) and bits per sample are literal; the size and rate fields start as zeros and
        // are filled below.
        byte[] h = {'R', 'I', 'F', 'F', 0, 0, 0, 0, 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ',
                16, 0, 0, 0, 1, 0, (byte) channels, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                (byte) (channels * bits / 8), 0, (byte) bits, 0, 'd', 'a', 't', 'a', 0, 0, 0, 0};
        putInt(h, 4, riffLen);
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        putInt(h, 40, dataLen);
        return h;
    }

    private static void putInt(byte[] b, int off, long v) {
        // Writes little-endian, lowest byte first; e.g. 32000 (0x7D00) becomes 00 7D 00 00.
        for (int i = 0; i < 4; i++) b[off + i] = (byte) ((v >> (8 * i)) & 0xff);
    }
}
