/*
 * Fragment counterpart of the activity host. Screens are placed in containerId through
 * childFragmentManager, so they are nested inside this fragment. The container and tag list come
 * through the constructor, and BaseUtils is built at once rather than waiting for onCreate.
 * Lookups match by ScreenTag name, as in the activity.
 */
package spark.app.base

import android.view.View

abstract class BaseFragmentManagerFragment: BaseFragment, AbstractFragmentManager {
    protected val containerId: Int
    private val fragmentTags: Array<ScreenTag>
    private var addedFragments: List<BaseFragment> = ArrayList()
    private var displayedFragment: BaseFragment? = null
    private val baseUtils: BaseUtils

    /**
     * Both the container and the tag list are fixed for the life of the instance.
     */
    constructor(containerId: Int, fragmentTags: Array<ScreenTag>): super() {
        this.containerId = containerId
        this.fragmentTags = fragmentTags
        baseUtils = BaseUtils(containerId)
    }

    fun getAddedFragments(): List<BaseFragment> {
        val fragments = mutableListOf<BaseFragment?>()
        fragmentTags.map {
            val fragment = childFragmentManager.findFragmentByTag(it.name) as? BaseFragment
            fragments.add(fragment)
        }

        // Nulls from unmatched tags fail the isAdded check and drop out, so the cast to
        // List<BaseFragment> holds.
        return fragments.filter { it?.isAdded == true }.toMutableList() as List<BaseFragment>
    }

    fun getDisplayedFragment(): BaseFragment? {
        val fragments = mutableListOf<BaseFragment?>()
        fragmentTags.map {
            val fragment = childFragmentManager.findFragmentByTag(it.name) as? BaseFragment
            fragments.add(fragment)
        }

        // Returns the first visible fragment in fragmentTags order, or null when none is visible.
        return fragments.find { it?.isVisible == true }
    }

    fun findFragment(tag: ScreenTag): BaseFragment? {
        // Unlike the lookups above, this is not limited to fragmentTags. It returns null when
        // nothing has the tag and throws ClassCastException when the tagged fragment is not a
        // BaseFragment.
        return childFragmentManager.findFragmentByTag(tag.name) as BaseFragment?
    }

    /**
     * Uses childFragmentManager, so the transaction affects only this fragment's own back stack
     * and container.
     */
    override fun replaceChildFragment(fragment: BaseFragment, addToBackStack: Boolean, animated: Boolean) {
        baseUtils.replaceChildFragment(childFragmentManager, fragment, addToBackStack, animated)
    }

    override fun replaceChildFragmentWithCustomAnimations(fragment: BaseFragment,
                                                          addToBackStack: Boolean,
                                                          enter: Int,
                                                          exit: Int,
                                                          popEnter: Int?,
                                                          popExit: Int?) {
        baseUtils.replaceChildFragmentWithCustomAnimations(childFragmentManager, fragment, addToBackStack, enter, exit, popEnter, popExit)
    }

    override fun replaceChildFragmentWithSharedElement(fragment: BaseFragment,
                                                       addToBackStack: Boolean,
                                                       sharedElement: View,
                                                       transitionName: String) {
        baseUtils.replaceChildFragmentWithSharedElement(childFragmentManager, fragment, addToBackStack, sharedElement, transitionName)
    }

    override fun addChildFragment(fragment: BaseFragment, addToBackStack: Boolean, animated: Boolean) {
        baseUtils.addChildFragment(childFragmentManager, fragment, addToBackStack, animated)
    }
}
