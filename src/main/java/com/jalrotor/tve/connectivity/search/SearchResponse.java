/*
 * Holds one page of search results together with paging state. itemIndex is the page's offset,
 * RESULT_SIZE is the page length, and hitCount is the reported total; hasMore and getNextItemIndex
 * are derived from these.
 */
package com.jalrotor.tve.connectivity.search;

import java.util.Collections;
import java.util.List;

public class SearchResponse {
    public static final int RESULT_SIZE = 12;

    private String query;
    private int itemIndex = 0;
    private int hitCount = 0;
    /**
     * The default list is immutable, so addResults throws UnsupportedOperationException until
     * setResults supplies a mutable list.
     */
    private List<SearchResult> results = Collections.emptyList();
    private boolean voice;

    public boolean hasMore() {
        // Examples: itemIndex 0 with hitCount 12 gives 12 ≤ 12, which is true; with hitCount 11 it
        // is false. itemIndex 12 with hitCount 20 gives 24 > 20, which is false.
        return (itemIndex + RESULT_SIZE) <= hitCount;
    }

    public int getHitCount() {
        return hitCount;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    public List<SearchResult> getResults() {
        return results;
    }

    public void setResults(List<SearchResult> results) {
        this.results = results;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public int getNextItemIndex() {
        return itemIndex + RESULT_SIZE;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public boolean isVoice() {
        return voice;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    public void addResults(List<SearchResult> searchResults) {
        // Appends in place to whatever list is currently held, so the caller's list passed to
        // setResults is changed too.
        this.results.addAll(searchResults);
    }
}
