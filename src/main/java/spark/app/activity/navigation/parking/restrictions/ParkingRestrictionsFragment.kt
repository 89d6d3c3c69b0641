/*
 * Shows the parking restrictions for one parking side near a destination. newInstance packs an id,
 * a title, a location and a place into the fragment arguments. onViewCreated reads them back and
 * records whether the destination city matches the Seattle constant. If a location is present, it
 * fetches the policy through the view model on an IO thread and handles the result on the main
 * thread. setContent splits the title into a title and a caption, joins the policy's
 * human-readable lines, posts them to the view model's LiveData and shows or hides the views. The
 * pending subscription lives in compositeDisposable, which onDestroyView clears.
 */
package spark.app.activity.navigation.parking.restrictions

import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.spark.network.models.Place
import com.spark.network.models.street.ParkingPolicy
import hu.akarnokd.rxjava2.consumers.SingleConsumers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import spark.app.base.BaseFragment
import spark.app.base.ScreenTag
import spark.app.parking.R
import spark.app.parking.databinding.ParkingRestrictionsFragmentBinding

class ParkingRestrictionsFragment : BaseFragment() {

    companion object {
        private const val TITLE_DELIMITER = " - "
        private const val SEATTLE = "Seattle"
        private const val PARAM_PARKING_LEFT_RIGHT_ID = "parkingLeftRightId"
        private const val PARAM_PARKING_LEFT_RIGHT_TITLE = "parkingLeftRightTitle"
        private const val PARAM_DESTINATION_LOCATION = "destinationLocation"
        private const val PARAM_DESTINATION_ADDRESS = "destinationAddress"

        /**
         * The four values are stored under the same keys that onViewCreated reads, so renaming a
         * key here must be matched there.
         */
        fun newInstance(parkingLeftRightId: Long, title: String, destinationLocation: Location, address: Place): ParkingRestrictionsFragment {
            return ParkingRestrictionsFragment().apply {
                arguments = Bundle().apply {
                    putLong(PARAM_PARKING_LEFT_RIGHT_ID, parkingLeftRightId)
                    putString(PARAM_PARKING_LEFT_RIGHT_TITLE, title)
                    putParcelable(PARAM_DESTINATION_LOCATION, destinationLocation)
                    putParcelable(PARAM_DESTINATION_ADDRESS, address)
                }
            }
        }
    }

    /**
     * Holds the policy subscription so that onDestroyView can cancel it before a late result
     * reaches a binding whose view is gone.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Assigned in onCreateView; every later use assumes the view has already been created.
     */
    private lateinit var binding: ParkingRestrictionsFragmentBinding
    private var eventsHandler: ParkingRestrictionsEventsHandler? = null

    override val screenTag: ScreenTag = ScreenTag.PARKING_RESTRICTIONS_FRAGMENT

    /**
     * Set in onViewCreated before updateParkingRestrictionsText reads it. It stays false when the
     * place, its address or its city is missing.
     */
    private var isInSeattle: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = ParkingRestrictionsFragmentBinding.inflate(inflater, container, false)

        // The view model is scoped to this fragment. Later code reaches it through
        // binding.viewModel!!, which depends on this assignment.
        binding.viewModel = ViewModelProviders.of(this).get(ParkingRestrictionsViewModel::class.java)
        binding.eventsHandler = ParkingRestrictionsEventsHandler(this)
        // Lets the layout observe the view model's title, caption and text LiveData and refresh
        // when values are posted.
        binding.lifecycleOwner = this

        // Lets long restriction text scroll inside its own view.
        binding.parkingRestrictionText.movementMethod = ScrollingMovementMethod()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            val destinationAddress: Place? = it.getParcelable(PARAM_DESTINATION_ADDRESS)
            // The comparison is exact and case-sensitive; a null at any step of the chain yields
            // false.
            isInSeattle = SEATTLE == destinationAddress?.address?.city
            // getLong returns 0 when the key is absent.
            val parkingLeftRightId = it.getLong(PARAM_PARKING_LEFT_RIGHT_ID)
            val parkingLeftRightTitle = it.getString(PARAM_PARKING_LEFT_RIGHT_TITLE)
            val destinationLocation: Location? = it.getParcelable(PARAM_DESTINATION_LOCATION)
            // Without a location no request is made, so the progress bar and the content stay
            // untouched.
            destinationLocation?.let { location ->
                updateParkingRestrictionsText(parkingLeftRightId, parkingLeftRightTitle, location)
            }
        }
    }

    override fun onDestroyView() {
        compositeDisposable.clear()
        super.onDestroyView()
    }

    private fun updateParkingRestrictionsText(parkingLeftRightId: Long, fullTitle: String?,
                                              destinationLocation: Location) {
        // The passed title is only used for destinations in Seattle
        val finalFullTitle = if (isInSeattle) fullTitle else null
        // Stays visible until either the success callback or the error callback hides it.
        binding.parkingRestrictionProgressBar.visibility = View.VISIBLE
        // The request runs on the IO scheduler and the callbacks run on the main thread, where the
        // binding may be touched. The subscription is tracked in compositeDisposable.
        SingleConsumers.subscribeAutoDispose(
                binding.viewModel!!.getParkingPolicy(parkingLeftRightId, destinationLocation)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                compositeDisposable,
                Consumer { policy ->
                    binding.parkingRestrictionProgressBar.visibility = View.GONE
                    // The title is passed only when isInSeattle is true; otherwise null, which
                    // makes setContent fall back to a string resource.
                    setContent(finalFullTitle, policy)
                },
                Consumer {
                    // On any failure the screen shows the no-info title, with the caption and text
                    // hidden.
                    binding.parkingRestrictionProgressBar.visibility = View.GONE
                    setContent(null, null)
                })
    }

    /**
     * Example: "Left - 2h limit" gives the title "Left" and the caption "2h limit". "A - B - C"
     * gives "A" and "B - C", because the split is limited to two parts.
     */
    private fun setContent(fullTitle: String?, parkingPolicy: ParkingPolicy?) {
        // The full title holds the title and the caption, separated by TITLE_DELIMITER
        val title: String? = if (fullTitle?.contains(TITLE_DELIMITER) ?: false) fullTitle?.split(TITLE_DELIMITER.toRegex(), 2)?.get(0) else fullTitle
        val caption: String? = if (fullTitle?.contains(TITLE_DELIMITER) ?: false) fullTitle?.split(TITLE_DELIMITER.toRegex(), 2)?.get(1) else null
        // The human lines are joined with blank lines between them. An empty list yields an empty
        // string, which counts as no information below.
        val parkingRestrictionHumanText: String? = parkingPolicy?.human?.let { TextUtils.join("\n\n", it) }

        // When the title is null or empty, a resource string is used instead: the no-info title if
        // there is no text, or the default title otherwise.
        binding.viewModel!!.setTitleAsync(if (title.isNullOrEmpty()) getString(when (TextUtils.isEmpty(parkingRestrictionHumanText)) {
            true -> R.string.parking_restrictions_no_info_title
            false -> R.string.parking_restrictions_default_title
        }) else title!!)

        // A null or empty caption hides the caption view, and no value is posted for it.
        binding.parkingRestrictionCaption.visibility = if (TextUtils.isEmpty(caption)) View.GONE else View.VISIBLE
        if (!caption.isNullOrEmpty()) binding.viewModel!!.setCaptionAsync(caption!!)

        // The text view is hidden when the joined policy text is null or empty.
        binding.parkingRestrictionText.visibility = if (TextUtils.isEmpty(parkingRestrictionHumanText)) View.GONE else View.VISIBLE
        if (!parkingRestrictionHumanText.isNullOrEmpty()) binding.viewModel!!.setTextAsync(parkingRestrictionHumanText!!)
    }
}
