package renberel.com.sounds

import android.widget.Toast

class DetailOnCreateClosure8x1(val closure8: DetailOnCreateClosure8) : () -> Unit {

    override fun invoke() {
        val detail = closure8.detail
        detail.donload(detail.name, detail.sound) { file ->
            Toast.makeText(detail, file.absolutePath, Toast.LENGTH_SHORT).show()
            detail.finish()
        }
    }
}
