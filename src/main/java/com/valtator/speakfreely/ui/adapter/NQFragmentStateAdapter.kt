/*
 * Feeds ViewPager2 one fragment per entry in MainLayoutBean.titles, building each page from that
 * entry's fragment value. Item ids come from a fixed list. containsItem answers from the set of
 * ids already created, and FragmentStateAdapter checks it when deciding which saved fragments
 * still belong to the adapter.
 */
package com.valtator.speakfreely.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valtator.speakfreely.ui.bean.MainLayoutBean
import com.valtator.speakfreely.ui.fragment.MainFragment
import java.util.HashSet

class NQFragmentStateAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    private val ids = arrayListOf<Long>(1,2,3)
    private val creatID = HashSet<Long>()
    override fun getItemCount(): Int {
        return MainLayoutBean.titles.size
    }

    override fun createFragment(position: Int): Fragment {
        try {
            val id = ids[position]
            creatID.add(id)
            return MainLayoutBean.titles[position].fragment!!.newInstance() as Fragment
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        }
        // Reached only when instantiation throws one of the two caught exceptions, so the page
        // still shows a MainFragment.
        return MainFragment()
    }

    override fun containsItem(itemId: Long): Boolean {
        return creatID.contains(itemId)
    }

    override fun getItemId(position: Int): Long {
        return ids[position]
    }
}
