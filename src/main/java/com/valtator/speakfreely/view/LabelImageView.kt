package com.valtator.speakfreely.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView

/**
 * 只有图片的按钮：在图片上写出它的说明（contentDescription），缩到按钮的宽度以内
 */
class LabelImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(com.valtator.core.R.color.main_text_color)
        textAlign = Paint.Align.CENTER
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val label = contentDescription?.toString() ?: return
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
        val textWidth = paint.measureText(label)
        if (textWidth > width * 0.9f) paint.textSize *= width * 0.9f / textWidth
        canvas.drawText(label, width / 2f, (height - paint.ascent() - paint.descent()) / 2, paint)
    }
}
