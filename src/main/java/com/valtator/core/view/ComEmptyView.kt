package com.valtator.core.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.valtator.core.databinding.EmptyViewBinding

/** Empty-list view: an image (0 keeps the layout's own) and a text. */
class ComEmptyView(context: Context, imgRes: Int, text: String) {
    val view: View

    init {
        val binding = EmptyViewBinding.inflate(LayoutInflater.from(context))
        if (imgRes != 0) binding.imageView4.setImageResource(imgRes)
        binding.textView.text = text
        view = binding.root
    }
}
