/*
 * Displays the cast and crew of a title in a RecyclerView and opens a cast detail screen when an
 * entry is tapped. When the view is set up, it reuses a list already cached by a
 * TvListingDetailActivity or DVRDetailsActivity host. If there is no cached list, it runs
 * GetAllCastCrewByPIDPAIDJsonCmd. The command's success and error callbacks are posted as Messages
 * to mUpdateUiHandler. The handler hides the progress view, caches a non-empty result back in the
 * host activity and renders it through setCastData. On extra-large tablets the list is a 3- or
 * 5-column grid that is rebuilt on configuration changes; elsewhere it is a horizontal list.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.GetAllCastCrewByPIDPAIDJsonCmd;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.mm.msv.data.CastNCrew;
import com.jalrotor.appcollection.mm.msv.data.CastNCrewParent;
import com.jalrotor.appcollection.mm.msv.detail.TvEpisodeDetailsActivity;
import com.jalrotor.appcollection.ui.ApiConfig;
import com.jalrotor.appcollection.ui.activity.CastDetailActivity;
import com.jalrotor.appcollection.ui.activity.DVRDetailsActivity;
import com.jalrotor.appcollection.ui.activity.TvListingDetailActivity;
import com.jalrotor.appcollection.ui.adapter.CastNCrewAdapter;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadJsonTask;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.ui.AppUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Both non-default constructors store state in fields, not in arguments; the fields are kept in
 * the saved instance state, so a fragment the system recreates from its no-argument constructor
 * still has the content ids and the id passed as vmsId.
 */
@SuppressLint("ValidFragment")
public class CastNCrewFragment extends BaseFragment implements CommandListener{
    /**
     * Values for Message.what, used to tell command success from error inside mUpdateUiHandler.
     */
    private static final int SUCCESS = 0;
    private static final int ERROR = 1;

    /**
     * The request parameters below come from a constructor or from the saved instance state, and
     * onSaveInstanceState writes them back.
     */
    private String mContentType;
    private String mContentId;
    /**
     * Holds the vmsId constructor argument; only the TvListingDetailActivity/DVRDetailsActivity
     * request path sends it.
     */
    private String mFiosId;
    private String mPid;
    private String mPaid;
    private View mProgress;
    private LinearLayoutManager mWatchNowLayoutManager;

    /**
     * A null list means nothing has been loaded and triggers a download in onActivityCreated. An
     * empty list triggers neither a download nor setCastData there.
     */
    private List<CastNCrew> mCastList;

    private TextView mNoDataTextView;
    private String mBaseUrlForImage;
    /**
     * Read from the "isODsearch" argument and passed on to CastDetailActivity when an entry is
     * clicked.
     */
    private boolean isFromODSearch;
    private RecyclerView mCastNCrewRecycler;
    private CastNCrewAdapter castNCrewAdapter;
    private LayoutInflater layoutInflater;
    private CastNCrewParent castNCrewParent;
    private RelativeLayout mCastNCrewParentLayout;

    /**
     * Used when the system recreates the fragment; the request fields are then filled from the
     * saved state in onCreate.
     */
    public CastNCrewFragment(){
    }

    /**
     * Sets up the content-id/PID/PAID request used by the episode path and the default path in
     * downloadContent.
     */
    public CastNCrewFragment(String contentType, String contentId, String pid, String paid){
        mContentType = contentType;
        mContentId = contentId;
        mPid = pid;
        mPaid = paid;
    }

    public CastNCrewFragment(String vmsId) {
        mFiosId = vmsId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = getActivity();
		mBaseUrlForImage = CommonUtils.getBootStrapPropertyValue(mContext, "IMAGE_LIB_BASE_URL");
		if(mBaseUrlForImage == null){
			mBaseUrlForImage = "";
		}
        // Each restored value falls back to the current field. So when the fragment is built
        // through a constructor and has no saved state, the constructor's values remain.
        if(savedInstanceState != null){
            mContentType = savedInstanceState.getString("castContentType", mContentType);
            mContentId = savedInstanceState.getString("castContentId", mContentId);
            mPid = savedInstanceState.getString("castPid", mPid);
            mPaid = savedInstanceState.getString("castPaid", mPaid);
            mFiosId = savedInstanceState.getString("castFiosId", mFiosId);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cast_n_crew_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are optional; without them isFromODSearch stays false.
        if(getArguments() != null) {
            isFromODSearch = getArguments().getBoolean("isODsearch");
        }
        mContext = getActivity();
        getActivity();
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // These two hosts keep the last loaded list, so a recreated view can render it without
        // another request.
        if (getActivity() instanceof  TvListingDetailActivity){
            mCastList = ((TvListingDetailActivity)getActivity()).getCastList();
        } else if (getActivity() instanceof DVRDetailsActivity) {
            mCastList = ((DVRDetailsActivity)getActivity()).getCastList();
        }
        // Must run before downloadContent and setCastData, which use the views and adapter set up
        // here.
        initComponents();
        if(mCastList == null)
            downloadContent();
        else if(mCastList != null && mCastList.size() > 0)
            setCastData();
    }

    private void downloadContent() {
        // mProgress is looked up in initComponents, which has already run when this is reached
        // from onActivityCreated.
        if(mProgress != null)
            mProgress.setVisibility(View.VISIBLE);
        // Three request variants. Episode hosts send the content ids plus the product's series id
        // with the flags true,false, and only when product is non-null; otherwise no request is
        // made and the progress view stays visible. Listing and DVR hosts send only mFiosId with
        // false,true and URL selector 8. All other hosts send the content ids with both flags
        // false.
        if (getActivity() instanceof  TvEpisodeDetailsActivity){
            if(((TvEpisodeDetailsActivity)getActivity()).product != null){
                new GetAllCastCrewByPIDPAIDJsonCmd(ApiConfig.getUrlForDetails(getActivity(),2), this, mContentType, mContentId,
                        mPid, mPaid, true, false, ((TvEpisodeDetailsActivity)getActivity()).product.getSeriesId(), null).execute();
            }
        } else if (getActivity() instanceof TvListingDetailActivity || getActivity() instanceof DVRDetailsActivity){
            new GetAllCastCrewByPIDPAIDJsonCmd(ApiConfig.getUrlForDetails(getActivity(),8), this, null, null,
                    null, null, false, true, null,mFiosId).execute();
        } else {
            new GetAllCastCrewByPIDPAIDJsonCmd(ApiConfig.getUrlForDetails(getActivity(),2), this, mContentType, mContentId,
                    mPid, mPaid, false, false, null, null).execute();
        }
    }

    private void initComponents() {
        // Views are found through the activity's hierarchy rather than getView(), so the ids must
        // be unique in the whole host layout.
        mCastNCrewParentLayout = (RelativeLayout)getActivity().findViewById(R.id.cast_n_crew_parent_layout);
        mCastNCrewRecycler = (RecyclerView)getActivity().findViewById(R.id.cast_n_crew_recycler);
        castNCrewAdapter = new CastNCrewAdapter(getActivity(),mCastNCrewClickListener);
        mProgress = getActivity().findViewById(R.id.progressbar);
        mNoDataTextView = (TextView)getActivity().findViewById(R.id.no_result_textview);
        // setSpanValue builds the grid only when the parent layout was found; otherwise it falls
        // back to the same horizontal LinearLayoutManager as phones.
        if(FiosTVApplication.isXlargeTablet()){
            setSpanValue();
        }else {
            mWatchNowLayoutManager = new LinearLayoutManager(getActivity());
            mWatchNowLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        mCastNCrewRecycler.setLayoutManager(mWatchNowLayoutManager);
        mCastNCrewRecycler.setAdapter(castNCrewAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys must match the ones read back in onCreate.
        super.onSaveInstanceState(outState);
        outState.putString("castContentType", mContentType);
        outState.putString("castContentId", mContentId);
        outState.putString("castPid", mPid);
        outState.putString("castPaid", mPaid);
        outState.putString("castFiosId", mFiosId);
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending cast request by the command's simple class name, so no result arrives
        // for views that are being torn down.
        DownloadJsonTask.stopTaskByCommandName(GetAllCastCrewByPIDPAIDJsonCmd.class.getSimpleName());
        mNoDataTextView = null;
        layoutInflater = null;
        mCastNCrewParentLayout = null;
        super.onDestroyView();
    }

    /**
     * With a non-empty list, it shows the recycler and hands the list to the adapter; the adapter
     * is updated only when the no-data view exists. With a null or empty list, it hides the
     * recycler and shows the message for error code "1004", or the no_data_cast_crew string when
     * that code has no error object.
     */
    public void setCastData(){

        if (mCastList != null &&  mCastList.size()>0){
            mCastNCrewRecycler.setVisibility(View.VISIBLE);
                if(mNoDataTextView != null){
                    mNoDataTextView.setVisibility(View.GONE);
                    castNCrewAdapter.setCastNCrewList(mCastList);
                    castNCrewAdapter.notifyDataSetChanged();
                }
        } else {
            mCastNCrewRecycler.setVisibility(View.GONE);
            if(mNoDataTextView != null){
                mNoDataTextView.setVisibility(View.VISIBLE);
                FiosError error = AppUtils.getErrorObject("1004");
                String msg = error != null ? error.getErrorMessage() : getString(R.string.no_data_cast_crew);

                mNoDataTextView.setText(msg);
            }
        }
    }

    @Override
    public void onCommandSuccess(Command cmd) {
        // Callbacks are not handled directly; they are relayed through mUpdateUiHandler, so all
        // view changes happen in handleMessage.
        Message msg = new Message();
        msg.what = SUCCESS;
        msg.obj = cmd;
        mUpdateUiHandler.sendMessage(msg);
    }

    @Override
    public void onCommandError(Command cmd, Exception e) {
        Message msg = new Message();
        msg.what = ERROR;
        msg.obj = cmd;
        mUpdateUiHandler.sendMessage(msg);
    }

    /**
     * Runs the UI side of both command callbacks. Results that arrive while the fragment is not
     * visible are dropped, leaving the progress view as it was.
     */
    Handler mUpdateUiHandler = new Handler() {

        @Override
        public void handleMessage(final Message aMessage)
        {
            Command cmd = (Command)aMessage.obj;
            switch (aMessage.what)
            {
                case SUCCESS:
                    if (isVisible()){
                        if(cmd instanceof GetAllCastCrewByPIDPAIDJsonCmd){
                            if(mProgress != null)
                                mProgress.setVisibility(View.GONE);
                            castNCrewParent = ((GetAllCastCrewByPIDPAIDJsonCmd)cmd).getCastNCrewParent();
                        }
                        // castNCrewParent is refreshed only for GetAllCastCrewByPIDPAIDJsonCmd;
                        // for any other command the previously stored parent is read.
                        mCastList = castNCrewParent.getContentItems();
                        // Only a non-empty result is cached in the host activity.
                        if(mCastList != null && mCastList.size() > 0){
                            if (getActivity() instanceof TvListingDetailActivity) {
                                ((TvListingDetailActivity) getActivity()).setCastList(mCastList);
                            } else if (getActivity() instanceof DVRDetailsActivity) {
                                ((DVRDetailsActivity) getActivity()).setCastList(mCastList);
                            }
                        }
                        if(mNoDataTextView != null)
                            setCastData();
                    }
                    break;
                case ERROR:
                    // The error path shows only the fixed no_data_cast_crew text. It does not look
                    // up the error code as setCastData does, and it leaves the recycler's
                    // visibility unchanged.
                    if (isVisible()){
                        if(cmd instanceof GetAllCastCrewByPIDPAIDJsonCmd){
                            if(mProgress != null)
                                mProgress.setVisibility(View.GONE);
                            if(mNoDataTextView != null){
                                mNoDataTextView.setVisibility(View.VISIBLE);
                                String msg = getString(R.string.no_data_cast_crew);
                                mNoDataTextView.setText(msg);
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Prefixes the IMAGE_LIB_BASE_URL bootstrap value when the path does not contain "http". For
     * example, "/p/a.jpg" becomes that base followed by "/p/a.jpg". Null, empty and absolute URLs
     * are returned unchanged.
     */
    private String formThumbnailUrl(String sml1ImgUrl) {
        if(sml1ImgUrl != null && sml1ImgUrl.length() > 0 && !sml1ImgUrl.contains("http")){
            sml1ImgUrl = CommonUtils.getBootStrapPropertyValue(mContext, "IMAGE_LIB_BASE_URL") + sml1ImgUrl;					}
        return sml1ImgUrl;
    }

    /**
     * Reads the clicked CastNCrew from the item view's tag.
     */
    private View.OnClickListener mCastNCrewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // For VAS accounts, clicks are ignored.
            if(!FiosTVApplication.isVASAccount()){
                CastNCrew castNCrew = (CastNCrew)v.getTag();
                String imageUrl = CastNCrewAdapter.formThumbnailUrl(mContext, castNCrew.getSml1ImgUrl());

                if (getActivity() instanceof TvEpisodeDetailsActivity){
                    // Tracking Cast related action
                    TrackingHelper.trackAssetDetailsInteractions("tv episode: cast and crew");
                } else {
                    // Tracking Cast related action
                    TrackingHelper.trackAssetDetailsInteractions("movie: cast and crew");
                }

                Intent intent1 = new Intent (mContext,CastDetailActivity.class);
                intent1.putExtra("cast selected", castNCrew);
                // The headshot extra is added only when a non-empty thumbnail URL was built from
                // the item's image path.
                if(!StringUtils.isEmpty(imageUrl)){
                    intent1.putExtra("HEADSHOT_URL",imageUrl);
                }
                if (isFromODSearch) {
                    intent1.putExtra("isODsearch", true);
                }

                mContext.startActivity(intent1);
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the layout manager so the grid switches between 5 columns in landscape and 3
        // in portrait.
        setSpanValue();
    }

    private void setSpanValue(){
        // The grid needs both the parent layout and an extra-large tablet. If only the recycler
        // exists, it gets a fresh horizontal list.
        if(mCastNCrewParentLayout != null &&FiosTVApplication.isXlargeTablet()){
            int mgridColumn = AppUtils.isLandscapeMode(getActivity()) ? 5 :
                    3;
            mWatchNowLayoutManager = new GridLayoutManager(getActivity(), mgridColumn);
            mCastNCrewRecycler.setLayoutManager(mWatchNowLayoutManager);
        } else if(mCastNCrewRecycler != null){
            mWatchNowLayoutManager = new LinearLayoutManager(getActivity());
            mWatchNowLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mCastNCrewRecycler.setLayoutManager(mWatchNowLayoutManager);}
    }

    /**
     * No extra resources to release; view references are cleared in onDestroyView.
     */
    @Override
    public void cleanUpResources() {

    }
}
