/*
 * Connects the views of a EULA dialog layout to a click-listener controller and a ViewModelEula,
 * and redraws only what changed. Each input or observed view-model property owns one bit in
 * mDirtyFlags. setController, setViewModel and onChangeViewModel set bits and ask for a rebind.
 * executeBindings later takes and clears the whole mask, reads only the view-model values whose
 * bits are set, and writes them to the buttons, progress bar, switcher and two web views. The
 * constructor must end with invalidateAll so that the first pass writes every bound view.
 */
package com.jalrotor.appcollection.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalrotor.appcollection.BR;
import com.jalrotor.appcollection.R;

public class DialogEulaBindingImpl extends DialogEulaBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without binding expressions are found by id. The number is their slot in the
        // bindings array, after slots 0 to 8, which hold the root and the bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.eula_layout, 9);
        sViewsWithIds.put(R.id.decline_text, 10);
        sViewsWithIds.put(R.id.eula_decline_layout, 11);
    }
    /**
     * Root view from slot 0. It is only used in the constructor, to clear its tag.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogEulaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns an array of 12 views, indexed by tag number
        // or by the ids in sViewsWithIds. The private constructor then casts each slot to its view
        // type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DialogEulaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: the view model, registered under id 0. The
        // null arguments fill base-class slots for which this layout has no view.
        super(bindingComponent, root, 1
            , null
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[7]
            , (com.jalrotor.appcollection.ui.view.FIOSTextView) bindings[10]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[4]
            , null
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , null
            , (android.widget.ViewSwitcher) bindings[1]
            , null
            , (android.widget.ProgressBar) bindings[8]
            , (android.webkit.WebView) bindings[2]
            , (android.webkit.WebView) bindings[5]
            );
        // Clears the tags that mapBindings used to find these views, so the tags are free for
        // other code.
        this.btnBack.setTag(null);
        this.btnExit.setTag(null);
        this.eulaButtonAgree.setTag(null);
        this.eulaButtonDecline.setTag(null);
        this.eulaSwitcher.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progress.setTag(null);
        this.webviewEula.setTag(null);
        this.webviewEulaDecline.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts as all ones, but this call replaces it with 0x40. Every mask in
        // executeBindings includes 0x40, so the first pass runs every branch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The mask is assigned rather than OR-ed, which drops any single bits already set. They
        // are not needed, because 0x40 alone matches every mask.
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Bindings stay pending while any bit is set. executeBindings zeroes the mask, so this
        // turns false after each pass until the next change.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An id that matches neither variable stores nothing and returns false. A value of the
        // wrong type throws ClassCastException at the cast.
        if (BR.Controller == variableId) {
            setController((android.view.View.OnClickListener) variable);
        }
        else if (BR.ViewModel == variableId) {
            setViewModel((com.jalrotor.tve.screens.startup.ViewModelEula) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setController(@Nullable android.view.View.OnClickListener Controller) {
        // Bit 0x2 is only in the click-listener mask, so a new controller leaves the web views and
        // button states alone. A null controller removes the listeners from all four buttons on
        // the next pass.
        this.mController = Controller;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.Controller);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.jalrotor.tve.screens.startup.ViewModelEula ViewModel) {
        // Registers a listener on the new view model under local field 0 and drops the listener on
        // the old one, so its property changes reach onFieldChange. With null, the next pass binds
        // defaults: buttons disabled, progress visible, page 0 and null URLs.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.ViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field 0 is ever registered. Any other id reports no change, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.jalrotor.tve.screens.startup.ViewModelEula) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.jalrotor.tve.screens.startup.ViewModelEula ViewModel, int fieldId) {
        // BR._all means any property may have changed, so it sets the same bit as a new view
        // model, which is in every read mask. A property id not listed here returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.eulaPage) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.eulaUrl) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.loaded) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.rejectUrl) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and reset run under the same lock the setters use. A change that
            // arrives during this pass sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelLoaded = false;
        java.lang.String viewModelEulaUrl = null;
        android.view.View.OnClickListener controller = mController;
        android.webkit.WebViewClient viewModelWebClient = null;
        com.jalrotor.tve.screens.startup.ViewModelEula viewModel = mViewModel;
        java.lang.String viewModelRejectUrl = null;
        int viewModelEulaPage = 0;
        int progressVisibility = 0;

        // 0x51 is 0x40 | 0x10 | 0x1: a full rebind, a loaded change or a new view model. Example:
        // loaded turning true sets only 0x10. This enables the four buttons and hides the progress
        // bar, while neither web view is reloaded.
        if ((dirtyFlags & 0x51L) != 0) {



                if (viewModel != null) {
                    // read viewModel.loaded
                    viewModelLoaded = viewModel.isLoaded();
                }
                if ((dirtyFlags & 0x51L) != 0) {
                    if(viewModelLoaded) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
        }
        // 0x49 is 0x40 | 0x8 | 0x1, so an eulaUrl notification alone reloads only the main web
        // view.
        if ((dirtyFlags & 0x49L) != 0) {



                if (viewModel != null) {
                    // read viewModel.eulaUrl
                    viewModelEulaUrl = viewModel.getEulaUrl();
                }
        }
        // 0x41 has no property bit, because webClient is read as a plain field. A new client is
        // applied only with a new view model, a _all notice or a full rebind.
        if ((dirtyFlags & 0x41L) != 0) {



                if (viewModel != null) {
                    // read viewModel.webClient
                    viewModelWebClient = viewModel.webClient;
                }
        }
        // 0x45 adds the eulaPage bit, 0x4.
        if ((dirtyFlags & 0x45L) != 0) {



                if (viewModel != null) {
                    // read viewModel.eulaPage
                    viewModelEulaPage = viewModel.getEulaPage();
                }
        }
        // 0x61 adds the rejectUrl bit, 0x20, which drives the second web view.
        if ((dirtyFlags & 0x61L) != 0) {



                if (viewModel != null) {
                    // read viewModel.rejectUrl
                    viewModelRejectUrl = viewModel.getRejectUrl();
                }
        }
        // While loading, loaded is false and the progress bar is VISIBLE. Once loaded, it becomes
        // INVISIBLE, which still keeps its layout space.
        if ((dirtyFlags & 0x51L) != 0) {



                // read viewModel.loaded ? View.INVISIBLE : View.VISIBLE
                progressVisibility = ((viewModelLoaded) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }

        if ((dirtyFlags & 0x51L) != 0) {

            this.btnBack.setEnabled(viewModelLoaded);
            this.btnExit.setEnabled(viewModelLoaded);
            this.eulaButtonAgree.setEnabled(viewModelLoaded);
            this.eulaButtonDecline.setEnabled(viewModelLoaded);
            this.progress.setVisibility(progressVisibility);
        }
        // 0x42 is a full rebind or a controller change. All four buttons share one listener, which
        // must tell them apart by the view it is given.
        if ((dirtyFlags & 0x42L) != 0) {

            this.btnBack.setOnClickListener(controller);
            this.btnExit.setOnClickListener(controller);
            this.eulaButtonAgree.setOnClickListener(controller);
            this.eulaButtonDecline.setOnClickListener(controller);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            // The page number goes to CustomBindingAdapter.switchPage. With no view model it stays
            // 0.
            com.jalrotor.tve.screens.startup.CustomBindingAdapter.switchPage(this.eulaSwitcher, viewModelEulaPage);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            com.jalrotor.tve.screens.startup.CustomBindingAdapter.loadUrl(this.webviewEula, viewModelEulaUrl);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            // Both web views receive the same client taken from the view model.
            com.jalrotor.tve.screens.startup.CustomBindingAdapter.setWebClient(this.webviewEula, viewModelWebClient);
            com.jalrotor.tve.screens.startup.CustomBindingAdapter.setWebClient(this.webviewEulaDecline, viewModelWebClient);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            com.jalrotor.tve.screens.startup.CustomBindingAdapter.loadUrl(this.webviewEulaDecline, viewModelRejectUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): controller
        flag 2 (0x4L): viewModel.eulaPage
        flag 3 (0x8L): viewModel.eulaUrl
        flag 4 (0x10L): viewModel.loaded
        flag 5 (0x20L): viewModel.rejectUrl
        flag 6 (0x40L): all bindings
        flag 7 (0x80L): viewModel.loaded ? View.INVISIBLE : View.VISIBLE (false)
        flag 8 (0x100L): viewModel.loaded ? View.INVISIBLE : View.VISIBLE (true)
    flag mapping end*/
}
