/*
 * Binds the same controller and ViewModelEula inputs as DialogEulaBindingImpl, but to a second
 * EULA layout with 14 view slots and a different view order. Change tracking works the same way:
 * setters and property notifications set bits in mDirtyFlags, and executeBindings takes and clears
 * the mask, reads only the changed view-model values and writes them to the views. The bit numbers
 * differ from DialogEulaBindingImpl: here loaded is 0x8 and eulaUrl is 0x10. Masks copied between
 * the two classes would therefore drive the wrong views.
 */
package com.jalrotor.appcollection.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalrotor.appcollection.BR;
import com.jalrotor.appcollection.R;

public class DialogEulaBindingXlargeImpl extends DialogEulaBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These ids take slots 9 to 13. Slots 0 to 8 hold the root and the views that have binding
        // expressions.
        sViewsWithIds.put(R.id.eula_logo, 9);
        sViewsWithIds.put(R.id.eula_buttons, 10);
        sViewsWithIds.put(R.id.accept_layout, 11);
        sViewsWithIds.put(R.id.eula_decline_layout, 12);
        sViewsWithIds.put(R.id.exit_layout, 13);
    }
    /**
     * Root view from slot 0. It is only touched in the constructor, to clear its tag.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogEulaBindingXlargeImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 14 views in one walk of the root, and the private
        // constructor casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private DialogEulaBindingXlargeImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, which is the view model under id 0. The two
        // null arguments fill base-class slots with no view in this layout. Note that the back and
        // exit buttons come from slots 7 and 6 here, the reverse of the other layout.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[6]
            , null
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , null
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ViewSwitcher) bindings[1]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.ProgressBar) bindings[8]
            , (android.webkit.WebView) bindings[4]
            , (android.webkit.WebView) bindings[5]
            );
        // Clears the tags that mapBindings used to locate these views, so the tags are free for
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
        // Replaces the all-ones initial mask with 0x40. Every mask below contains 0x40, so the
        // first pass writes every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The mask is assigned, not OR-ed, because 0x40 already matches every branch and
                // makes single bits redundant.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Bindings stay pending until executeBindings has zeroed the mask.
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
        // An unknown id stores nothing and returns false. A value of the wrong type fails with
        // ClassCastException.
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
        // Only the 0x42 branch uses bit 0x2, so a new controller rewires the four button listeners
        // and nothing else.
        this.mController = Controller;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.Controller);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.jalrotor.tve.screens.startup.ViewModelEula ViewModel) {
        // Moves the property listener from the old view model to the new one under local field 0.
        // Passing null drops it, and the next pass then writes defaults: buttons disabled,
        // progress visible, page 0, null URLs.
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
        // Only field 0 is registered. Other ids return false and trigger no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.jalrotor.tve.screens.startup.ViewModelEula) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.jalrotor.tve.screens.startup.ViewModelEula ViewModel, int fieldId) {
        // BR._all sets bit 0x1, which appears in every read mask, so all view-model values are
        // read again. Unlisted property ids return false.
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
        else if (fieldId == BR.loaded) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.eulaUrl) {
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
            // The take-and-clear runs under the setters' lock, so updates made while views are
            // being written wait for the next pass.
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

        // 0x49 is 0x40 | 0x8 | 0x1: a full rebind, a loaded change or a new view model. Example:
        // loaded false gives disabled buttons and a VISIBLE progress bar. A later loaded-true
        // notice sets only 0x8, so only the buttons and the progress bar are updated.
        if ((dirtyFlags & 0x49L) != 0) {



                if (viewModel != null) {
                    // read viewModel.loaded
                    viewModelLoaded = viewModel.isLoaded();
                }
                if ((dirtyFlags & 0x49L) != 0) {
                    if(viewModelLoaded) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
        }
        // 0x51 holds this class's eulaUrl bit, 0x10. A URL change alone reloads only the main web
        // view.
        if ((dirtyFlags & 0x51L) != 0) {



                if (viewModel != null) {
                    // read viewModel.eulaUrl
                    viewModelEulaUrl = viewModel.getEulaUrl();
                }
        }
        // No property bit is included, because webClient is read as a plain field. It updates only
        // on a new view model, _all or a full rebind.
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
        // 0x61 adds the rejectUrl bit, 0x20.
        if ((dirtyFlags & 0x61L) != 0) {



                if (viewModel != null) {
                    // read viewModel.rejectUrl
                    viewModelRejectUrl = viewModel.getRejectUrl();
                }
        }
        // A false loaded value maps to VISIBLE and a true one to INVISIBLE, so the bar keeps its
        // space after loading.
        if ((dirtyFlags & 0x49L) != 0) {



                // read viewModel.loaded ? View.INVISIBLE : View.VISIBLE
                progressVisibility = ((viewModelLoaded) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }

        if ((dirtyFlags & 0x49L) != 0) {

            this.btnBack.setEnabled(viewModelLoaded);
            this.btnExit.setEnabled(viewModelLoaded);
            this.eulaButtonAgree.setEnabled(viewModelLoaded);
            this.eulaButtonDecline.setEnabled(viewModelLoaded);
            this.progress.setVisibility(progressVisibility);
        }
        // 0x42 is a full rebind or a new controller. One listener serves all four buttons.
        if ((dirtyFlags & 0x42L) != 0) {

            this.btnBack.setOnClickListener(controller);
            this.btnExit.setOnClickListener(controller);
            this.eulaButtonAgree.setOnClickListener(controller);
            this.eulaButtonDecline.setOnClickListener(controller);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            // With no view model, page 0 is passed on to CustomBindingAdapter.switchPage.
            com.jalrotor.tve.screens.startup.CustomBindingAdapter.switchPage(this.eulaSwitcher, viewModelEulaPage);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            com.jalrotor.tve.screens.startup.CustomBindingAdapter.loadUrl(this.webviewEula, viewModelEulaUrl);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            // Both web views share the view model's client.
            com.jalrotor.tve.screens.startup.CustomBindingAdapter.setWebClient(this.webviewEula, viewModelWebClient);
            com.jalrotor.tve.screens.startup.CustomBindingAdapter.setWebClient(this.webviewEulaDecline, viewModelWebClient);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The second web view loads the reject URL, which is null when no view model is set.
            com.jalrotor.tve.screens.startup.CustomBindingAdapter.loadUrl(this.webviewEulaDecline, viewModelRejectUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): controller
        flag 2 (0x4L): viewModel.eulaPage
        flag 3 (0x8L): viewModel.loaded
        flag 4 (0x10L): viewModel.eulaUrl
        flag 5 (0x20L): viewModel.rejectUrl
        flag 6 (0x40L): all bindings
        flag 7 (0x80L): viewModel.loaded ? View.INVISIBLE : View.VISIBLE (false)
        flag 8 (0x100L): viewModel.loaded ? View.INVISIBLE : View.VISIBLE (true)
    flag mapping end*/
}
