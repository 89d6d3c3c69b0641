/*
 * Concrete binding for the parking restrictions layout. It maps views out of the inflated tree,
 * then keeps a bitmask of dirty flags that records which inputs changed, and executeBindings
 * applies only those to the views. Setting the view model or events handler, or a value change in
 * one of the view model's three LiveData strings (text, title, caption), sets a flag and requests
 * a rebind. executeBindings takes and clears the flags under the lock, re-reads the flagged
 * sources and re-registers the LiveData observers. It then writes the three texts and the back
 * image's click listener. Bit meanings are listed in the flag mapping at the end.
 */
package spark.app.parking.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import spark.app.activity.navigation.parking.restrictions.ParkingRestrictionsEventsHandler;
import spark.app.activity.navigation.parking.restrictions.ParkingRestrictionsViewModel;
import spark.app.parking.R;
import spark.app.views.CustomTextView;

public class ParkingRestrictionsFragmentBindingImpl extends ParkingRestrictionsFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array; slots 0 to 4 are absent because those
        // views (root, title, caption, text, back image) carry binding expressions and are found
        // by their binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.parking_restriction_top_left, 5);
        sViewsWithIds.put(R.id.parking_restriction_top_right, 6);
        sViewsWithIds.put(R.id.parking_restriction_top, 7);
        sViewsWithIds.put(R.id.parking_restriction_bottom_right, 8);
        sViewsWithIds.put(R.id.parking_restriction_bottom_left, 9);
        sViewsWithIds.put(R.id.parking_restriction_bottom, 10);
        sViewsWithIds.put(R.id.parking_restriction_left, 11);
        sViewsWithIds.put(R.id.parking_restriction_right, 12);
        sViewsWithIds.put(R.id.marginSpacer, 13);
        sViewsWithIds.put(R.id.parking_restriction_progress_bar, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Slot 4 image view with no id entry; its click listener is set from the events handler's
     * onBackButtonClick.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView4;
    // variables
    private OnClickListenerImpl mEventsHandlerOnBackButtonClickAndroidViewViewOnClickListener;

    public ParkingRestrictionsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the slot count, indices 0 to 14 as read in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ParkingRestrictionsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not slot order, for example
        // bindings[13] is the spacer and bindings[1] the title.
        super(bindingComponent, root, 3
            , (android.widget.Space) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (CustomTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (android.widget.ProgressBar) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (CustomTextView) bindings[3]
            , (CustomTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the binding tags on the bound views once they are mapped; setRootTag then links
        // the root view to this binding.
        this.mboundView0.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.parkingRestrictionCaption.setTag(null);
        this.parkingRestrictionText.setTag(null);
        this.parkingRestrictionTitle.setTag(null);
        setRootTag(root);
        // Schedules the first full bind so every view is populated from the initial variables.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only flag 5 (0x20) is enough for a full rebind because every mask tested
                // in executeBindings contains it: 0x28, 0x31, 0x32, 0x34 and 0x37 all include
                // 0x20.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work; this layout has no included
            // bindings to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 1 and 2 are the same ids the setters pass to notifyPropertyChanged; any other id
        // returns false so the caller knows it was not handled.
        if (1 == variableId) {
            setEventsHandler((ParkingRestrictionsEventsHandler) variable);
        }
        else if (2 == variableId) {
            setViewModel((ParkingRestrictionsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEventsHandler(@Nullable ParkingRestrictionsEventsHandler EventsHandler) {
        this.mEventsHandler = EventsHandler;
        synchronized(this) {
            // Flag 3 (0x8) appears only in mask 0x28, so a new handler updates just the back
            // button's listener.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setViewModel(@Nullable ParkingRestrictionsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 4 (0x10) is in masks 0x31, 0x32 and 0x34, so a new view model re-reads and
            // re-registers all three LiveData strings.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration (0 text, 1 title, 2
        // caption); returning true reports that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCaption((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelText, int fieldId) {
        // Only fieldId 0, a change of the LiveData value itself, sets flag 0 (0x1), which is only
        // in mask 0x31, so only the text view is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitle, int fieldId) {
        // Flag 1 (0x2) belongs only to mask 0x32, the title update.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCaption(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCaption, int fieldId) {
        // Flag 2 (0x4) belongs only to mask 0x34, the caption update.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a flag set while bindings run survives for the
        // next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ParkingRestrictionsEventsHandler eventsHandler = mEventsHandler;
        ParkingRestrictionsViewModel viewModel = mViewModel;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxViewModelTitleGet = null;
        OnClickListenerImpl eventsHandlerOnBackButtonClickAndroidViewViewOnClickListener = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelText = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxViewModelCaptionGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCaption = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitle = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxViewModelTextGet = null;

        // Runs when the handler changed or the whole binding was invalidated; a null handler
        // leaves the listener null, which removes the back image's click listener.
        if ((dirtyFlags & 0x28L) != 0) {



                if (eventsHandler != null) {
                    // read eventsHandler::onBackButtonClick
                    if (mEventsHandlerOnBackButtonClickAndroidViewViewOnClickListener == null) {
                        mEventsHandlerOnBackButtonClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // The listener object is created once and reused, only its target changes;
                    // setValue returns null for a null handler.
                    eventsHandlerOnBackButtonClickAndroidViewViewOnClickListener = mEventsHandlerOnBackButtonClickAndroidViewViewOnClickListener.setValue(eventsHandler);
                }
        }
        // 0x37 is the union of the three masks below, so this block runs when any text source or
        // the view model changed.
        if ((dirtyFlags & 0x37L) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.text
                        viewModelText = viewModel.getText();
                    }
                    // Called even with null, so slot 0 follows the current LiveData or none and
                    // stops observing one from a replaced view model.
                    updateLiveDataRegistration(0, viewModelText);


                    // With no view model or no LiveData the string stays null, and null is what
                    // setText receives below.
                    if (viewModelText != null) {
                        // read ViewModel.text.getValue()
                        androidxDatabindingViewDataBindingSafeUnboxViewModelTextGet = viewModelText.getValue();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    // Same registration as slot 0, for the title LiveData in slot 1.
                    updateLiveDataRegistration(1, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read ViewModel.title.getValue()
                        androidxDatabindingViewDataBindingSafeUnboxViewModelTitleGet = viewModelTitle.getValue();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.caption
                        viewModelCaption = viewModel.getCaption();
                    }
                    // Same registration as slot 0, for the caption LiveData in slot 2.
                    updateLiveDataRegistration(2, viewModelCaption);


                    if (viewModelCaption != null) {
                        // read ViewModel.caption.getValue()
                        androidxDatabindingViewDataBindingSafeUnboxViewModelCaptionGet = viewModelCaption.getValue();
                    }
            }
        }
        // View writes come after all reads and use the same masks as the reads, so a view is
        // touched only when its own source or the whole binding changed.
        if ((dirtyFlags & 0x28L) != 0) {

            this.mboundView4.setOnClickListener(eventsHandlerOnBackButtonClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.parkingRestrictionCaption, androidxDatabindingViewDataBindingSafeUnboxViewModelCaptionGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.parkingRestrictionText, androidxDatabindingViewDataBindingSafeUnboxViewModelTextGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.parkingRestrictionTitle, androidxDatabindingViewDataBindingSafeUnboxViewModelTitleGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener {
        /**
         * Handler captured at the last bind; onClick forwards each click on the back image to its
         * onBackButtonClick.
         */
        private ParkingRestrictionsEventsHandler value;
        public OnClickListenerImpl setValue(ParkingRestrictionsEventsHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onBackButtonClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.text
        flag 1 (0x2L): viewModel.title
        flag 2 (0x4L): viewModel.caption
        flag 3 (0x8L): eventsHandler
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
