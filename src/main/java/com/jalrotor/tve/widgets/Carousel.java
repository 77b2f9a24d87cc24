/*
 * Shows an AssetCollection as a horizontally scrolling row of posters. Each constructor calls
 * init, which installs a horizontal LinearLayoutManager and a CarouselAdapter seeded with a newly
 * constructed AssetCollection. The adapter is therefore never without a collection before the
 * "items" binding adapter replaces it through setAssetCollection.
 */
package com.jalrotor.tve.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalrotor.appcollection.R;
import com.jalrotor.tve.models.Asset;
import com.jalrotor.tve.models.AssetCollection;

public class Carousel extends BoundRecyclerView {

    public Carousel(Context context) {
        super(context);
        init(context);
    }

    public Carousel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Carousel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        setLayoutManager(linearLayoutManager);

        CarouselAdapter adapter = new CarouselAdapter();
        adapter.setAssetCollection(new AssetCollection());

        setAdapter(adapter);
    }

    class CarouselAdapter extends BoundAdapter {

        private AssetCollection assetCollection;

        /**
         * Indexes the assets array directly, so getTotalAssets must not exceed that array's
         * length.
         */
        @Override
        protected Asset getVariable(int position) {
            return assetCollection.getAssets()[position];
        }

        @Override
        public int getItemCount() {
            return assetCollection.getTotalAssets();
        }

        /**
         * notifyDataSetChanged makes RecyclerView rebind every visible row, because the new
         * collection may differ completely from the old one.
         */
        public void setAssetCollection(AssetCollection assetCollection) {
            this.assetCollection = assetCollection;
            notifyDataSetChanged();
        }

        /**
         * Every position returns the same layout id, and BoundAdapter inflates that id as the row
         * view.
         */
        @Override
        public int getItemViewType(int position) {
            return R.layout.view_poster_standard;
        }
    }
}
