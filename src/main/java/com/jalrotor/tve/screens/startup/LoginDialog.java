/*
 * Shows the full-screen sign-in dialog. A logo animation plays, then the login pane slides up over
 * a background image picked at random from the featured assets. The typed fields live in a
 * ViewModelLogin bound to the layout, and the dialog itself is bound as the click controller. On
 * sign in, onClick copies the fields into the AccountRequester; if it accepts them, the view
 * model's bundle becomes the result and a positive button is reported to the action listener.
 * onAttach must run before the view is built, because it loads the slide animation and the
 * requester that later steps use.
 */
package com.jalrotor.tve.screens.startup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jalrotor.appcollection.BR;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.tve.connectivity.account.AccountRequester;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAsset;
import com.jalrotor.tve.db.vod.FeaturedRepo;
import com.jalrotor.tve.global.StoreHouse;
import com.jalrotor.tve.models.ImageData;
import com.jalrotor.tve.screens.common.GenericDialogFragment;
import com.jalrotor.tve.viewModel.ValueObject;
import com.jalrotor.tve.viewModel.ValueStatus;

import java.util.List;

public class LoginDialog extends GenericDialogFragment
        implements View.OnClickListener, Observer<ValueObject<List<FeaturedAsset>>> {

    public static final String TAG = "LoginDialog";

    AccountRequester loginRequester;

    FeaturedRepo featuredRepo;

    private ViewModelLogin viewModel;
    private AnimationDrawable logoAnim;
    private Animation slideUp;
    /**
     * Starts the logo frames only if they are not already running. It shares logoAnim with
     * stopAnimation, so posting either one more than once does no harm.
     */
    private Runnable runAnimation = new Runnable() {
        @Override
        public void run() {
            if (logoAnim != null && !logoAnim.isRunning()) {
                logoAnim.start();
            }
        }
    };

    private Runnable stopAnimation = new Runnable() {
        @Override
        public void run() {
            if(logoAnim != null && logoAnim.isRunning()) {
                logoAnim.stop();
            }
        }
    };

    private boolean wasPaused = false;

    /**
     * The Builder's constructor is private, so this is the only way shown to get a configured
     * LoginDialog. The style and layout set here are the fields later read by onCreateDialog and
     * onCreateView.
     */
    public static LoginDialog newInstance() {
        LoginDialog.Builder builder = new LoginDialog.Builder();
        builder.setStyle(R.style.dialog_full_screen)
                .setLayout(R.layout.dialog_login);

        LoginDialog dialog = builder.create();
        dialog.viewModel = new ViewModelLogin();
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // layout comes from the Builder in newInstance. viewModel must already be assigned at this
        // point, or the layout is bound to null.
        View root = inflater.inflate(layout, container, false);
        // binding variable ids: 6 = view model, 7 = this dialog
        DataBindingUtil.bind(root).setVariable(BR.ViewModel, viewModel);
        DataBindingUtil.bind(root).setVariable(BR.Controller, this);

        // In this flavor the password box shows plain text without suggestions, and both boxes get
        // different hints.
        if (FiosTVApplication.isFlavorCustomerService()) {
            EditText textBox = root.findViewById(R.id.login_textbox_password);
            textBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            textBox.setHint(R.string.frontier_usi);
            EditText userName = root.findViewById(R.id.login_textbox_userid);
            userName.setHint(R.string.frontier_user_id);
        }

        return root;
    }

    @Override
    public void onViewCreated(final View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        final ImageView logo = root.findViewById(R.id.animated_logo);
        logo.setImageResource(R.drawable.logo_animation);
        // The cast holds only while logo_animation is an animation-list drawable.
        logoAnim = (AnimationDrawable) logo.getDrawable();
        // Posting defers the start until the view is attached and can run the drawable.
        logo.post(runAnimation);

        final View loginPane = root.findViewById(R.id.loadAppLayout);

        loginPane.post(new Runnable() {
            @Override
            public void run() {
                // The 1300 ms offset lets the logo play before the pane moves. slideUp is non-null
                // here only because onAttach loaded it first.
                slideUp.setStartOffset(1300);
                loginPane.startAnimation(slideUp);
                slideUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Reveals the pane as the slide begins.
                        loginPane.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Once the pane is in place, the logo is removed so it takes no space.
                        logo.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back does not just dismiss the dialog; it finishes the whole host activity.
        return new Dialog(getActivity(), style) {
            @Override
            public void onBackPressed() {
                getActivity().finish();
            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loginRequester = StoreHouse.get().getAccountRequest();
        featuredRepo = StoreHouse.get().getFeaturedRepo();
        // The observer is tied to the activity's lifecycle, not the fragment's. The activity must
        // implement LifecycleOwner, or this cast throws.
        featuredRepo.getAssets().observe((LifecycleOwner) activity, this);
        slideUp = AnimationUtils.loadAnimation(activity, R.anim.animate_up);
    }

    @Override
    public void onResume() {
        super.onResume();
        wasPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop is called on the main thread, so the animation stops at once.
        getActivity().runOnUiThread(stopAnimation);
    }

    @Override
    protected void setResult(Bundle result) {
        super.setResult(result);
        // The bound view model is updated in place, so the layout and the background keep using it.
        if (viewModel == null) {
            viewModel = new ViewModelLogin();
        }
        viewModel.fromBundle(result);
    }

    /**
     * Returns the live form state whenever a view model exists, and falls back to the base result
     * only when none was assigned.
     */
    @Override
    public Bundle getResult() {
        if (viewModel == null) {
            return super.getResult();
        } else {
            return viewModel.toBundle(new Bundle());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The requester decides validity from the credentials copied in just before. Only a
            // valid pair produces a result and the positive action.
            case R.id.login_button_signin:
                loginRequester.setUserName(viewModel.getUsername());
                loginRequester.setPassword(viewModel.getPassword());
                if (loginRequester.credentialsAreValid()) {
                    setResult(viewModel.toBundle(new Bundle()));
                    actionListener.onClick(this, Dialog.BUTTON_POSITIVE);
                } else {
                    // This shows "required" errors only under empty fields; the flag clears itself
                    // as soon as either field is edited.
                    viewModel.setShowLoginError(true);
                }
                break;
            case R.id.login_button_register:
                actionListener.onClick(this, Dialog.BUTTON_NEUTRAL);
                break;
            case R.id.login_help_troubleshoot:
                // The fields are cleared before the listener sees BUTTON_CONTENT, so any result
                // read then has no credentials.
                resetFields();
                // troubleshooting action code
                actionListener.onClick(this, BUTTON_CONTENT);
                break;
            case R.id.login_img_help:
                CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, getString(R.string.checked_title), getString(R.string.checked_message), 0, "OK", null, null, false, true, getActivity());
                break;
        }
    }

    /**
     * Uses the setters so bound views refresh and the error flag drops. Stay-logged-in returns to
     * its default of true.
     */
    private void resetFields(){
        if (viewModel == null) return;
        viewModel.setUsername(null);
        viewModel.setPassword(null);
        viewModel.setSaveLogin(true);
    }

    @Override
    public void onChanged(@Nullable ValueObject<List<FeaturedAsset>> listValueObject) {
        // Loading and error states are ignored, so the background keeps its last URL.
        if (listValueObject == null || listValueObject.getValueStatus() != ValueStatus.SUCCESS) {
            return;
        }
        List<FeaturedAsset> assets = listValueObject.getData();
        if (assets != null && assets.size() > 0) {
            // With 5 assets, i is 4, and rounding Math.random() times 4 gives an index from 0 to
            // 4, which always lies within the list.
            int i = assets.size() - 1;
            int rand = (int) Math.round(Math.random() * i);
            FeaturedAsset asset = assets.get(rand);
            ImageData hero = asset.getImages().getSizedHero();
            // An asset without a sized hero image leaves the background unchanged.
            if (hero != null) {
                viewModel.setBackgroundUrl(hero.getUrl());
            }
        }
    }

    /**
     * Placing a LoginDialog in the base builder's dialog field lets the inherited create methods
     * configure it. The overrides only narrow the return type.
     */
    public static class Builder extends GenericDialogFragment.Builder {

        private Builder() {
            dialog = new LoginDialog();
        }

        @Override
        public LoginDialog create() {
            return (LoginDialog) super.create();
        }

        @Override
        public LoginDialog create(int style) {
            return (LoginDialog) super.create(style);
        }
    }

}
