/*
 * ViewHolder for one search result row. It looks up every child view once in the constructor, so
 * binding never repeats findViewById, and exposes them through getters that the adapter fills and
 * shows or hides.
 */
package com.jalrotor.tve.screens.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.appcollection.R;

public class SearchResponseItem extends RecyclerView.ViewHolder  {

    private View view;
    private ImageView poster;
    private TextView onDemand;
    private TextView episodeInfo;
    private TextView title;
    private TextView subtitle;
    private TextView airingDay;
    private TextView airingTime;
    private TextView airingChannel;
    private TextView mpaaRating;
    private TextView duration;
    private TextView releaseDate;
    private TextView genre;
    private ViewGroup airingContainer;

    /**
     * The search_response_item layout must contain each of these ids. A missing one leaves its
     * field null for the adapter to fail on later.
     */
    public SearchResponseItem(View itemView) {
        super(itemView);
        this.view = itemView;
        this.poster = itemView.findViewById(R.id.poster);
        this.onDemand = itemView.findViewById(R.id.ondemand);
        this.episodeInfo = itemView.findViewById(R.id.season_episode);
        this.title = itemView.findViewById(R.id.title);
        this.subtitle = itemView.findViewById(R.id.subtitle);

        // The container groups airing day, time and channel, which the adapter shows or hides
        // together.
        this.airingContainer = (ViewGroup) itemView.findViewById(R.id.search_result_airing_container);
        this.airingDay = (TextView) itemView.findViewById(R.id.search_result_airing_day);
        this.airingTime = (TextView) itemView.findViewById(R.id.search_result_airing_time);
        this.airingChannel = (TextView) itemView.findViewById(R.id.search_result_airing_channel);

        // Rating, duration, release year and genre labels that setResultData fills for every row.
        this.mpaaRating= (TextView) itemView.findViewById(R.id.search_result_rating);
        this.duration= (TextView) itemView.findViewById(R.id.search_result_duration);
        this.releaseDate= (TextView) itemView.findViewById(R.id.search_result_release_date);
        this.genre= (TextView) itemView.findViewById(R.id.search_result_genre);
    }

    /**
     * Label shown only for on-demand results.
     */
    public TextView getOnDemand() {
        return onDemand;
    }

    public ImageView getPoster() {
        return poster;
    }

    /**
     * Root row view, which the adapter uses as the click target.
     */
    public View getView() {
        return view;
    }

    public TextView getEpisodeInfo() {
        return episodeInfo;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getSubtitle() {
        return subtitle;
    }

    public TextView getAiringDay() {
        return airingDay;
    }

    public TextView getAiringTime() {
        return airingTime;
    }

    public TextView getAiringChannel() {
        return airingChannel;
    }

    public TextView getMpaaRating() {
        return mpaaRating;
    }

    public TextView getDuration() {
        return duration;
    }

    public TextView getReleaseDate() {
        return releaseDate;
    }

    public TextView getGenre() {
        return genre;
    }

    public ViewGroup getAiringContainer() {
        return airingContainer;
    }
}
