/*
 * Inflates a shared layout holding a ViewPager and a TabLayout, gives the pager the subclass's
 * adapter and ties the tabs to it. The tab titles therefore come from the adapter's page titles.
 */
package com.calberio.core.utilities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.calberio.core.R
import com.google.android.material.tabs.TabLayout
import com.ncapdevi.fragnav.NavigationFragment

/** Tabs over a ViewPager; the subclass gives the pages through its NavigationAdapter. */
abstract class ViewPagerTabFragment : NavigationFragment() {

    @Suppress("DEPRECATION")
    abstract class NavigationAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)

    /**
     * Set in onCreateView, so reading it before the view exists throws.
     */
    lateinit var viewPager: ViewPager

    abstract fun createAdapter(): NavigationAdapter

    /** Kept with the fragment: a view made again shows the same pages. */
    private val adapter by lazy { createAdapter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.core_view_pager_tab_fragment, container, false).also {
            // The adapter is set before setupWithViewPager, so the tabs are built from its pages.
            viewPager = it.findViewById<ViewPager>(R.id.core_view_pager).also { pager -> pager.adapter = adapter }
            it.findViewById<TabLayout>(R.id.core_tab_layout).setupWithViewPager(viewPager)
        }
}
