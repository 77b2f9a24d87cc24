/*
 * List-fragment counterpart of BaseFragment. It keeps an id set through setID and calls the
 * subclass's cleanUpResources from onDestroy before the framework teardown.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.content.Context;

import androidx.fragment.app.ListFragment;

/**
 * Base class for every list fragment
 */
public abstract class BaseListFragment extends ListFragment {
	private String mFragmentId = "";
	protected Context mContext;

	
	public void setID(String id) {
		mFragmentId = id;
	}
	
	/**
	 * The argument is not read; "" is returned until setID is called.
	 */
	public String getID(String defaultValue) {
		return mFragmentId;
	}
	
	@Override
	public void onDestroy() {
		cleanUpResources();
		super.onDestroy();
	}
	
	/**
	 * cleanup resources
	 */
	public abstract void cleanUpResources();
}
