/*
 * Backs FindView with an inflated layout. The constructor binds the annotated progress animation
 * through ButterKnife and keeps the Unbinder, which unbind releases. setWhisperProgressVisibility
 * writes straight to that animation's visibility, so it has to run between construction and
 * unbind. getViewState returns a new empty Bundle on each call.
 */
package spark.app.activity.main.fragments.find

import android.os.Bundle
import android.view.View

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.airbnb.lottie.LottieAnimationView

import spark.app.parking.R

class FindViewImpl : FindView {

    private val unbinder: Unbinder
    private var listener: FindView.FindViewListener? = null

    @BindView(R.id.whisper_progress)
    lateinit var whisperProgressView: LottieAnimationView

    private val rootView: View

    override fun getRootView() = rootView

    override fun getViewState() = Bundle()

    constructor(rootView: View) {
        this.rootView = rootView
        unbinder = ButterKnife.bind(this, rootView)
    }

    constructor(rootView: View, listener: FindView.FindViewListener) : this(rootView) {
        setListener(listener)
    }

    override fun setListener(listener: FindView.FindViewListener) {
        this.listener = listener
    }

    override fun unbind() {
        unbinder.unbind()
    }

    override fun setWhisperProgressVisibility(visibility: Int) {
        whisperProgressView.visibility = visibility
    }
}
