/*
 * Base activity that owns one nullable ExoPlayer: prepare replaces any existing player with a
 * fresh one that plays the URL, and onStop releases it and clears the field.
 */
package renberel.com.sounds

import android.net.Uri

import androidx.appcompat.app.AppCompatActivity

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes

open class BasePlayerActivity : AppCompatActivity() {
    var exoPlayer: SimpleExoPlayer? = null

    fun initPlayer() {
        exoPlayer = SimpleExoPlayer.Builder(this).build()
        exoPlayer?.apply {
            // Passing true lets the player handle audio focus itself.
            setAudioAttributes(AudioAttributes.DEFAULT,true)
            playWhenReady = true
        }
    }

    fun prepare(url: String) {
        if(exoPlayer != null) {
            exoPlayer!!.stop()
            exoPlayer!!.release()
        }

        initPlayer()

        val playItem = MediaItem.fromUri(Uri.parse(url))
        exoPlayer?.setMediaItem(playItem)
        exoPlayer?.prepare()

    }

    override fun onStop() {
        super.onStop()
        // Nulling the field after release keeps prepare from releasing this player twice.
        exoPlayer?.release()
        exoPlayer = null
    }
}
