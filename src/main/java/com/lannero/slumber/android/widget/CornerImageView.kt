/*
 * Draws an image view that can be clipped to a circle and then strokes a border on top. Each
 * setter stores its value and calls invalidate, so the change shows on the next draw. draw() clips
 * the whole super.draw output and paints the border after restoring the canvas, so the clip never
 * cuts the border.
 */
package com.lannero.slumber.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView that can be clipped to a circle (background included) and framed by a border. The
 * border width is in pixels, the color an ARGB value.
 */
class CornerImageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attributeSet, defStyleAttr) {

    private var borderWidth = 0
    private var borderColor = Color.WHITE
    private var circle = false

    private val clipPath = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    public fun setBorderWidth(borderWidth: Int) {
        this.borderWidth = borderWidth
        invalidate()
    }

    public fun setBorderColor(borderColor: Int) {
        this.borderColor = borderColor
        invalidate()
    }

    public fun isCircle(isCircle: Boolean) {
        this.circle = isCircle
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        // The radius comes from the shorter side: a 200x100 view gets radius 50, centred at (100,
        // 50).
        val radius = minOf(width, height) / 2f
        // The radius > 0 check skips clipping before layout, when the width or height is still 0.
        if (circle && radius > 0) {
            clipPath.reset()
            clipPath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW)
            val count = canvas.save()
            canvas.clipPath(clipPath)
            super.draw(canvas)
            canvas.restoreToCount(count)
        } else {
            super.draw(canvas)
        }
        if (borderWidth > 0) {
            borderPaint.strokeWidth = borderWidth.toFloat()
            borderPaint.color = borderColor
            // A stroke is centred on its path, so an inset of half the width keeps it inside the
            // view: width 4 gives inset 2, and the stroke covers 0 to 4 px.
            val half = borderWidth / 2f
            if (circle) {
                canvas.drawCircle(width / 2f, height / 2f, radius - half, borderPaint)
            } else {
                canvas.drawRect(half, half, width - half, height - half, borderPaint)
            }
        }
    }
}
