/*
 * Callbacks that search screens invoke on their host to run, page and cancel searches and to read
 * or change the query and voice mode.
 */
package com.jalrotor.tve.screens.search;

import com.jalrotor.tve.connectivity.search.SearchResponse;

import java.io.Serializable;

public interface SearchInteractions extends Serializable {
    void search(String query);
    void suggest(String query);
    String getQuery();
    boolean isVoiceSearch();
    void setVoiceSearch(boolean voice);
    void stopSearching();
    void startSearching();
    boolean isSearching();
    void clearQueryText();
    void nextPage();
    void updateQueryText(String query);
    void nextSearch(SearchResponse response);
}
