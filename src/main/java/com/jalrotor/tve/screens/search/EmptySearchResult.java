/*
 * Fragment shown when a search returns nothing. It inflates the empty-result layout, fills three
 * suggestion lines with fixed titles and shows the voice query row only in voice mode. The query
 * travels in the arguments bundle. The voice flag is set through its setter and must be set before
 * the view state is restored.
 */
package com.jalrotor.tve.screens.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalrotor.appcollection.R;

public class EmptySearchResult extends Fragment {
    private static final String QUERY = "QUERY";
    private TextView voiceQuery;
    private LinearLayout voiceQueryLinearLayout;
    private String query;
    private boolean usingVoiceSearch = false;

    /**
     * Only the query goes into the arguments bundle, so it survives fragment recreation.
     * usingVoiceSearch does not and falls back to false.
     */
    public static EmptySearchResult newInstance(String query) {
        EmptySearchResult frag = new EmptySearchResult();
        Bundle args = new Bundle();
        args.putString(QUERY, query);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // With no arguments, query stays null.
            query = args.getString(QUERY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_result_empty, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These lookups need the view inflated by onCreateView, which has already run by
        // onActivityCreated.
        voiceQueryLinearLayout = getView().findViewById(R.id.voice_query_layout);
        voiceQuery = getView().findViewById(R.id.voice_query_text);
        TextView suggestionOne = getView().findViewById(R.id.suggestion_one);
        TextView suggestionTwo = getView().findViewById(R.id.suggestion_two);
        TextView suggestionThree = getView().findViewById(R.id.suggestion_three);
        suggestionOne.setText("\"Gone with the Wind\"");
        suggestionTwo.setText("\"Grey's Anatomy\"");
        suggestionThree.setText("\"Seinfeld\"");
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // Reads the flag and query as they stand at restore time, so they must be set before this
        // runs. setQuery later does not refresh the shown text.
        if (isUsingVoiceSearch()) {
            voiceQueryLinearLayout.setVisibility(View.VISIBLE);
            voiceQuery.setText(getQuery());
        } else {
            voiceQueryLinearLayout.setVisibility(View.GONE);
        }
        super.onViewStateRestored(savedInstanceState);
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        // Changes only the field, not the arguments bundle, so a recreated fragment goes back to
        // the query it was created with.
        this.query = query;
    }

    public void setUsingVoiceSearch(boolean usingVoiceSearch) {
        this.usingVoiceSearch = usingVoiceSearch;
    }

    public boolean isUsingVoiceSearch() {
        return usingVoiceSearch;
    }
}
