/*
 * One page of the featured pager: it shows a featured asset's poster and opens that asset's
 * details screen when tapped. getInstance packs a ViewModelActionPoster into the fragment
 * arguments through putArgsVM. viewModel() returns the base class's view model cast to that type.
 * A click on the root view runs showDetails, which gathers the asset's id, cid, branding, type,
 * title, run time and series id. It then calls showDetailsPage, which builds an ACTION_VIEW intent
 * for a movie or series URL and starts it from the host activity.
 */
package com.jalrotor.tve.screens.vod;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.tve.annotations.ViewModelDef;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAsset;
import com.jalrotor.tve.screens.base.FragmentBase;

@ViewModelDef(value = ViewModelActionPoster.class)
public class FragmentActionPoster extends FragmentBase {

	public static final String TAG = "FragmentActionPoster";

	public static FragmentActionPoster getInstance(ViewModelActionPoster viewModel) {
		FragmentActionPoster fragment = new FragmentActionPoster();

		Bundle vmArgs = viewModel.toBundle(new Bundle());
		fragment.putArgsVM(vmArgs);

		return fragment;
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.fragment_action_poster, container, false);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDetails();
			}
		});
		return v;
	}

	@Override
	public ViewModelActionPoster viewModel() {
		return (ViewModelActionPoster) super.viewModel();
	}

	private void showDetails(){
		FeaturedAsset featuredAsset = viewModel().getFeaturedAsset();
		// Records "on demand" as the launch source in CommonUtils before the details screen
		// starts.
		CommonUtils.setLaunchFromValue("on demand");
		String isNoADFeed = null;
		String durationInMin = null;
		String episodeId = null;

		//Initializing duration in minutes.
		if (featuredAsset.getRunTime() != null && featuredAsset.getRunTime().length() > 0) {
			isNoADFeed = featuredAsset.getRunTime();
			// The run time is divided by 60 with integer division, so "5430" becomes "90" and "59"
			// becomes "0". A non-numeric value makes parseInt throw NumberFormatException. A null
			// or empty run time leaves durationInMin null.
			durationInMin = String.valueOf(Integer.parseInt(isNoADFeed) / 60);
		}

		// Only TVSHOW assets get a series id, and for them getEpisodeInfo() is dereferenced
		// directly. Every other type passes null.
		if("TVSHOW".equals(featuredAsset.getAssetType()) ){
			episodeId = featuredAsset.getEpisodeInfo().getSeriesId();
		}

		// The asset's cid is passed on as pid.
		showDetailsPage(featuredAsset.getId(), featuredAsset.getCid(), episodeId, featuredAsset.getBranding(), featuredAsset.getAssetType(),durationInMin,featuredAsset.getTitle());
	}

	/**
	 * Opens the movie or series details page for the given asset.
	 */
	private void showDetailsPage(String id, String pid, String episodeId, String brndValue, String contentType, String durationInMin, String title) {
		Intent intent;
		// A null content type takes the series branch, as does any type isTVContent accepts. Only
		// a non-null, non-TV type opens the movie URL.
		if (contentType != null && !ParentalControlHelper.isTVContent(contentType)) {
			// The URL is the string resource with the asset id appended.
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
					FiosTVApplication.getAppContext().getString(R.string.url_internal_details_movie) + id));
		} else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
					FiosTVApplication.getAppContext().getString(R.string.url_internal_details_series) + id));
			// Only the series intent carries seriesid, and it is null for assets that are not
			// TVSHOW.
			intent.putExtra("seriesid", episodeId);
		}
		intent.putExtra("pid", pid);
		intent.putExtra("content type", contentType);
		intent.putExtra("brnd", brndValue);
		intent.putExtra("self_app", true);
		intent.putExtra("title of content", title);
		intent.putExtra("duration of content", durationInMin);
		getActivity().startActivity(intent);
	}
}
