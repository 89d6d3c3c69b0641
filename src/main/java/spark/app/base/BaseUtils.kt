/*
 * Builds and commits fragment transactions for both hosts. Each method opens a transaction on the
 * given manager and sets animations or a shared element. It then puts the fragment in containerId,
 * tagged by its screenTag name, and optionally records a back-stack entry under that same name.
 * Every commit uses commitAllowingStateLoss, so it may run after state is saved, but such a change
 * can be lost if the host is restored.
 */
package spark.app.base

import android.view.View

import androidx.fragment.app.FragmentManager

import spark.app.parking.R

class BaseUtils(private val containerId: Int) {
    fun replaceChildFragment(fragmentManager: FragmentManager,
                             fragment: BaseFragment,
                             addToBackStack: Boolean,
                             animated: Boolean) {
        val t = fragmentManager.beginTransaction()
        if (animated) {
            // The same fade pair is used forward and on pop, so going back fades too.
            t.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
                    R.anim.fade_in, R.anim.fade_out)
        }
        // The tag set here is what getAddedFragments, getDisplayedFragment and findFragment search
        // by.
        t.replace(containerId, fragment, fragment.screenTag.name)
        if (addToBackStack) {
            t.addToBackStack(fragment.screenTag.name)
        }
        t.commitAllowingStateLoss()
    }

    fun replaceChildFragmentWithCustomAnimations(fragmentManager: FragmentManager,
                                                 fragment: BaseFragment,
                                                 addToBackStack: Boolean,
                                                 enter: Int,
                                                 exit: Int,
                                                 popEnter: Int?=null,
                                                 popExit: Int?=null) {
        val t = fragmentManager.beginTransaction()
        // Both pop values must be present. For example, popEnter given with popExit null falls
        // back to the two-argument form, leaving no pop animation.
        if (popEnter != null && popExit != null) {
            t.setCustomAnimations(enter, exit, popEnter, popExit)
        } else {
            t.setCustomAnimations(enter, exit)
        }

        t.replace(containerId, fragment, fragment.screenTag.name)
        if (addToBackStack) {
            t.addToBackStack(fragment.screenTag.name)
        }
        t.commitAllowingStateLoss()
    }


    fun replaceChildFragmentWithSharedElement(fragmentManager: FragmentManager,
                                              fragment: BaseFragment,
                                              addToBackStack: Boolean,
                                              sharedElement: View,
                                              transitionName: String) {
        val t = fragmentManager.beginTransaction()
        // No custom animation is set; the transition comes from the shared element, matched by
        // transitionName in the incoming fragment.
        t.addSharedElement(sharedElement, transitionName)
        t.replace(containerId, fragment, fragment.screenTag.name)
        if (addToBackStack) {
            t.addToBackStack(fragment.screenTag.name)
        }
        t.commitAllowingStateLoss()
    }

    fun addChildFragment(fragmentManager: FragmentManager,
                         fragment: BaseFragment,
                         addToBackStack: Boolean,
                         animated: Boolean) {
        val t = fragmentManager.beginTransaction()
        if (animated) {
            t.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
                    R.anim.fade_in, R.anim.fade_out)
        }
        // Order against add does not matter within one transaction; popping this entry still
        // reverses the add.
        if (addToBackStack) {
            t.addToBackStack(fragment.screenTag.name)
        }
        // add keeps existing fragments in the container, so several can stack up and each stays
        // added.
        t.add(containerId, fragment, fragment.screenTag.name)
        t.commitAllowingStateLoss()
    }
}
