package com.jalrotor.appcollection.ui.activity;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.BaseColumns;

import androidx.appcompat.widget.SearchView;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.search.SearchResponse;
import com.jalrotor.tve.connectivity.search.digitalSmith.DSSearchAPI;
import com.jalrotor.tve.screens.search.EmptySearchResult;
import com.jalrotor.tve.screens.search.NLPSearchResultsFragment;
import com.jalrotor.tve.screens.search.RecentQueries;
import com.jalrotor.tve.screens.search.SearchInteractions;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * The search of the home screen, driven from the action bar's search field: a submitted query
 * is kept among the recent queries and searched (DSSearchAPI); the results show in the content
 * area (NLPSearchResultsFragment, which asks for further pages through nextPage) or, with no hit,
 * EmptySearchResult. While typing, the recent queries that contain the text are suggested.
 */
class HomeSearch implements SearchInteractions {
	private static final String TAG = "HomeSearch";
	private static final String COLUMN_QUERY = "query";

	private final transient HomeActivity mHome;
	private final transient SearchView mSearchView;
	private transient NLPSearchResultsFragment mResultsFragment;
	private transient SearchResponse mLastResponse;
	private String mQuery;
	private boolean mVoiceSearch;
	private boolean mSearching;

	HomeSearch(HomeActivity home, SearchView searchView) {
		mHome = home;
		mSearchView = searchView;
		mSearchView.setSuggestionsAdapter(new SimpleCursorAdapter(home, android.R.layout.simple_list_item_1, null,
				new String[]{COLUMN_QUERY}, new int[]{android.R.id.text1}, 0));
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				search(query);
				mSearchView.clearFocus();
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				suggest(newText);
				return true;
			}
		});
		mSearchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
			@Override
			public boolean onSuggestionSelect(int position) {
				return false;
			}

			@Override
			public boolean onSuggestionClick(int position) {
				Cursor cursor = mSearchView.getSuggestionsAdapter().getCursor();
				cursor.moveToPosition(position);
				String query = cursor.getString(cursor.getColumnIndex(COLUMN_QUERY));
				updateQueryText(query);
				search(query);
				return true;
			}
		});
	}

	@Override
	public void search(final String query) {
		mQuery = query;
		RecentQueries.getInstance().addQuery(query);
		startSearching();
		DSSearchAPI.find(query, mVoiceSearch)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableSingleObserver<SearchResponse>() {
					@Override
					public void onSuccess(SearchResponse response) {
						stopSearching();
						showResults(response);
					}

					@Override
					public void onError(Throwable e) {
						MsvLog.e(TAG, "search failed", e);
						stopSearching();
						showResults(null);
					}
				});
	}

	private void showResults(SearchResponse response) {
		mLastResponse = response;
		mHome.resetSelectedTab();
		if (response == null || response.getHitCount() == 0) {
			mResultsFragment = null;
			mHome.replaceFragment(R.id.fragment_content, EmptySearchResult.newInstance(mQuery), "search", true);
			return;
		}
		mResultsFragment = NLPSearchResultsFragment.newInstance(this);
		mResultsFragment.setResponse(response);
		mHome.replaceFragment(R.id.fragment_content, mResultsFragment, "search", true);
	}

	@Override
	public void suggest(String query) {
		List<String> queries = RecentQueries.getInstance().getSimiliarQueries(query);
		MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID, COLUMN_QUERY});
		for (int i = 0; i < queries.size(); i++) {
			cursor.addRow(new Object[]{i, queries.get(i)});
		}
		mSearchView.getSuggestionsAdapter().changeCursor(cursor);
	}

	@Override
	public String getQuery() {
		return mQuery;
	}

	@Override
	public boolean isVoiceSearch() {
		return mVoiceSearch;
	}

	@Override
	public void setVoiceSearch(boolean voice) {
		mVoiceSearch = voice;
	}

	@Override
	public void stopSearching() {
		mSearching = false;
	}

	@Override
	public void startSearching() {
		mSearching = true;
	}

	@Override
	public boolean isSearching() {
		return mSearching;
	}

	@Override
	public void clearQueryText() {
		mSearchView.setQuery("", false);
	}

	@Override
	public void nextPage() {
		if (mLastResponse == null || isSearching()) {
			return;
		}
		startSearching();
		DSSearchAPI.find(mLastResponse)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableSingleObserver<SearchResponse>() {
					@Override
					public void onSuccess(SearchResponse response) {
						stopSearching();
						nextSearch(response);
					}

					@Override
					public void onError(Throwable e) {
						MsvLog.e(TAG, "next page failed", e);
						stopSearching();
					}
				});
	}

	@Override
	public void updateQueryText(String query) {
		mSearchView.setQuery(query, false);
	}

	@Override
	public void nextSearch(SearchResponse response) {
		mLastResponse = response;
		if (mResultsFragment != null) {
			mResultsFragment.setResponse(response);
			mResultsFragment.notifyDataSetChanged();
		}
	}
}
