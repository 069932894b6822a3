/*
 * Shows a translated conversation as a list of bubbles, using the left bubble when isLeft is true
 * and the right one otherwise. Each bubble shows the source text and the translated text. A bottom
 * spacer appears only under the last row. The play button asks NQSpeechUtils for a speech URL for
 * the translated text in toLanguage, passing the connected pen's MAC and the app package name. One
 * shared callback plays any non-empty URL through MediaService and ignores failures.
 */
package com.valtator.speakfreely.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.valtator.speakfreely.R
import com.valtator.speakfreely.ble.PenOperation
import com.valtator.speakfreely.db.table.TransInfoBean
import com.valtator.speakfreely.util.MediaService
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout
import nq.com.ahlibrary.utils.NQSpeechUtils

/**
 * 对话适配器
 */
class DialogueAdapter : BaseQuickAdapter<TransInfoBean, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: TransInfoBean?) {
        item ?: return
        val left = holder.getView<QMUIRoundRelativeLayout>(R.id.rl_left)
        val right = holder.getView<QMUIRoundRelativeLayout>(R.id.rl_right)
        val bottom = holder.getView<View>(R.id.view_bottom)
        // Both bubble visibilities are set in each branch because recycled views may carry the
        // other side's state.
        if (item.isLeft){
            left.visibility = View.VISIBLE
            right.visibility = View.GONE
            val leftFrom = holder.getView<TextView>(R.id.tv_left_from)
            val leftTo = holder.getView<TextView>(R.id.tv_left_to)
            val leftPlay = holder.getView<ImageView>(R.id.img_left_play)
            leftFrom.text = item.fromInfo
            leftTo.text = item.toInfo
            // Only the row at index size - 1 shows the spacer; with 5 items, position 4 shows it
            // and positions 0 to 3 hide it.
            if (position == items.size -1){
                bottom.visibility = View.VISIBLE
            }else{
                bottom.visibility = View.GONE
            }
            leftPlay.setOnClickListener {
                // A literal percent sign is percent-encoded as %25 before the request, so "50%" is
                // sent as "50%25"; text without "%" is passed unchanged.
                NQSpeechUtils.getTTSUrlSpeekFreely(if (item.toInfo!!.contains("%")) item.toInfo!!.replace("%", "%25") else item.toInfo!!,
                    item.toLanguage.toString(), 0, PenOperation.instance.connectMac, this.context.packageName, ttsCallBack)
            }
        }else{
            left.visibility = View.GONE
            right.visibility = View.VISIBLE
            val rightFrom = holder.getView<TextView>(R.id.tv_right_from)
            val rightTo = holder.getView<TextView>(R.id.tv_right_to)
            val rightPlay = holder.getView<ImageView>(R.id.img_right_play)
            rightFrom.text = item.fromInfo
            rightTo.text = item.toInfo
            // Same last-row spacer rule as the left branch.
            if (position == items.size -1){
                bottom.visibility = View.VISIBLE
            }else{
                bottom.visibility = View.GONE
            }
            rightPlay.setOnClickListener {
                NQSpeechUtils.getTTSUrlSpeekFreely(if (item.toInfo!!.contains("%")) item.toInfo!!.replace("%", "%25") else item.toInfo!!,
                    item.toLanguage.toString(), 0, PenOperation.instance.connectMac, this.context.packageName, ttsCallBack)
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_dialogue, parent)
    }

    /**
     * A single callback instance serves every row, so whichever request finishes plays its URL;
     * nothing ties a result to the row that asked for it.
     */
    private val ttsCallBack = object : NQSpeechUtils.INQTTSCallback{
        override fun onSuccess(url: String?) {
            // A null or empty URL is skipped, so nothing is played.
            if (!url.isNullOrEmpty()){
                MediaService.instance.play(url)
            }
        }

        override fun onFailed(code: Int) {
        }
    }
}
