package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;

/** Class to show the current promotion page in a web view */
public class PromoFragment extends BaseFragment {

	/** TAG to identify the logs for respective class */
	private static final String TAG = "PromoFragment";
	/** ProgressBar to show activity while loading the url */
	private ProgressBar mProgressBar;
	/** WebView to display the webpage */
	private WebView mPromoWebView;
	/** Fragment Activity reference*/
	private Activity mActivity;
	/***
	 * Default constructor.
	 * */
	public PromoFragment() {
		super();
	}

	/**
	 * Run when Fragment is attached by Activity
	 * 
	 * @param activity
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Kept from attach so mActivity is set before onActivityCreated, which sets it again from
		// getActivity().
		mActivity = activity;
	}

	/**
	 * onActivity Creation will handle the resource on creation of views for
	 * this Fragment.
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);

		mActivity = getActivity();
		
		FIOSTextView toolBar = (FIOSTextView) mActivity.findViewById(R.id.toolbar).findViewById(R.id.toolbar_title);
		toolBar.setVisibility(View.VISIBLE);
	  	// A promotion model with a title must already exist; a null model or title throws here.
	  	toolBar.setText(CommonUtils.getPromotionModel().getTitle().toUpperCase());
		
		initialiseComponent();

	}

	/**
	 * Called at onStart
	 */
	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Called at onResume
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Call at onStop
	 */
	@Override
	public void onStop() {
		super.onStop();
	}


	/** This is use for initialise the component */
	private void initialiseComponent() {

		MsvLog.d(TAG, "Component initialization");
		mProgressBar = (ProgressBar) getActivity().findViewById(R.id.promoProgress);
		mProgressBar.setIndeterminate(false);

		/*
		 * Get webView instance and enable the JavaScript enabled
		 */
		mPromoWebView = (WebView) mActivity.findViewById(R.id.promoWebView);
		// JavaScript is enabled so promotion pages that rely on scripts render fully.
		mPromoWebView.getSettings().setJavaScriptEnabled(true);

		/*
		 * Webview client implementation to handle the view and loading and error
		 * handling
		 */
		mPromoWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mProgressBar.setVisibility(View.VISIBLE);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A plain client replaces this one after the first page finishes, so later
				// navigations stay inside the page but no longer show or hide the progress bar.
				mPromoWebView.setWebViewClient(new WebViewClient());
				mProgressBar.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				MsvLog.w(TAG, "WebViewClient received error: " + description);
			}
		});

		try {
			// Any failure getting or loading the promotion URL is logged, leaving the page blank
			// without crashing.
			mPromoWebView.loadUrl(CommonUtils.getPromotionModel().getURL());
		} catch (Exception ex) {
			MsvLog.e(TAG, "Error in loadUrl(): " + ex);
		}

	}

	/**
	 * This will handle the visibility for Menu items on the top menu bar
	 * 
	 * @param menu
	 *            populate no of menu items
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {

		/* Hide the Search Icon on Tablets */
		if (AppUtils.isTabletXLargeDevice(mContext)) {

			MenuItem _toggleSearch = menu.findItem(R.id.menu_search);
			_toggleSearch.setVisible(false);
		}

		super.onPrepareOptionsMenu(menu);

	}

	/**
	 * Method is use for inflate the layout XML to render UI.
	 * 
	 * @param inflater
	 *            LayoutInflater object to inflate XML layout
	 * @param container
	 *            Parent view that fragment UI attach to it.
	 * @param savedInstanceState
	 *            Bundle mapping
	 * 
	 * @return View Render UI
	 */
    
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        
		return inflater.inflate(R.layout.promo_fragment, container,false);
        
	}

	@Override
	public void cleanUpResources() {
		
	}

	/**
	 * onDestroyView Method to clean all resource which initialised during this fragment. 
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
	}

	
	
}
