/*
 * Plays one audio URL at a time through a fresh MediaPlayer. play() releases any current player
 * first and starts playback once asynchronous preparation finishes. The player is released on
 * completion or when setup throws. Both methods are synchronized on the instance.
 */
package com.valtator.speakfreely.util

import android.media.MediaPlayer

/**
 * 播放合成语音 (TTS 返回的音频地址)
 */
class MediaService {

    private var player: MediaPlayer? = null

    @Synchronized
    fun play(url: String) {
        stop()
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        mediaPlayer.setOnPreparedListener { it.start() }
        mediaPlayer.setOnCompletionListener { stop() }
        try {
            mediaPlayer.setDataSource(url)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            stop()
        }
    }

    @Synchronized
    fun stop() {
        player?.release()
        player = null
    }

    companion object {
        val instance = MediaService()
    }
}
