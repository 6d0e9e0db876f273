// Replacement for PRDownloader (com.mindorks.android:prdownloader), which no registry here serves:
// fetches a URL on a background thread into dirPath/fileName and answers the listener on the main thread.
// Only the members that the app calls.
package com.downloader

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class Error

interface OnDownloadListener {
    fun onDownloadComplete()

    fun onError(error: Error?)
}

class PRDownloaderConfig private constructor() {
    class Builder {
        fun setDatabaseEnabled(enabled: Boolean) = this

        fun build() = PRDownloaderConfig()
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class DownloadRequest internal constructor(private val url: String, private val dirPath: String, private val fileName: String) {
    fun build() = this

    /**
     * Returns nothing in this stub, unlike PRDownloader, whose start returns the download id.
     */
    fun start(listener: OnDownloadListener) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            val done = try {
                fetch()
            } catch (e: IOException) {
                false
            }
            main.post { if (done) listener.onDownloadComplete() else listener.onError(Error()) }
        }.start()
    }

    private fun fetch(): Boolean {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode !in 200..299) return false
            File(dirPath).mkdirs()
            connection.inputStream.use { input -> File(dirPath, fileName).outputStream().use { input.copyTo(it) } }
            return true
        } finally {
            connection.disconnect()
        }
    }
}

object PRDownloader {
    /**
     * Does nothing here, unlike PRDownloader, which sets up its downloader with the given config.
     */
    @JvmStatic
    fun initialize(context: Context, config: PRDownloaderConfig) {
    }

    @JvmStatic
    fun download(url: String, dirPath: String, fileName: String) = DownloadRequest(url, dirPath, fileName)
}
