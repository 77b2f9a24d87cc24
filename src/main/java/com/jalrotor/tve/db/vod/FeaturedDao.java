/*
 * Stores featured assets with their poster and hero images in two tables, and rebuilds the nested
 * image structure on read. saveAssets first tags every image with its asset's id and a poster
 * flag, writes the images, and then writes the asset rows. getAssets reads all asset rows and, for
 * each asset, fetches its image rows and splits them by that flag back into posters and hero
 * arrays. The flag and the asset id are the only link between the two tables, so the write path
 * must set both before inserting.
 */
package com.jalrotor.tve.db.vod;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAsset;
import com.jalrotor.tve.models.ImageData;
import com.jalrotor.tve.models.Images;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class FeaturedDao {

    /**
     * Images are written before their assets, and each _insertAll call runs in its own
     * transaction, so a failure partway through keeps the writes that already finished.
     */
    public void saveAssets(FeaturedAsset[] assets) {
        for (FeaturedAsset asset : assets) {
            saveAssetImages(asset);
        }

        _insertAll(assets);
    }

    /**
     * A null asset, or one with no Images, writes nothing here. Otherwise the flag set below is
     * what getAssets later reads to route each row back to posters (true) or hero (false).
     */
    private void saveAssetImages(FeaturedAsset asset) {
        // prepare your images
        if (asset != null && asset.getImages() != null) {
            String assetId = asset.getId();
            Images imgs = asset.getImages();

            for (ImageData poster : imgs.getPosters()) {
                poster.setAssetId(assetId);
                poster.setPoster(true);
            }

            for (ImageData hero : imgs.getHero()) {
                hero.setAssetId(assetId);
                hero.setPoster(false);
            }

            _insertAll(asset.getImages().getPosters());
            _insertAll(asset.getImages().getHero());
        }
    }

    public List<FeaturedAsset> getAssets() {
        List<FeaturedAsset> assets = _selectAll();

        if (assets == null) {
            return assets;
        }

        for (FeaturedAsset asset : assets) {
            // Example: an asset with three image rows, two of them with isPoster set, gets a
            // posters array of length 2 and a hero array of length 1. An asset with no rows gets
            // two empty arrays, not null.
            List<ImageData> combined = _selectForAsset(asset.getId());

            Images imgs = new Images();
            List<ImageData> posters = new ArrayList<>();
            List<ImageData> hero = new ArrayList<>();

            for (ImageData img : combined) {
                if (img.isPoster()) {
                    posters.add(img);
                } else {
                    hero.add(img);
                }
            }

            ImageData[] pos = new ImageData[posters.size()];
            posters.toArray(pos);

            imgs.setPosters(pos);

            ImageData[] her = new ImageData[hero.size()];
            hero.toArray(her);

            imgs.setHero(her);

            asset.setImages(imgs);
        }

        return assets;
    }

    @Query("Delete from featured")
    public abstract int deleteAll();

    @Delete
    public abstract int deleteAsset(FeaturedAsset asset);

    @Delete
    public abstract int deleteAssets(FeaturedAsset[] assets);

    @Query("SELECT * FROM imagedata WHERE assetId = :id")
    abstract List<ImageData> _selectForAsset(String id);

    @Query("SELECT * FROM featured")
    abstract List<FeaturedAsset> _selectAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void _insertAll(FeaturedAsset[] assets);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void _insertAll(ImageData[] asset);
}
