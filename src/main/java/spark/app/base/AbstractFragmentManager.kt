/*
 * Declares how a host puts a BaseFragment into its container, by adding or replacing, optionally
 * with a back-stack entry. The activity and fragment base classes both implement it by delegating
 * to BaseUtils with their own fragment manager.
 */
package spark.app.base

import android.view.View

interface AbstractFragmentManager {
    fun addChildFragment(fragment: BaseFragment, addToBackStack: Boolean, animated: Boolean = true)
    fun replaceChildFragment(fragment: BaseFragment, addToBackStack: Boolean, animated: Boolean = true)
    /**
     * Pop animations take effect only when both popEnter and popExit are given.
     */
    fun replaceChildFragmentWithCustomAnimations(fragment: BaseFragment,
                                                 addToBackStack: Boolean,
                                                 enter: Int,
                                                 exit: Int,
                                                 popEnter: Int? = null,
                                                 popExit: Int? = null)
    fun replaceChildFragmentWithSharedElement(fragment: BaseFragment, addToBackStack: Boolean,
                                              sharedElement: View, transitionName: String)
}
