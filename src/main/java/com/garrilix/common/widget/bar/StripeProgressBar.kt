/*
 * Draws a rounded background in the background paint, then stretches the progress drawable over
 * the left part in proportion to progress/max. Every setter stores its value and invalidates, so
 * onDraw always reads the current state.
 */
package com.garrilix.common.widget.bar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

/**
 * A horizontal progress bar: a background colour with the progress drawable over the done part.
 */
class StripeProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var max = 100
    private var progress = 0
    private var progressImage: Drawable? = null
    private val background = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setMax(max: Int) {
        this.max = max
        invalidate()
    }

    fun setProgress(progress: Int) {
        // Clamped to 0..max using the max in force at this call.
        this.progress = progress.coerceIn(0, max)
        invalidate()
    }

    fun setProgressImage(drawable: Drawable?) {
        progressImage = drawable
        invalidate()
    }

    fun setProgressBackground(color: Int) {
        background.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, background)
        progressImage?.apply {
            // Width of the done part: width 200, progress 30 and max 100 give 200*30/100 = 60. max
            // is floored at 1, so a zero max cannot divide by zero.
            setBounds(0, 0, width * progress / max.coerceAtLeast(1), height)
            draw(canvas)
        }
    }
}
