/*
 * Draws the letters as equal-height rows down the view and turns a touch position into a row
 * index. The chosen row is drawn in its own color and size, and the listener is called once each
 * time the row changes. Lifting or cancelling the touch clears the highlight without a callback.
 * Setting letters redraws at once. The listener is a single slot that each setter call replaces.
 */
package com.valtator.speakfreely.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.valtator.speakfreely.R

/**
 * 字母索引栏：竖排绘制字母，触摸时高亮并回调所选字母
 */
class WaveSideBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    var letters: List<String> = resources.getStringArray(R.array.waveSideBarLetters).toList()
        set(value) {
            field = value
            invalidate()
        }
    private var listener: ((String) -> Unit)? = null
    /**
     * -1 means no row is highlighted; otherwise it is an index into letters.
     */
    private var choose = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val textColor: Int
    private val chooseColor: Int
    private val textSize: Float
    private val chooseSize = resources.getDimension(R.dimen.textSize_sidebar_choose)

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.WaveSideBarView)
        textColor = a.getColor(R.styleable.WaveSideBarView_sidebarTextColor, Color.GRAY)
        chooseColor = a.getColor(R.styleable.WaveSideBarView_sidebarChooseTextColor, context.getColor(R.color.main_color))
        textSize = a.getDimension(R.styleable.WaveSideBarView_sidebarTextSize, resources.getDimension(R.dimen.textSize_sidebar))
        a.recycle()
    }

    fun setOnTouchLetterChangeListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        if (letters.isEmpty()) return
        // E.g. a height of 540 with 27 letters gives rows 20 px tall.
        val itemHeight = height.toFloat() / letters.size
        letters.forEachIndexed { i, letter ->
            paint.color = if (i == choose) chooseColor else textColor
            paint.textSize = if (i == choose) chooseSize else textSize
            // Centers each glyph in its row. With ascent -15, descent 4 and a row height of 20,
            // the baseline sits 15.5 below the row top. Size is set first because ascent depends
            // on it.
            val y = itemHeight * i + (itemHeight - paint.ascent() - paint.descent()) / 2
            canvas.drawText(letter, width / 2f, y, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no letters, or before layout, the touch is refused and the rest of the gesture goes
        // elsewhere.
        if (letters.isEmpty() || height == 0) return false
        // E.g. y 250 in a height of 540 with 27 letters gives 12.5, so index 12. coerceIn maps
        // touches above or below the view to the first or last letter.
        val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
        // UP and CANCEL only clear the highlight; the lift position never reaches the listener.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            choose = -1
        } else if (index != choose) {
            choose = index
            listener?.invoke(letters[index])
        }
        invalidate()
        // Returning true keeps the following MOVE and UP events of the gesture coming to this
        // view.
        return true
    }
}
