// Stand-in for ExoPlayer's AudioAttributes (see ../SimpleExoPlayer.kt): only DEFAULT, which the app hands in.
package com.google.android.exoplayer2.audio

class AudioAttributes private constructor() {
    companion object {
        @JvmField
        val DEFAULT = AudioAttributes()
    }
}
