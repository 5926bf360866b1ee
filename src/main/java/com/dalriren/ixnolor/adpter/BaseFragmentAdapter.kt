package com.dalriren.ixnolor.adpter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class BaseFragmentAdapter(
    fm: FragmentManager,
    behavior: Int,
    var fragments: ArrayList<Fragment>
) : FragmentStatePagerAdapter(fm, behavior) {
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * Without super, the pager never removes these fragments or saves their state. Only a fragment
     * no longer in the list goes through super, so its cached page is dropped and getItem is asked
     * for the new one.
     */
    override fun destroyItem(container: ViewGroup, position: Int, fragment: Any) {
        // fragments in the list are kept alive, nothing is destroyed for them here
        if (!fragments.contains(fragment)) super.destroyItem(container, position, fragment)
    }

    /**
     * POSITION_NONE makes every page count as changed on notifyDataSetChanged, so getItem is asked
     * again.
     */
    override fun getItemPosition(fragment: Any): Int {
        return POSITION_NONE
    }
}
