/*
 * Shows one content item's description in a text view, taking the item from the constructor or,
 * after the fragment is recreated, from the saved-state bundle under PRODUCT_KEY. The text view is
 * looked up in onActivityCreated, once the layout is inflated, and its text is set only when the
 * item and its description are both non-null.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.tve.models.ContentDetail;

public class AboutFragment extends BaseFragment {

	private static final String PRODUCT_KEY = "product_key";
	private TextView mAboutText;
	private ContentDetail mProduct;
	private Activity mContext;
	
	public AboutFragment() {
	}

	public AboutFragment(ContentDetail mProduct) {
		this.mProduct = mProduct;
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// onAttach has already stored the host, so this assigns the same activity again.
		mContext = getActivity();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		this.mContext = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.about_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			// Replaces the constructor's item, which a fragment rebuilt through the empty
			// constructor does not have.
			mProduct = (ContentDetail)savedInstanceState.getSerializable(PRODUCT_KEY);
		}
		initializeComponents();
	}
	
	private void initializeComponents() {
		// The lookup goes through the activity's whole view hierarchy, not only this fragment's
		// view, so the first txt_about in the window is the one used.
		mAboutText = (TextView) mContext.findViewById(R.id.txt_about);		
		if (null != mAboutText) {
			if (mProduct != null  && mProduct.getDescription() != null) {
				mAboutText.setText(mProduct.getDescription());
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		//saving the instance data to avoid losing them.
		outState.putSerializable(PRODUCT_KEY, mProduct);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onDestroyView() {
		// The product is kept with the fragment, so a view rebuilt without saved state still
		// shows the description.
		mAboutText = null;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		mProduct = null;
		super.onDestroy();
	}

	@Override
	public void cleanUpResources() {}
}
