/*
 * RecyclerView adapter that turns each SearchResult of the current SearchResponse into a
 * SearchResponseItem row. onBindViewHolder splits on isOnDemand: VOD rows open a details page, and
 * live TV rows build a Program and open TvListingDetailActivity. Both paths share setResultData to
 * fill the text fields. The poster is loaded by Picasso, with a fallback drawable and an error
 * log. setActivity must be called before any row is clicked, because every launch uses that
 * activity. setSearchResponse does not redraw the list, so callers must also call
 * notifyDataSetChanged.
 */
package com.jalrotor.tve.screens.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.ui.activity.TvListingDetailActivity;
import com.jalrotor.appcollection.utils.common.ActivityUtils;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.search.SearchResponse;
import com.jalrotor.tve.connectivity.search.SearchResult;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class NLPSearchResultAdapter extends RecyclerView.Adapter<SearchResponseItem> {
    private static final String CLASSTAG = NLPSearchResultAdapter.class.getName();
    private List<String> watchListIds = MSVDatabaseAccessLayer.getInstance().getWatchListIDs();
    private SearchResponse searchResponse;
    private Activity activity;

    /**
     * Starts with an empty response so searchResponse is non-null before setSearchResponse is
     * called.
     */
    public NLPSearchResultAdapter(){
        this.searchResponse = new SearchResponse();
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        // Count is the size of the result list of whichever response is current.
        return searchResponse.getResults().size();
    }

    @Override
    public SearchResponseItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_response_item, parent, false);
        return new SearchResponseItem(v);
    }

    @Override
    public void onBindViewHolder(SearchResponseItem holder, int position) {
        // Declared final so the click listeners and the Picasso callback can capture it.
        final SearchResult result = searchResponse.getResults().get(position);

        if(result.isOnDemand()){
            setForVOD(holder, result, result.isMovie());
        }else{
            setForLiveTV(holder, result, result.isMovie());
        }

        // Shows small_poster when loading fails. onError logs the failing URL, and success needs
        // no action.
        Picasso.with(holder.getPoster().getContext())
                .load(result.getPostUrl())
                .error(R.drawable.small_poster)
                .into(holder.getPoster(), new Callback() {
                    @Override
                    public void onError() {
                        MsvLog.e(CLASSTAG, new ImageLoadProblem(result.getPostUrl()));
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
    }

    /**
     * Replaces the data without notifying RecyclerView, so rows change only after
     * notifyDataSetChanged.
     */
    public void setSearchResponse(SearchResponse searchResponse){
        this.searchResponse = searchResponse;
    }

    /**
     * Sets the visibility of every optional view in both branches, because recycled holders keep
     * the state of the previous row. Movies show the cast list and hide episode info. Other
     * results show the episode name, plus "S%s E%s" only when both ids are non-empty. For example,
     * season "2" and episode "5" give "S2 E5".
     */
    private void setResultData(SearchResponseItem holder, SearchResult result, boolean isMovie, boolean isOnDemand){
        holder.getTitle().setText(result.getTitle());

        if(isMovie){
            holder.getSubtitle().setText(result.getCastList());
            holder.getEpisodeInfo().setVisibility(View.GONE);
        }else{
            holder.getSubtitle().setText(result.getEpisodeName());
            if(!StringUtils.isEmpty(result.getSeasonId()) && !StringUtils.isEmpty(result.getEpisodeId())) {
                holder.getEpisodeInfo().setVisibility(View.VISIBLE);
                holder.getEpisodeInfo().setText(String.format("S%s E%s", result.getSeasonId(), result.getEpisodeId()));
            } else {
                holder.getEpisodeInfo().setVisibility(View.GONE);
            }
        }

        holder.getMpaaRating().setText(result.getRating());

        // Durations of zero or less hide the field. A duration of 45 shows "45 mins".
        if(result.getDuration() > 0){
            holder.getDuration().setVisibility(View.VISIBLE);
            holder.getDuration().setText(result.getDuration() + " mins");
        }else{
            holder.getDuration().setVisibility(View.GONE);
        }

        // Appending "" turns the year into text. A year of zero or less hides the view.
        if(result.getReleaseYear() > 0){
            holder.getReleaseDate().setVisibility(View.VISIBLE);
            holder.getReleaseDate().setText(result.getReleaseYear() + "");
        }else{
            holder.getReleaseDate().setVisibility(View.GONE);
        }

        holder.getGenre().setText(result.getGenre());

        // On-demand rows show the on-demand label and hide the airing block. Otherwise the airing
        // day, start time and channel name are filled in.
        if(isOnDemand){
            holder.getOnDemand().setVisibility(View.VISIBLE);
            holder.getAiringContainer().setVisibility(View.GONE);
        }else{
            holder.getAiringContainer().setVisibility(View.VISIBLE);
            holder.getOnDemand().setVisibility(View.GONE);
            holder.getAiringDay().setText(result.getDayShowing());
            holder.getAiringTime().setText(result.getStartDisplay());
            holder.getAiringChannel().setText(result.getChannelName());
        }

    }

    /**
     * The Program is built at click time from the captured result, not at bind time.
     */
    private void setForLiveTV(SearchResponseItem holder, final SearchResult result, boolean isMovie){
        setResultData(holder, result, isMovie, false);
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Program p = createProgram(result);
                launchLiveTV(p);
            }
        });
    }

    /**
     * Records "search" as the launch source and stores the program on the application. It then
     * starts the listing detail screen with CLEAR_TOP, a "launching_from" extra of "Dashboard" and
     * the program serialized under "tvlisting_program".
     */
    private void launchLiveTV(Program program){
        CommonUtils.setLaunchFromValue("search");
        FiosTVApplication.getAppInstance().setProgram(program);
        Intent intent = new Intent(activity, TvListingDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("launching_from", "Dashboard");

        Bundle bundle = new Bundle();
        bundle.putSerializable("tvlisting_program", program);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * contentType is "Movie" or "TVS". isEpisode is true only for non-movies whose content type
     * equals "episode", ignoring case. Series id and brand are passed only for non-movies and are
     * null for movies.
     */
    private void setForVOD(SearchResponseItem holder, final SearchResult result, boolean isMovie){
        setResultData(holder, result, isMovie, true);
        final String contentType = isMovie ? "Movie" : "TVS";
        final boolean isEpisode = !isMovie && StringUtils.equalsIgnoreCase("episode", result.getContentType());
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.setLaunchFromValue("search");
                ActivityUtils.launchDetailsPage(activity, contentType,
                        result.getCid(), isEpisode,
                        result.getProviderId(), result.getProviderAssetId(),
                        (isMovie) ? null : result.getSeriesId(),
                        (isMovie) ? null : result.getBrnd(), true);
            }
        });
    }

    /**
     * Builds start time plus channel number, with the number looked up by channel id in the
     * application's channel map. With no map the number is " ". A missing or empty entry gives "".
     * For example, start "8:00 PM" and number "505" give "8:00 PM   CH505".
     */
    private String getChannelTime(SearchResult result){
        Map<String, String> channelMappings = FiosTVApplication.getInstance().getChannelMapping();

        String channelNumber = " ";
        if(channelMappings != null){
            channelNumber = channelMappings.get(result.getChannelId());
            if(TextUtils.isEmpty(channelNumber)) {
                channelNumber = "";
            }
        }

        return String.format("%s   CH%s", result.getStartDisplay(), channelNumber);
    }

    /**
     * Copies search fields into a Program. The preferred item id becomes both fiosId and id, and
     * the channel id fills both fsid and channelId.
     */
    private Program createProgram(SearchResult result){
        Program program = new Program();
        program.setFiosId(result.getPreferredItemId());
        program.setId(result.getPreferredItemId());
        program.setFsid(result.getChannelId());
        program.setStartTime(result.getStartTime());
        program.setEndTime(result.getEndTime());
        program.setEpisodeTitle(result.getEpisodeName());
        program.setName(result.getTitle());
        program.setDescription(result.getDescription());

        program.setSeriesID(result.getSeriesId());
        program.setChannelId(result.getChannelId());
        program.setChannelNumber(result.getChannelNumber());
        program.setChannelName(result.getChannelName());

        // Joins the cast with commas, so ["A", "B"] becomes "A,B".
        program.setCast(StringUtils.join(result.getCast(),","));
        return program;
    }
}
