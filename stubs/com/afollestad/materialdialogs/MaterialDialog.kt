// Replacement for material-dialogs 0.9.x (com.afollestad.material-dialogs:core), which needs the
// unserved Android support library: a progress dialog handed on to the platform's ProgressDialog.
// Only the members that the app calls.
package com.afollestad.materialdialogs

import android.app.ProgressDialog
import android.content.Context

class MaterialDialog private constructor(context: Context) : ProgressDialog(context) {
    class Builder(private val context: Context) {
        private var indeterminate = false
        private var max = 0
        private var content: CharSequence = ""

        fun progress(indeterminate: Boolean, max: Int) = apply {
            this.indeterminate = indeterminate
            this.max = max
        }

        fun content(content: CharSequence) = apply { this.content = content }

        fun build() = MaterialDialog(context).also {
            it.isIndeterminate = indeterminate
            it.max = max
            it.setMessage(content)
        }
    }
}
