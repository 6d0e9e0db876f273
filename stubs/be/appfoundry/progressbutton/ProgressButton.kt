// Replacement for be.appfoundry's ProgressButton, which no registry here serves: a View, inflatable from
// XML, that draws a ring in its stroke colour around the word "Play", filled while pressed. Only the members
// that the app calls.
package be.appfoundry.progressbutton

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

class ProgressButton(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }
    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
    }

    fun setStrokeColor(color: Int) {
        strokePaint.color = color
        invalidate()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        strokePaint.style = if (isPressed) Paint.Style.FILL_AND_STROKE else Paint.Style.STROKE
        canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f - strokePaint.strokeWidth, strokePaint)
        textPaint.color = if (isPressed) Color.WHITE else strokePaint.color
        canvas.drawText("Play", width / 2f, height / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
    }
}
