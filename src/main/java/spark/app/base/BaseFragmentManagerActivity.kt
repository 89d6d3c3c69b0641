/*
 * Base activity that hosts BaseFragment screens in the container named by containerId through
 * supportFragmentManager. Each navigation call is passed to a BaseUtils that is built in onCreate,
 * so no navigation may run before onCreate. Lookups find fragments by ScreenTag name, the same tag
 * BaseUtils assigns when it commits, so only screens whose tags appear in fragmentTags can be
 * found.
 */
package spark.app.base

import android.os.Bundle
import android.view.View

abstract class BaseFragmentManagerActivity : BaseActivity(), AbstractFragmentManager {
    protected abstract val containerId: Int
    protected abstract val fragmentTags: Array<ScreenTag>
    private var addedFragments: List<BaseFragment> = ArrayList()
    private var displayedFragment: BaseFragment? = null
    /**
     * Set in onCreate because subclasses supply containerId; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var baseUtils: BaseUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        baseUtils = BaseUtils(containerId)

    }

    /**
     * Tags are checked in fragmentTags order, and the result keeps that order. Tags with no
     * fragment, or with a fragment that is not a BaseFragment, are dropped, and then so are
     * fragments not currently added.
     */
    fun getAddedFragments(): List<BaseFragment> {
        val fragments = mutableListOf<BaseFragment>()
        fragmentTags.map {
            val fragment = supportFragmentManager.findFragmentByTag(it.name)
            if (fragment is BaseFragment) {
                fragments.add(fragment)
            }
        }

        return fragments.filter { it.isAdded }.toMutableList()
    }

    fun getDisplayedFragment(): BaseFragment? {
        val fragments = mutableListOf<BaseFragment?>()
        fragmentTags.map {
            val fragment = supportFragmentManager.findFragmentByTag(it.name) as? BaseFragment
            fragments.add(fragment)
        }

        // Returns the first visible match in fragmentTags order, or null if none is visible, for
        // example before any tagged fragment has been committed.
        return fragments.find { it?.isVisible == true }
    }

    override fun replaceChildFragment(fragment: BaseFragment, addToBackStack: Boolean, animated: Boolean) {
        baseUtils.replaceChildFragment(supportFragmentManager, fragment, addToBackStack, animated)
    }

    /**
     * This overload passes no pop animations, so BaseUtils sets only enter and exit, and popping
     * this entry runs no custom animation.
     */
    fun replaceChildFragmentWithCustomAnimations(fragment: BaseFragment,
                                                 addToBackStack: Boolean,
                                                 enter: Int,
                                                 exit: Int) {
        baseUtils.replaceChildFragmentWithCustomAnimations(supportFragmentManager, fragment, addToBackStack, enter, exit)
    }

    override fun replaceChildFragmentWithCustomAnimations(fragment: BaseFragment,
                                                 addToBackStack: Boolean,
                                                 enter: Int,
                                                 exit: Int,
                                                 popEnter: Int?,
                                                 popExit: Int?) {
        baseUtils.replaceChildFragmentWithCustomAnimations(supportFragmentManager, fragment, addToBackStack, enter, exit, popEnter, popExit)
    }

    override fun replaceChildFragmentWithSharedElement(fragment: BaseFragment,
                                                       addToBackStack: Boolean,
                                                       sharedElement: View,
                                                       transitionName: String) {
        baseUtils.replaceChildFragmentWithSharedElement(supportFragmentManager, fragment, addToBackStack, sharedElement, transitionName)
    }

    override fun addChildFragment(fragment: BaseFragment, addToBackStack: Boolean, animated: Boolean) {
        baseUtils.addChildFragment(supportFragmentManager, fragment, addToBackStack, animated)
    }
}
