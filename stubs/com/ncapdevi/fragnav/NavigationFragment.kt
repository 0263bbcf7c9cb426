// Stand-in for the navigation fork's NavigationFragment (not the served FragNav): pushes fragments onto the hosting activity's stack.
package com.ncapdevi.fragnav

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

open class NavigationFragment(@LayoutRes contentLayoutId: Int = 0) : Fragment(contentLayoutId) {

    open fun hasToolbar(): ToolbarOptions? = null

    fun findNavController() = NavController(this)

    fun findBottomSheetFlowController() = BottomSheetFlowController(findNavController())
}

class NavController(private val fragment: Fragment) {
    private val manager: FragmentManager get() = fragment.requireActivity().supportFragmentManager

    fun navigate(target: Fragment) {
        manager.beginTransaction().replace(android.R.id.content, target).addToBackStack(null).commit()
    }

    fun popBack() = manager.popBackStack()

    fun popToRoot() = manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
}

class BottomSheetFlowController(private val nav: NavController) {
    fun addToCurrentFlow(fragment: Fragment) = nav.navigate(fragment)
}
