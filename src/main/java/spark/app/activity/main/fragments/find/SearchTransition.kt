/*
 * Shared-element transition for the search bar that animates bounds, clip bounds, transform and
 * image matrix together. setDuration(200) acts on the set returned by addTransition, so each child
 * transition added to it runs for 200 ms. Both constructors apply the same setup, so instances
 * built in code and those inflated from XML behave alike.
 */
package spark.app.activity.main.fragments.find

import android.content.Context
import android.util.AttributeSet

import androidx.transition.ChangeBounds
import androidx.transition.ChangeClipBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeTransform
import androidx.transition.TransitionSet

class SearchTransition : TransitionSet {
    constructor() : super() {

        setOrdering(ORDERING_TOGETHER)
        addTransition(ChangeBounds()).setDuration(200)
                .addTransition(ChangeClipBounds())
                .addTransition(ChangeTransform())
                .addTransition(ChangeImageTransform())
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setOrdering(ORDERING_TOGETHER)
        addTransition(ChangeBounds()).setDuration(200)
                .addTransition(ChangeClipBounds())
                .addTransition(ChangeTransform())
                .addTransition(ChangeImageTransform())
    }
}
