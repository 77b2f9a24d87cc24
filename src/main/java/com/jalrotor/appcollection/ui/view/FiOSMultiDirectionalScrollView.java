package com.jalrotor.appcollection.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list of one category row, fed by a list adapter. Each cell keeps the view that the
 * adapter returned last and hands it back as the convert view. The scroll callbacks use the
 * AbsListView states: 0 idle, 1 touch scroll, 2 fling. getChildAt(0) is the first cell on
 * screen, so its left edge is the offset that setSelectionFromOffset takes back.
 */
public class FiOSMultiDirectionalScrollView extends RecyclerView {

	/**
	 * Scroll callbacks, with the row itself as the first argument.
	 */
	public interface OnScrollListener {
		void onScrollStateChanged(FiOSMultiDirectionalScrollView view, int scrollState);

		void onScroll(FiOSMultiDirectionalScrollView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	private final LinearLayoutManager mLayoutManager;
	private OnScrollListener mOnScrollListener;

	public FiOSMultiDirectionalScrollView(Context context) {
		this(context, null);
	}

	public FiOSMultiDirectionalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		setLayoutManager(mLayoutManager);
		addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(FiOSMultiDirectionalScrollView.this, newState);
				}
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				if (mOnScrollListener != null) {
					int first = getFirstVisiblePosition();
					int visible = first == NO_POSITION ? 0 : mLayoutManager.findLastVisibleItemPosition() - first + 1;
					mOnScrollListener.onScroll(FiOSMultiDirectionalScrollView.this, first, visible,
							getAdapter() == null ? 0 : getAdapter().getItemCount());
				}
			}
		});
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	public void setAdapter(ListAdapter adapter) {
		setAdapter(adapter == null ? null : new ListAdapterWrapper(adapter));
	}

	public int getFirstVisiblePosition() {
		return mLayoutManager.findFirstVisibleItemPosition();
	}

	/**
	 * Scrolls so that the item at position starts offset pixels from the left edge.
	 */
	public void setSelectionFromOffset(int position, int offset) {
		mLayoutManager.scrollToPositionWithOffset(position, offset);
	}

	private static class CellHolder extends RecyclerView.ViewHolder {
		final FrameLayout cell;
		View itemView;

		CellHolder(FrameLayout cell) {
			super(cell);
			this.cell = cell;
		}
	}

	/**
	 * Shows a list adapter's views in the recycler cells and follows its data changes.
	 */
	private static class ListAdapterWrapper extends RecyclerView.Adapter<CellHolder> {
		private final ListAdapter mListAdapter;

		ListAdapterWrapper(ListAdapter listAdapter) {
			mListAdapter = listAdapter;
			mListAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetChanged();
				}
			});
		}

		@NonNull
		@Override
		public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			FrameLayout cell = new FrameLayout(parent.getContext());
			cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return new CellHolder(cell);
		}

		@Override
		public void onBindViewHolder(@NonNull CellHolder holder, int position) {
			View view = mListAdapter.getView(position, holder.itemView, holder.cell);
			if (view != holder.itemView) {
				holder.cell.removeAllViews();
				if (view.getParent() instanceof ViewGroup) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				holder.cell.addView(view);
				holder.itemView = view;
			}
		}

		@Override
		public int getItemCount() {
			return mListAdapter.getCount();
		}
	}
}
