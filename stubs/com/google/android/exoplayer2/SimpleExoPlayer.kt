// Stand-in for ExoPlayer (com.google.android.exoplayer2), which no registry here serves. A player is a
// device, so this plays nothing: it keeps the media item it was given, playWhenReady, and whether it was
// prepared or released. Only the members that the app calls (AudioAttributes is in audio/).
package com.google.android.exoplayer2

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.audio.AudioAttributes

class MediaItem private constructor(val uri: Uri) {
    companion object {
        @JvmStatic
        fun fromUri(uri: Uri) = MediaItem(uri)
    }
}

class SimpleExoPlayer private constructor() {
    var playWhenReady = false
    var currentMediaItem: MediaItem? = null
        private set
    var isPrepared = false
        private set
    var isReleased = false
        private set

    /**
     * Ignores both arguments, unlike ExoPlayer, which applies them and may handle audio focus.
     */
    fun setAudioAttributes(audioAttributes: AudioAttributes, handleAudioFocus: Boolean) {
    }

    fun setMediaItem(mediaItem: MediaItem) {
        currentMediaItem = mediaItem
    }

    fun prepare() {
        isPrepared = true
    }

    fun stop() {
    }

    fun release() {
        isReleased = true
    }

    class Builder(context: Context) {
        fun build() = SimpleExoPlayer()
    }
}
