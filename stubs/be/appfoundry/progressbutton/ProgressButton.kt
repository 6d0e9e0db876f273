// Replacement for be.appfoundry's ProgressButton, which no registry here serves: a View, inflatable from
// XML, that draws a ring in its stroke colour. Only the members that the app calls.
package be.appfoundry.progressbutton

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class ProgressButton(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }

    fun setStrokeColor(color: Int) {
        strokePaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f - strokePaint.strokeWidth, strokePaint)
    }
}
