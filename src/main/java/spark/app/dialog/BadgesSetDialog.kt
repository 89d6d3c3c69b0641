/*
 * Sets up a confirmation dialog with an image above the title, a larger title, a smaller message
 * and only a positive button.
 */
package spark.app.dialog

import android.content.Context

import spark.app.parking.R

class BadgesSetDialog(context: Context, listener: (() -> Unit)?) : SparkDialog(context, listener) {

    init {
        // Because the negative button is hidden, the listener passed in can only run from the
        // positive button.
        setInOutAnimation(R.style.DialogAnimation)
            .hideNegativeButton(true)
            .setTitleImageRes(R.drawable.ok)
            .setTitleText(R.string.select_your_parking_all_set)
            .setTitleTextSize(26f)
            .setMessageText(R.string.change_home_parking)
            .setMessageTextSize(11f)
            .setMessagePaddingTop(0f)
            .setMessagePaddingBottom(8f)
            .setPositiveText(R.string.select_your_parking_lets_go)
    }
}
