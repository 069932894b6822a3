/*
 * Inflates the search layout into this frame and lets XML attributes replace the left and right
 * icons. Tapping the right icon empties the input, and text exposes the input field to callers.
 */
package com.valtator.speakfreely.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import com.valtator.speakfreely.R
import com.valtator.speakfreely.databinding.ViewSearchBinding

/**
 * 搜索框：左侧搜索图标、输入框、右侧清除图标
 */
class SearchCustomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The binding is created during property initialisation, which runs before init, so init can
     * already use its views.
     */
    private val binding = ViewSearchBinding.inflate(LayoutInflater.from(context), this, true)
    val text: EditText = binding.tvContent

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SearchCustomView)
        // An absent attribute returns null, so the layout's own drawable stays.
        a.getDrawable(R.styleable.SearchCustomView_leftIcon)?.let { binding.imgSearch.setImageDrawable(it) }
        a.getDrawable(R.styleable.SearchCustomView_rightIcon)?.let { binding.imgClose.setImageDrawable(it) }
        // recycle() must follow the last read from the typed array.
        a.recycle()
        binding.imgClose.setOnClickListener { text.setText("") }
    }
}
