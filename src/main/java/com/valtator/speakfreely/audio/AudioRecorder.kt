/*
 * Records from the microphone on a background thread and hands the audio to the listener frame by
 * frame, then reports the end. startRecord opens an AudioRecord and starts the read loop.
 * finishRecord clears the volatile flag and waits for the loop to stop and release the recorder.
 * Both methods are synchronized.
 */
package com.valtator.speakfreely.audio

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

/**
 * 录音: 16 kHz 单声道 PCM-16, 每 100 ms 一帧交给 listener
 */
class AudioRecorder(private val listener: AudioRecorderListener) {

    interface AudioRecorderListener {
        fun onRecording(data: ByteArray?)
        fun onFinishRecord()
    }

    @Volatile
    private var recording = false
    private var thread: Thread? = null

    @Synchronized
    fun startRecord() {
        if (recording) {
            return
        }
        val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, FORMAT)
        // The buffer holds at least two frames, so a one-frame read always fits.
        val audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, FORMAT, maxOf(minSize, FRAME_SIZE * 2))
        if (audioRecord.state != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release()
            return
        }
        recording = true
        thread = Thread {
            audioRecord.startRecording()
            val buffer = ByteArray(FRAME_SIZE)
            while (recording) {
                val size = audioRecord.read(buffer, 0, buffer.size)
                // A negative size is an AudioRecord error code and ends the loop; each frame is
                // copied because buffer is reused on the next read.
                if (size < 0) break
                if (size > 0) listener.onRecording(buffer.copyOf(size))
            }
            // Also cleared here so that, after a read error, the flag does not block a later
            // startRecord.
            recording = false
            audioRecord.stop()
            audioRecord.release()
            listener.onFinishRecord()
        }.also { it.start() }
    }

    @Synchronized
    fun finishRecord() {
        recording = false
        thread?.join()
        thread = null
    }

    private companion object {
        const val SAMPLE_RATE = 16000
        const val CHANNEL = AudioFormat.CHANNEL_IN_MONO
        const val FORMAT = AudioFormat.ENCODING_PCM_16BIT
        /**
         * 16000 samples per second ÷ 10 = 1600 samples per 100 ms, × 2 bytes per 16-bit sample =
         * 3200 bytes.
         */
        const val FRAME_SIZE = SAMPLE_RATE / 10 * 2
    }
}
