/*
 * Describes one entry of the main screen: its title, Fragment class, normal and selected icon
 * resources, and a module code. The companion getter builds a new list on every access, with the
 * main, dialogue and mine entries in that order, so list index matches entry position.
 */
package com.valtator.speakfreely.ui.bean

import com.valtator.nqcore.BaseApplication
import com.valtator.speakfreely.R
import com.valtator.speakfreely.ui.fragment.DialogueFragment
import com.valtator.speakfreely.ui.fragment.MainFragment
import com.valtator.speakfreely.ui.fragment.MineFragment

class MainLayoutBean {
    var title: String? = null
    /**
     * Holds the Fragment class, not an instance.
     */
    var fragment: Class<*>? = null
    var imgRes = 0
    var selectImgRes = 0
    /**
     * The titles getter never sets this, so it stays null for all three entries.
     */
    var moudleCode: String? = null

    companion object {
        val titles: List<MainLayoutBean>
            get() {
                // Each `!!` throws if BaseApplication.getInstance() returns null, so this getter
                // needs the application instance to exist first.
                val titles: MutableList<MainLayoutBean> = ArrayList()
                val bean1 = MainLayoutBean()
                bean1.title = BaseApplication.getInstance()!!.resources.getString(R.string.str_main)
                bean1.selectImgRes = R.mipmap.icon_main_select
                bean1.imgRes = R.mipmap.icon_main
                bean1.fragment = MainFragment::class.java
                titles.add(bean1)
                val bean2 = MainLayoutBean()
                bean2.title =
                    BaseApplication.getInstance()!!.resources.getString(R.string.str_dialogue)
                bean2.selectImgRes = R.mipmap.icon_dialogue_select
                bean2.imgRes = R.mipmap.icon_dialogue
                bean2.fragment = DialogueFragment::class.java
                titles.add(bean2)
                val bean5 = MainLayoutBean()
                bean5.title = BaseApplication.getInstance()!!.resources.getString(R.string.str_mine)
                bean5.selectImgRes = R.mipmap.icon_mine_select
                bean5.imgRes = R.mipmap.icon_mine
                bean5.fragment = MineFragment::class.java
                titles.add(bean5)
                return titles
            }
    }
}
