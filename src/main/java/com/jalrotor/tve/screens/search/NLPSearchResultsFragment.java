/*
 * Fragment that lists paged search results in a vertical RecyclerView through
 * NLPSearchResultAdapter. The host supplies the response with setResponse, which shares it with
 * the adapter, and then calls notifyDataSetChanged. Scrolling near the end asks SearchInteractions
 * for the next page while the response reports more. The voice query row is shown or hidden when
 * view state is restored, based on the voice flag and query set beforehand.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.appcollection.R;
import com.jalrotor.tve.connectivity.search.SearchResponse;
import com.jalrotor.tve.screens.common.VerticalSpaceItemDecoration;

public class NLPSearchResultsFragment extends Fragment {
    private static final String SEARCH_TYPE = "SEARCH_TYPE";

    private boolean usingVoiceSearch;
    private TextView voiceQuery;
    private LinearLayout voiceQueryLinearLayout;
    private LinearLayout resultsLinearLayout;
    private RecyclerView listView;
    private NLPSearchResultAdapter listAdapter;
    private SearchInteractions searchInteractions;
    private SearchResponse searchResponse;
    private EndlessRecyclerOnScrollListener scrollListener;
    private String query;

    /**
     * The adapter and SearchInteractions are set on fields directly, and the arguments bundle
     * stays empty. They exist only on instances created through this factory.
     */
    public static NLPSearchResultsFragment newInstance(SearchInteractions searchInteractions) {
        NLPSearchResultsFragment frag = new NLPSearchResultsFragment();
        Bundle args = new Bundle();
        frag.setArguments(args);
        frag.listAdapter = new NLPSearchResultAdapter();
        frag.searchInteractions = searchInteractions;
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_result_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        voiceQueryLinearLayout = getView().findViewById(R.id.voice_query_layout);
        voiceQuery = getView().findViewById(R.id.voice_query_text);

        resultsLinearLayout = getView().findViewById(R.id.LinearLayout);
        listView = getView().findViewById(R.id.list);

        // Tells RecyclerView that adapter changes do not resize the list itself, so it can skip
        // relayout of its own bounds.
        listView.setHasFixedSize(true);

        final LinearLayoutManager manager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);

        listView.setLayoutManager(manager);
        // Adds the 30 spacing between rows through VerticalSpaceItemDecoration.
        listView.addItemDecoration(new VerticalSpaceItemDecoration(30));

        // The adapter uses this activity to launch detail screens, so it must be set before rows
        // can be clicked.
        listAdapter.setActivity(getActivity());
        listView.setAdapter(listAdapter);

        // onLoadMore ignores the page number and relies on setResponse having been called. If
        // hasMore is true, the host fetches the next page. If not, loading is cleared so later
        // scrolls check again.
        scrollListener = new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int current_page) {
                if(searchResponse.hasMore()){
                    searchInteractions.nextPage();
                }else{
                    scrollListener.setLoading(false);
                }
            }
        };

        listView.setOnScrollListener(scrollListener);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // Same toggle as the empty-result screen. The voice flag and query must be set before the
        // view state is restored.
        if (isUsingVoiceSearch()) {
            voiceQueryLinearLayout.setVisibility(View.VISIBLE);
            voiceQuery.setText(getQuery());
        } else {
            voiceQueryLinearLayout.setVisibility(View.GONE);
        }
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * The adapter holds the same response object. Nothing redraws until notifyDataSetChanged.
     */
    public void setResponse(SearchResponse searchResponse){
        this.searchResponse = searchResponse;
        listAdapter.setSearchResponse(this.searchResponse);
    }

    public void notifyDataSetChanged(){
        this.listAdapter.notifyDataSetChanged();
    }

    public void setUsingVoiceSearch(boolean usingVoiceSearch) {
        this.usingVoiceSearch = usingVoiceSearch;
    }

    public boolean isUsingVoiceSearch() {
        return usingVoiceSearch;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public SearchResponse getResponse() {
        return searchResponse;
    }
}
