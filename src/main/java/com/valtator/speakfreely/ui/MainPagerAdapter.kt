/*
 * Supplies one ViewPager2 page per entry in MainLayoutBean.titles, creating each page from the
 * fragment class stored in that entry.
 */
package com.valtator.speakfreely.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valtator.speakfreely.ui.bean.MainLayoutBean
import com.valtator.speakfreely.ui.fragment.MainFragment

/**
 * Pager adapter that instantiates the fragment class configured for each main tab.
 */
class MainPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle): FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun createFragment(position: Int): Fragment {
        try {
            // Creates the fragment reflectively. Only IllegalAccessException is caught, and it
            // falls back to a plain MainFragment; a null class or other failures propagate.
            return MainLayoutBean.titles[position].fragment!!.newInstance() as Fragment
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        return MainFragment()
    }

    override fun getItemCount(): Int {
        return MainLayoutBean.titles.size
    }
}
