/*
 * Draws 200 translucent dots that bob up and down in a looping wave. Each dot keeps a fixed
 * position stored as fractions of the view size, so the pattern scales with any layout. An
 * endlessly reversing animator is started when the view is attached and cancelled when it is
 * detached. Each animator update stores a phase and triggers a redraw, and onDraw shifts each dot
 * vertically by a sine of that phase.
 */
package ir.ixrelia.itest

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.sin
import kotlin.random.Random

class DotSplashView(
    context: Context, attrs: AttributeSet?
) : View(context, attrs) {

    /**
     * Positions are drawn once per view instance: xNorm is in [0, 1) and yNorm is in [0, 0.5).
     */
    private val dots = List(200) { Dot(Random.nextFloat(), Random.nextFloat() * 0.5f) }

    data class Dot(val xNorm: Float, val yNorm: Float)

    private val paint = Paint().apply {
        /**
         * ARGB black with 0x66 alpha, about 40% opacity.
         */
        color = 0x66000000
        isAntiAlias = true
    }

    private var phase = 0f

    private val animator: ValueAnimator =
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 6000L
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE

            addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
                phase = animation.animatedValue as Float
                invalidate()
            })
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val w = width.toFloat()
        val h = height.toFloat()

        for ((i, dot) in dots.withIndex()) {
            val x = dot.xNorm * w

            // yNorm lies in [0, 0.5), so doubling spreads the dots over the full height
            val baseY = dot.yNorm * h * 2
            // Adding the index offsets each dot's wave so the dots move out of step. For example,
            // at phase 0.25, dot 0 sits sin(π/2)·8 = 8 px below its base.
            val wave = sin((phase * 2f * PI + i).toFloat()) * 8f

            val y = baseY + wave
            canvas.drawCircle(x, y, 2f, paint)
        }
    }
}
