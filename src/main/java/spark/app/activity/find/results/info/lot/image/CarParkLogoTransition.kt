/*
 * Transition set that moves a car park image by animating its bounds, its scale and rotation, and
 * its image matrix together over 300 ms.
 */
package spark.app.activity.find.results.info.lot.image

import android.content.Context
import android.util.AttributeSet

import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeTransform
import androidx.transition.TransitionSet

class CarParkLogoTransition : TransitionSet {

    //-----------------------------------------------------------------
    // ## Constructors

    constructor() {
        init()
    }

    /**
     * Both constructors call init, so instances built in code and instances inflated from XML get
     * the same setup.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    //-----------------------------------------------------------------
    // ## Private methods

    private fun init() {
        setOrdering(ORDERING_TOGETHER)
        setDuration(300L)
        addTransition(ChangeBounds())
            .addTransition(ChangeTransform())
            .addTransition(ChangeImageTransform())
    }
}
