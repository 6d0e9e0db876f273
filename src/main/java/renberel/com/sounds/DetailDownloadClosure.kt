/*
 * When invoked, downloads the Detail screen's sound under its name, toasts the saved path and then
 * closes that screen.
 */
package renberel.com.sounds

import android.widget.Toast

class DetailDownloadClosure(val clickListener: DetailDownloadClickListener) : () -> Unit {

    override fun invoke() {
        val detail = clickListener.detail
        detail.download(detail.name, detail.sound) { file ->
            Toast.makeText(detail, file.absolutePath, Toast.LENGTH_SHORT).show()
            detail.finish()
        }
    }
}
