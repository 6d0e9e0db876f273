/*
 * Inflates a layout resource with this group as parent but leaves it unattached.
 */
package renberel.com.myapplication.extention

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(layoutRes: Int) : View =
    LayoutInflater.from(context).inflate(layoutRes,this,false)
