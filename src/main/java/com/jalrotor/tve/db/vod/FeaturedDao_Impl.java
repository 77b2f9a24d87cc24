/*
 * Implements the abstract DAO by turning each FeaturedAsset and ImageData into SQL statements, and
 * cursor rows back into objects. Each insert or delete adapter pairs a fixed SQL string with a
 * bind method that fills its ? placeholders by position, so the column order in each string and
 * the index used in each bind call must stay in step. The nested ratings, rotten-tomatoes and
 * episode objects are flattened into extra columns of the featured row and rebuilt on read; a
 * group of columns that is entirely NULL maps back to a null object. Every write runs inside a
 * database transaction that commits only if the statement finishes without throwing.
 */
package com.jalrotor.tve.db.vod;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalrotor.tve.connectivity.video.Ratings;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAsset;
import com.jalrotor.tve.db.Converters;
import com.jalrotor.tve.models.ImageData;

import java.util.ArrayList;
import java.util.List;

public final class FeaturedDao_Impl extends FeaturedDao {
    /**
     * Shared by every adapter and statement below; all reads and writes go through this one
     * database.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfFeaturedAsset;

    private final EntityInsertionAdapter __insertionAdapterOfImageData;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFeaturedAsset;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public FeaturedDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Placeholder n in this INSERT receives the value bound at index n in bind, so adding or
        // moving a column means changing both the column list and every later index. OR REPLACE
        // makes a row whose key clashes with an existing one overwrite it instead of failing.
        this.__insertionAdapterOfFeaturedAsset = new EntityInsertionAdapter<FeaturedAsset>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `featured`(`isHD`,`branding`,`cid`,`isUVEnable`,`metadataId`,`runTime`,`id`,`title`,`description`,`releaseDate`,`assetType`,`genres`,`tvRatings`,`mpaaRating`,`rTId`,`criticsScore`,`audienceScore`,`seriesId`,`episodeTitle`,`seasonId`,`episodeId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FeaturedAsset value) {
                final int _tmp;
                // Booleans are stored as integers, 1 for true and 0 for false; _selectAll reads
                // any non-zero value back as true.
                _tmp = value.isHD() ? 1 : 0;
                stmt.bindLong(1, _tmp);
                if (value.getBranding() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getBranding());
                }
                if (value.getCid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCid());
                }
                final int _tmp_1;
                _tmp_1 = value.isUVEnable() ? 1 : 0;
                stmt.bindLong(4, _tmp_1);
                if (value.getMetadataId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMetadataId());
                }
                if (value.getRunTime() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getRunTime());
                }
                if (value.getId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTitle());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDescription());
                }
                if (value.getReleaseDate() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getReleaseDate());
                }
                if (value.getAssetType() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getAssetType());
                }
                // The genres array is stored as a single string produced by Converters; when the
                // converter yields null, the column is NULL.
                final String _tmp_2 = Converters.fromStringArray(value.getGenres());
                if (_tmp_2 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_2);
                }
                // Columns 13 to 17 hold the flattened ratings. A null Ratings writes NULL to all
                // five columns, and a null RottenTomatoes writes NULL to columns 15 to 17 only.
                final FeaturedAsset.Ratings _tmpratings = value.getRatings();
                if (_tmpratings != null) {
                    if (_tmpratings.getTvRatings() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpratings.getTvRatings());
                    }
                    if (_tmpratings.getMpaaRating() == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, _tmpratings.getMpaaRating());
                    }
                    final Ratings.RottenTomatoes _tmprottenTomatoes = _tmpratings.getRottenTomatoes();
                    if (_tmprottenTomatoes != null) {
                        if (_tmprottenTomatoes.getRTId() == null) {
                            stmt.bindNull(15);
                        } else {
                            stmt.bindString(15, _tmprottenTomatoes.getRTId());
                        }
                        // The two scores are primitives and are always bound as numbers when
                        // RottenTomatoes is present. Such a row therefore never has all of columns
                        // 15 to 17 NULL, and it reads back with a non-null RottenTomatoes.
                        stmt.bindLong(16, _tmprottenTomatoes.getCriticsScore());
                        stmt.bindLong(17, _tmprottenTomatoes.getAudienceScore());
                    } else {
                        stmt.bindNull(15);
                        stmt.bindNull(16);
                        stmt.bindNull(17);
                    }
                } else {
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                }
                // Columns 18 to 21 hold the episode info. seasonId and episodeId are always bound
                // when it is present, so a non-null EpisodeInfo reads back as non-null even if
                // both of its strings are null.
                final FeaturedAsset.EpisodeInfo _tmpepisodeInfo = value.getEpisodeInfo();
                if (_tmpepisodeInfo != null) {
                    if (_tmpepisodeInfo.getSeriesId() == null) {
                        stmt.bindNull(18);
                    } else {
                        stmt.bindString(18, _tmpepisodeInfo.getSeriesId());
                    }
                    if (_tmpepisodeInfo.getEpisodeTitle() == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindString(19, _tmpepisodeInfo.getEpisodeTitle());
                    }
                    stmt.bindLong(20, _tmpepisodeInfo.getSeasonId());
                    stmt.bindLong(21, _tmpepisodeInfo.getEpisodeId());
                } else {
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                }
            }
        };
        // isPoster is the last column and decides, in FeaturedDao.getAssets, whether a row comes
        // back as a poster or a hero image. assetId links the row to its featured asset.
        this.__insertionAdapterOfImageData = new EntityInsertionAdapter<ImageData>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ImageData`(`assetId`,`url`,`height`,`width`,`orientation`,`isPoster`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ImageData value) {
                if (value.getAssetId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAssetId());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUrl());
                }
                stmt.bindLong(3, value.getHeight());
                stmt.bindLong(4, value.getWidth());
                if (value.getOrientation() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getOrientation());
                }
                final int _tmp_3;
                _tmp_3 = value.isPoster() ? 1 : 0;
                stmt.bindLong(6, _tmp_3);
            }
        };
        // Only the id is bound, so every other field of the passed asset is ignored when deleting.
        // A null id binds NULL, and since NULL never equals anything in SQL, nothing is deleted.
        this.__deletionAdapterOfFeaturedAsset = new EntityDeletionOrUpdateAdapter<FeaturedAsset>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `featured` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FeaturedAsset value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        // One compiled statement reused across calls to deleteAll; acquire hands it out and
        // release takes it back.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "Delete from featured";
                return _query;
            }
        };
    }

    @Override
    void _insertAll(FeaturedAsset[] asset) {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back, so
        // either the whole array is written or none of it.
        __db.beginTransaction();
        try {
            __insertionAdapterOfFeaturedAsset.insert(asset);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    void _insertAll(ImageData[] asset) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfImageData.insert(asset);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteAsset(final FeaturedAsset asset) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle returns the number of rows removed, so the result is 1 when a row with the
            // asset's id existed and 0 otherwise.
            _total +=__deletionAdapterOfFeaturedAsset.handle(asset);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        return _total;
    }

    @Override
    public int deleteAssets(final FeaturedAsset[] assets) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // handleMultiple runs the delete once per asset and sums the rows removed; for
            // example, three assets of which two exist in the table give 2.
            _total +=__deletionAdapterOfFeaturedAsset.handleMultiple(assets);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        return _total;
    }

    @Override
    public int deleteAll() {
        // The statement is released in the finally block after the transaction ends, so it goes
        // back whether the delete succeeds or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Returns the number of featured rows removed, which is 0 on an empty table.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    List<FeaturedAsset> _selectAll() {
        final String _sql = "SELECT * FROM featured";
        // The query takes no arguments, hence a bind count of 0. The acquired query object is
        // released together with the cursor in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop. A missing column makes
            // getColumnIndexOrThrow throw rather than read from the wrong position.
            final int _cursorIndexOfIsHD = _cursor.getColumnIndexOrThrow("isHD");
            final int _cursorIndexOfBranding = _cursor.getColumnIndexOrThrow("branding");
            final int _cursorIndexOfCid = _cursor.getColumnIndexOrThrow("cid");
            final int _cursorIndexOfIsUVEnable = _cursor.getColumnIndexOrThrow("isUVEnable");
            final int _cursorIndexOfMetadataId = _cursor.getColumnIndexOrThrow("metadataId");
            final int _cursorIndexOfRunTime = _cursor.getColumnIndexOrThrow("runTime");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfReleaseDate = _cursor.getColumnIndexOrThrow("releaseDate");
            final int _cursorIndexOfAssetType = _cursor.getColumnIndexOrThrow("assetType");
            final int _cursorIndexOfGenres = _cursor.getColumnIndexOrThrow("genres");
            final int _cursorIndexOfTvRatings = _cursor.getColumnIndexOrThrow("tvRatings");
            final int _cursorIndexOfMpaaRating = _cursor.getColumnIndexOrThrow("mpaaRating");
            final int _cursorIndexOfRTId = _cursor.getColumnIndexOrThrow("rTId");
            final int _cursorIndexOfCriticsScore = _cursor.getColumnIndexOrThrow("criticsScore");
            final int _cursorIndexOfAudienceScore = _cursor.getColumnIndexOrThrow("audienceScore");
            final int _cursorIndexOfSeriesId = _cursor.getColumnIndexOrThrow("seriesId");
            final int _cursorIndexOfEpisodeTitle = _cursor.getColumnIndexOrThrow("episodeTitle");
            final int _cursorIndexOfSeasonId = _cursor.getColumnIndexOrThrow("seasonId");
            final int _cursorIndexOfEpisodeId = _cursor.getColumnIndexOrThrow("episodeId");
            final List<FeaturedAsset> _result = new ArrayList<FeaturedAsset>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final FeaturedAsset _item;
                final FeaturedAsset.Ratings _tmpRatings;
                // Ratings is null only when all five of its columns are NULL. If any one of them
                // holds a value, a Ratings object is built, and its unset string fields come out
                // as null.
                if (_cursor.isNull(_cursorIndexOfTvRatings) && _cursor.isNull(_cursorIndexOfMpaaRating) && _cursor.isNull(_cursorIndexOfRTId) && _cursor.isNull(_cursorIndexOfCriticsScore) && _cursor.isNull(_cursorIndexOfAudienceScore)) {
                    _tmpRatings = null;
                } else {
                    final Ratings.RottenTomatoes _tmpRottenTomatoes;
                    // Example: a row with tvRatings set but rTId and both scores NULL yields a
                    // Ratings whose RottenTomatoes is null.
                    if (_cursor.isNull(_cursorIndexOfRTId) && _cursor.isNull(_cursorIndexOfCriticsScore) && _cursor.isNull(_cursorIndexOfAudienceScore)) {
                        _tmpRottenTomatoes = null;
                    } else {
                        _tmpRottenTomatoes = new Ratings.RottenTomatoes();
                        _tmpRottenTomatoes.setRTId(_cursor.getString(_cursorIndexOfRTId));
                        _tmpRottenTomatoes.setCriticsScore(_cursor.getInt(_cursorIndexOfCriticsScore));
                        _tmpRottenTomatoes.setAudienceScore(_cursor.getInt(_cursorIndexOfAudienceScore));
                    }
                    _tmpRatings = new FeaturedAsset.Ratings();
                    _tmpRatings.setTvRatings(_cursor.getString(_cursorIndexOfTvRatings));
                    _tmpRatings.setMpaaRating(_cursor.getString(_cursorIndexOfMpaaRating));
                    _tmpRatings.setRottenTomatoes(_tmpRottenTomatoes);
                }
                final FeaturedAsset.EpisodeInfo _tmpEpisodeInfo;
                // Same all-NULL rule as for ratings: a single non-NULL column among these four is
                // enough to create an EpisodeInfo.
                if (_cursor.isNull(_cursorIndexOfSeriesId) && _cursor.isNull(_cursorIndexOfEpisodeTitle) && _cursor.isNull(_cursorIndexOfSeasonId) && _cursor.isNull(_cursorIndexOfEpisodeId)) {
                    _tmpEpisodeInfo = null;
                } else {
                    _tmpEpisodeInfo = new FeaturedAsset.EpisodeInfo();
                    _tmpEpisodeInfo.setSeriesId(_cursor.getString(_cursorIndexOfSeriesId));
                    _tmpEpisodeInfo.setEpisodeTitle(_cursor.getString(_cursorIndexOfEpisodeTitle));
                    _tmpEpisodeInfo.setSeasonId(_cursor.getInt(_cursorIndexOfSeasonId));
                    _tmpEpisodeInfo.setEpisodeId(_cursor.getInt(_cursorIndexOfEpisodeId));
                }
                _item = new FeaturedAsset();
                final boolean _tmpIsHD;
                _tmpIsHD = _cursor.getInt(_cursorIndexOfIsHD) != 0;
                _item.setHD(_tmpIsHD);
                _item.setBranding(_cursor.getString(_cursorIndexOfBranding));
                _item.setCid(_cursor.getString(_cursorIndexOfCid));
                final boolean _tmpIsUVEnable;
                _tmpIsUVEnable = _cursor.getInt(_cursorIndexOfIsUVEnable) != 0;
                _item.setUVEnable(_tmpIsUVEnable);
                _item.setMetadataId(_cursor.getString(_cursorIndexOfMetadataId));
                _item.setRunTime(_cursor.getString(_cursorIndexOfRunTime));
                _item.setId(_cursor.getString(_cursorIndexOfId));
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
                _item.setReleaseDate(_cursor.getString(_cursorIndexOfReleaseDate));
                _item.setAssetType(_cursor.getString(_cursorIndexOfAssetType));
                final String[] _tmpGenres;
                // Converters.toStringArray turns the stored string back into the array that
                // fromStringArray encoded in the insertion binding.
                _tmpGenres = Converters.toStringArray(_cursor.getString(_cursorIndexOfGenres));
                _item.setGenres(_tmpGenres);
                _item.setRatings(_tmpRatings);
                _item.setEpisodeInfo(_tmpEpisodeInfo);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    List<ImageData> _selectForAsset(String id) {
        final String _sql = "SELECT * FROM imagedata WHERE assetId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // With a null id the WHERE clause compares against NULL, which matches no row, so the
        // result is an empty list.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfAssetId = _cursor.getColumnIndexOrThrow("assetId");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            final int _cursorIndexOfOrientation = _cursor.getColumnIndexOrThrow("orientation");
            final int _cursorIndexOfPoster = _cursor.getColumnIndexOrThrow("isPoster");
            final List<ImageData> _result = new ArrayList<ImageData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ImageData _item;
                _item = new ImageData();
                _item.setAssetId(_cursor.getString(_cursorIndexOfAssetId));
                _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
                _item.setHeight(_cursor.getInt(_cursorIndexOfHeight));
                _item.setWidth(_cursor.getInt(_cursorIndexOfWidth));
                _item.setOrientation(_cursor.getString(_cursorIndexOfOrientation));
                final boolean _tmpPoster;
                // Any non-zero stored value becomes true, matching the 1/0 written by the
                // ImageData insertion adapter.
                _tmpPoster = _cursor.getInt(_cursorIndexOfPoster) != 0;
                _item.setPoster(_tmpPoster);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
