/*
 * Shows a content item's cast and crew in a RecyclerView. It reuses a list held by the host
 * activity through IHasCastList, or else fetches the list by content id with CastAndCrewRequest.
 * onCreate restores the id from saved state. onActivityCreated finds the views through the
 * activity, picks a horizontal list or, on extra-large tablets, a grid, and then loads or binds
 * the data. A successful download is handed back to the host so a recreated fragment can reuse it,
 * and tapping a member opens CastDetailActivity unless the account is a VAS account.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.mm.msv.detail.TvEpisodeDetailsActivity;
import com.jalrotor.appcollection.ui.activity.CastDetailActivity;
import com.jalrotor.appcollection.ui.adapter.CastAndCrewAdapter;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.tve.connectivity.ValueResultListener;
import com.jalrotor.tve.connectivity.video.vod.castandcrew.CastAndCrew;
import com.jalrotor.tve.connectivity.video.vod.castandcrew.CastAndCrewRequest;
import com.jalrotor.tve.connectivity.video.vod.castandcrew.Member;
import com.jalrotor.tve.models.ImageData;

@SuppressLint("ValidFragment")
public class CastAndCrewFragment extends BaseFragment {

    private static final int SUCCESS = 0;
    private static final int ERROR = 1;
    /**
     * Holds the bootstrap IMAGE_LIB_BASE_URL, set to an empty string when the property is absent.
     */
    private String mBaseUrlForImage;
    private LayoutInflater layoutInflater;
    private boolean isFromODSearch;
    private RelativeLayout mCastNCrewParentLayout;
    private RecyclerView mCastNCrewRecycler;
    private View mProgress;
    private TextView mNoDataTextView;
    private CastAndCrewAdapter castAndCrewAdapter;
    private CastAndCrew mCastAndCrew;
    private LinearLayoutManager mWatchNowLayoutManager;

    private String mContentId;

    public CastAndCrewFragment() {
    }

    /**
     * The content id is not put in arguments; onSaveInstanceState keeps it, so a fragment
     * recreated through the empty constructor gets it back in onCreate.
     */
    public CastAndCrewFragment(String contentId) {
        this.mContentId = contentId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = getActivity();
        mBaseUrlForImage = CommonUtils.getBootStrapPropertyValue(
                mContext, "IMAGE_LIB_BASE_URL");

        if(mBaseUrlForImage == null) {
            mBaseUrlForImage = "";
        }
        if(savedInstanceState != null) {
            // Falls back to the id already held when the bundle has no "castContentId" entry.
            mContentId = savedInstanceState.getString("castContentId", mContentId);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cast_n_crew_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag is false when there are no arguments, and a true value is passed on to the cast
        // detail screen.
        if (null != getArguments()) {
            isFromODSearch = getArguments().getBoolean(
                    "isODsearch");
        }
        // super.onActivityCreated has just set mContext to the application context; this sets it
        // back to the activity, which the click listener uses to start the detail screen.
        mContext = getActivity();
        layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A list already held by the host skips the network request below.
        if (getActivity() instanceof IHasCastList) {
            mCastAndCrew = ((IHasCastList)getActivity()).getCastList();
        }

        initComponents();

        if (mCastAndCrew == null) {
            downloadContent();
        } else {
            setCastData();
        }
    }

    private void downloadContent() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
        }
        CastAndCrewRequest
            .getCastAndCrew(getContext(),
                    mContentId,
                    new ValueResultListener<CastAndCrew>() {
                        @Override
                        public void onError(Throwable error) {
                            // Callbacks may arrive while the fragment is hidden, which still
                            // takes the result, or after it is detached; isAdded() keeps them
                            // away from a detached fragment.
                            if (isAdded()) {
                                if (mProgress != null) {
                                    mProgress.setVisibility(View.GONE);
                                }
                                if (mNoDataTextView != null) {
                                    mNoDataTextView.setVisibility(View.VISIBLE);
                                    String errorMessage = getString(R.string.no_data_cast_crew);
                                    mNoDataTextView.setText(errorMessage);
                                }
                            }
                        }

                        @Override
                        public void onSuccess(CastAndCrew castAndCrew) {
                            // Only non-null results are stored on the host, and setCastData runs
                            // only while mNoDataTextView is set. That field is cleared in
                            // onDestroyView, so a result that arrives after the view is gone is
                            // not bound. A null result that does reach setCastData shows the
                            // no-data message.
                            if (isAdded()) {
                                if (mProgress != null) {
                                    mProgress.setVisibility(View.GONE);
                                }
                                mCastAndCrew = castAndCrew;
                                if (mCastAndCrew != null && getActivity() instanceof IHasCastList) {
                                    ((IHasCastList) getActivity()).setCastList(mCastAndCrew);
                                }
                                if (mNoDataTextView != null) {
                                    setCastData();
                                }
                            }
                        }
                    });
    }

    // Initialize all the view components of the fragment
    private void initComponents() {

        // Every view is found through the activity, so these ids must be unique in the activity's
        // window.
        mCastNCrewParentLayout = (RelativeLayout) getActivity().findViewById(R.id.cast_n_crew_parent_layout);
        mCastNCrewRecycler = (RecyclerView) getActivity().findViewById(R.id.cast_n_crew_recycler);
        
        castAndCrewAdapter =  new CastAndCrewAdapter(getActivity(), mCastNCrewClickListener);
        mProgress = getActivity().findViewById(R.id.progressbar);
        mNoDataTextView =(TextView) getActivity().findViewById(R.id.no_result_textview);

        // On an extra-large tablet, setSpanValue builds a grid, or a horizontal list if the parent
        // layout was not found. Any other device always gets a horizontal list, so
        // mWatchNowLayoutManager is set before it is used below.
        if (FiosTVApplication.isXlargeTablet()) {
            setSpanValue();
        }else{
        	mWatchNowLayoutManager = new LinearLayoutManager(getActivity());
        	mWatchNowLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        }

        mCastNCrewRecycler.setLayoutManager(mWatchNowLayoutManager);
        mCastNCrewRecycler.setAdapter(castAndCrewAdapter);

    }

    /**
     * Click listener for cast view buttons
     */
    private View.OnClickListener mCastNCrewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Taps do nothing for VAS accounts.
            if (!FiosTVApplication.isVASAccount()) {
                // The row's tag is expected to be the Member it shows.
                final Member castAndCrew = (Member) v.getTag();
                ImageData imageData = ImageData.getSizedImage(mActivity.getResources(),
                        castAndCrew.getImages(),
                        "portrait");
                if (getActivity() instanceof TvEpisodeDetailsActivity){
                    TrackingHelper.trackAssetDetailsInteractions("tv episode: cast and crew");
                }else{
                    TrackingHelper.trackAssetDetailsInteractions("movie: cast and crew");
                }
                final Intent castDetailsIntent = new Intent(mContext,
                        CastDetailActivity.class);
                // The member id is sent as a decimal string under "cast selected", and a headshot
                // URL is added only when a portrait image is found.
                castDetailsIntent.putExtra("cast selected",Integer.toString(castAndCrew.getId()));
                if (null != imageData) {
                    castDetailsIntent.putExtra("HEADSHOT_URL", imageData.getUrl());
                }
                if (isFromODSearch) {
                    castDetailsIntent.putExtra("isODsearch", true);
                }
                mContext.startActivity(castDetailsIntent);
            }
        }
    };

    @Override
    public void cleanUpResources() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back.
        outState.putString("castContentId", mContentId);
    }

    @Override
    public void onDestroyView() {
        // Clearing mNoDataTextView is what makes the download callback skip binding once the view
        // is destroyed.
        mNoDataTextView = null;
        layoutInflater = null;
        mCastNCrewParentLayout = null;
        super.onDestroyView();
    }

    /**
     * With data, the recycler is shown and the adapter is refreshed, but only while the view is
     * still set. Without data, the recycler is hidden and the message for error code "1004" is
     * shown, or no_data_cast_crew when that error is not defined.
     */
    public void setCastData() {
        if (null != mCastAndCrew) {
        	mCastNCrewRecycler.setVisibility(View.VISIBLE);
            if (mNoDataTextView != null) {
                mNoDataTextView.setVisibility(View.GONE);
                castAndCrewAdapter.setCastAndCrew(mCastAndCrew);
                castAndCrewAdapter.notifyDataSetChanged();
            }
        } else {
        	mCastNCrewRecycler.setVisibility(View.GONE);
            if (mNoDataTextView != null) {
                mNoDataTextView.setVisibility(View.VISIBLE);
                FiosError fiosError = AppUtils
                        .getErrorObject("1004");
                String errorMsg = null;
                if (null != fiosError) {
                    errorMsg = fiosError.getErrorMessage();
                } else {
                    errorMsg = getString(R.string.no_data_cast_crew);
                }
                mNoDataTextView.setText(errorMsg);
            }
        }
    }

    /**
     * A non-empty value with no "http" anywhere in it is treated as relative and gets the base URL
     * in front: "img/a.jpg" becomes base + "img/a.jpg". Null, "" and values that contain "http"
     * are returned unchanged.
     */
    private String formThumbnailUrl(String thumbnail) {
        if (null != thumbnail && thumbnail.length() > 0
                && !thumbnail.contains("http")) {
            return CommonUtils.getBootStrapPropertyValue(
                    mContext, "IMAGE_LIB_BASE_URL") + thumbnail;
        }
        return thumbnail;
    }

    /*Adjust grid span because of dynamic changes in grid column count
	*/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setSpanValue();
    }

    private void setSpanValue() {
        if (null != mCastNCrewParentLayout && FiosTVApplication.isXlargeTablet()) {
            int spanCount = 3;

            // For example, an extra-large tablet in landscape gets 5 columns and one in portrait
            // gets 3.
            if (AppUtils.isLandscapeMode(getActivity())) {
                spanCount = 5;
            } else {
                spanCount = 3;
            }

            mWatchNowLayoutManager = new GridLayoutManager(getActivity(), spanCount);
            mCastNCrewRecycler.setLayoutManager(mWatchNowLayoutManager);

        }else if(null != mCastNCrewRecycler){
        	mWatchNowLayoutManager = new LinearLayoutManager(getActivity());
        	mWatchNowLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        	mCastNCrewRecycler.setLayoutManager(mWatchNowLayoutManager);
        }
    }

}
