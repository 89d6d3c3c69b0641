/*
 * Binds the start-search layout with ButterKnife and puts the search bar into its hi-screen mode,
 * with this class as the search bar's listener. Of the search bar callbacks, only view clicks and
 * speech search reach StartSearchViewListener; the rest do nothing. The drawer button is wired
 * through an OnClick binding. A new map bitmap is swapped in with a fade out and fade in.
 */
package spark.app.activity.main.fragments.find.start

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.spark.network.models.Place

import java.util.ArrayList

import spark.app.parking.R
import spark.app.views.CustomTextView
import spark.app.views.SearchBarView

class StartSearchViewImpl(private val rootView: View) : StartSearchView, SearchBarView.SearchUpdateListener {

    @JvmField
    @BindView(R.id.start_tv_hi)
    var hiTextView: CustomTextView? = null
    @JvmField
    @BindView(R.id.start_tv_search)
    var search: SearchBarView? = null
    @JvmField
    @BindView(R.id.start_tv_insert)
    var hintTextView: CustomTextView? = null

    @JvmField
    @BindView(R.id.fragment_find_static_map)
    var staticMapImageView: AppCompatImageView? = null

    private var listener: StartSearchView.StartSearchViewListener? = null
    private val unbinder: Unbinder

    override val searchView: View?
        get() = search

    /**
     * The init block runs before the secondary constructor body, so the listener is still null
     * here. Search bar events arriving before setListener are dropped.
     */
    init {
        unbinder = ButterKnife.bind(this, rootView)
        search?.setHiScreenMood()
        search?.setSearchListener(this)
    }

    constructor(rootView: View, listener: StartSearchView.StartSearchViewListener) : this(rootView) {
        setListener(listener)
    }

    override fun setListener(listener: StartSearchView.StartSearchViewListener) {
        this.listener = listener
    }

    @OnClick(R.id.fragment_find_drawer_button)
    fun onDrawerButtonClick() {
        listener?.onDrawerButtonClick()
    }

    /**
     * Fades the image out over 300 ms and swaps the bitmap when that fade ends, then fades back in
     * over 300 ms. The listener is cleared first because a ViewPropertyAnimator keeps it for later
     * animations, which would otherwise swap again.
     */
    override fun setStaticMapBitmap(staticMapBitmap: Bitmap?) {
        staticMapImageView?.animate()
            ?.alpha(0f)
            ?.setDuration(300)
            ?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    staticMapImageView?.setImageBitmap(staticMapBitmap)
                    staticMapImageView?.animate()?.setListener(null)?.alpha(1f)?.duration = 300
                }
            })
    }

    override fun unbind() {
        unbinder.unbind()
    }

    override fun onClearText() {

    }

    override fun onStartTyping() {

    }

    override fun onTextSet(text: String) {

    }

    override fun onTextChanged() {

    }

    override fun onSearchViewClick() {
        listener?.onSearchBarClick()
    }

    override fun onKeyboardSearchClick(input: CharSequence) {

    }

    override fun onGainFocus() {

    }

    override fun onSpeechSearch() {
        listener?.onVoiceSearchClick()
    }

    override fun onSearchFinished(addressesArr: ArrayList<Place>, fromSearchBtn: Boolean) {

    }

    override fun getRootView(): View {
        return rootView
    }

    /**
     * Returns an empty Bundle, so this view contributes no saved state.
     */
    override fun getViewState(): Bundle {
        return Bundle()
    }
}
