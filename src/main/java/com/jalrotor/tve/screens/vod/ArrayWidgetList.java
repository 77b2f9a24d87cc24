/*
 * Vertical recycler list that shows one carousel row per asset collection. Each constructor runs
 * init, which installs a vertical linear layout, a divider decoration and the list's own
 * ArrayWidgetAdapter. Data arrives later through setAssetCollections, which CustomBindingAdapter
 * calls for the assetArrays attribute. The adapter drops empty collections and binds each
 * remaining one to a view_carousel row.
 */
package com.jalrotor.tve.screens.vod;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalrotor.appcollection.R;
import com.jalrotor.tve.models.AssetCollection;
import com.jalrotor.tve.widgets.BoundRecyclerView;
import com.jalrotor.tve.widgets.RecyclerDivider;

import java.util.ArrayList;

public class ArrayWidgetList extends BoundRecyclerView {

	public ArrayWidgetList(Context context) {
		super(context);
		init(context);
	}

	public ArrayWidgetList(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ArrayWidgetList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context){
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		setLayoutManager(layoutManager);

		RecyclerDivider divider = new RecyclerDivider(context, R.drawable.divider, 30);
		addItemDecoration(divider);
		ArrayWidgetAdapter adapter = new ArrayWidgetAdapter();
		setAdapter(adapter);
	}

	@Override
	public ArrayWidgetAdapter getAdapter() {
		// The cast holds as long as nothing replaces the adapter installed in init.
		return (ArrayWidgetAdapter) super.getAdapter();
	}

	class ArrayWidgetAdapter extends BoundRecyclerView.BoundAdapter {
		ArrayList<AssetCollection> assetCollections;

		public void setAssetCollections(ArrayList<AssetCollection> assetCollections) {
			// A null list is ignored, so the collections shown before stay in place.
			if (assetCollections == null)
				return;
			// drop collections that have no assets to show
			for (int i = 0; i < assetCollections.size(); i++) {
				AssetCollection ac = assetCollections.get(i);
				if (ac == null || ac.getAssets() == null || ac.getAssets().length < 1) {
					// Removes from the caller's own list. Stepping i back re-checks the element
					// that shifted into slot i: with [A, empty, empty, B], i=1 removes, i drops to
					// 0 and returns to 1, so the second empty is removed too.
					assetCollections.remove(i);
					i--;
				}
			}
			this.assetCollections = assetCollections;
			notifyDataSetChanged();
		}

		@Override
		protected AssetCollection getVariable(int position) {
			// Null until the first non-null list is set, so the list shows no rows before that.
			if (assetCollections == null)
				return null;
			return assetCollections.get(position);
		}

		@Override
		public int getItemCount() {
			if (assetCollections == null)
				return 0;
			return assetCollections.size();
		}

		@Override
		public int getItemViewType(int position) {
			// Every row has the same view type, the carousel layout id.
			return R.layout.view_carousel;
		}

	}
}
