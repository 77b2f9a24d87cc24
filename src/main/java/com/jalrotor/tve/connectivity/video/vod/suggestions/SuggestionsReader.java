/*
 * Streams a suggestions JSON document with Gson's JsonReader and turns each element of its
 * "assets" array into a MovieAdItem. The static parse creates a fresh reader for each document;
 * the private parse walks the top-level object and hands each asset to readAsset, which passes
 * ratings to setRating and each images group to setImage. All of these advance the one shared
 * JsonReader in order. Field names are compared in lower case, and unknown fields are skipped
 * whole. Errors are caught and logged at each nesting level, so a bad asset or poster is dropped
 * while reading continues where the reader can recover.
 */
package com.jalrotor.tve.connectivity.video.vod.suggestions;

import androidx.annotation.NonNull;

import com.jalrotor.appcollection.mm.ads.MovieAdItem;
import com.jalrotor.tve.models.Poster;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SuggestionsReader {
    private final String originalJson;
    private final JsonReader reader;

    /**
     * Paging and genre values from the top-level object are recorded on the instance while
     * parsing; parse returns only the asset list.
     */
    private int totalAssets = 0;
    private int pageNumber = 1;
    private List<String> genres;

    /**
     * Private because each instance wraps one document's forward-only reader, which can be walked
     * once.
     */
    private SuggestionsReader(@NonNull String json) {
        originalJson = json;
        reader = new JsonReader(new StringReader(originalJson));
        genres = new ArrayList<>();
    }

    /**
     * Returns whatever assets were read before any parse failure, so malformed input yields a
     * partial or empty list, never an exception.
     */
    public static List<MovieAdItem> parse(@NonNull String json) {
        return new SuggestionsReader(json).parse();
    }

    private List<MovieAdItem> parse() {
        List<MovieAdItem> list = new ArrayList<>();
        try {
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();
                // Keys match case-insensitively, so "totalAssets" and "TOTALASSETS" both reach the
                // first case.
                switch (name.toLowerCase()) {
                    case "totalassets":
                        totalAssets = reader.nextInt();
                        break;

                    case "pagenumber":
                        pageNumber = reader.nextInt();
                        break;

                    // A null, object or array element in genres throws here and ends the parse
                    // with whatever assets were already read.
                    case "genres":
                        reader.beginArray();
                        while (reader.hasNext()) {
                            genres.add(reader.nextString());
                        }
                        reader.endArray();
                        break;

                    case "assets":
                        reader.beginArray();
                        while (reader.hasNext()) {
                            readAsset(list);
                        }
                        reader.endArray();
                        break;

                    default:
                        // skipValue consumes the whole value, including nested objects and arrays,
                        // so unknown fields do not throw the reader out of step.
                        reader.skipValue();
                }
            }

            reader.endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Adds one item per asset object. A parse failure drops only that asset, and the rest of its
     * object is skipped so later assets can still be read.
     */
    private void readAsset(List<MovieAdItem> list) {
        // Every asset is typed as a movie whatever its content.
        MovieAdItem item = new MovieAdItem();
        List<Poster> posters = new ArrayList<>();
        item.setContentType("MOVIE");

        try {
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (name.toLowerCase()) {
                    case "cid":
                        item.setContentItemId(reader.nextString());
                        break;

                    case "title":
                        item.setTitle(reader.nextString());
                        // The display title starts as a copy of the raw title.
                        item.setTitleForView(item.getTitle());
                        break;

                    case "description":
                        item.setDescription(reader.nextString());
                        break;

                    case "releasedate":
                        item.setYear(reader.nextString());
                        break;

                    case "ratings":
                        setRating(item);
                        break;

                    // Each key in "images" names a group and its value is an array of poster
                    // objects; for example {"poster":[...],"hero":[...]} yields posters tagged
                    // "poster" and "hero".
                    case "images":
                        reader.beginObject();
                        while (reader.hasNext()) {
                            name = reader.nextName();
                            setImage(name.toLowerCase(), posters);
                        }
                        reader.endObject();
                        break;

                    default:
                        reader.skipValue();
                }
            }

            reader.endObject();
        } catch (Exception e) {
            e.printStackTrace();
            // skipRestOfObject wraps an IOException in IllegalStateException, which is not caught
            // here and reaches parse's catch, ending the whole parse.
            skipRestOfObject();
            return;
        }

        // Only the first vertical poster in document order is used, and its URL fills all three
        // image sizes; with no vertical poster those URLs stay unset.
        for (Poster poster : posters) {
            if (poster.isVertical()) {
                item.setProductLargeImgUrl(poster.getUrl());
                item.setProductSmallImgUrl(poster.getUrl());
                item.setProductThumbnailUrl(poster.getUrl());
                break;
            }
        }

        // The item is added only after its object closed without error, so a failed asset never
        // leaves a partial item in the list.
        list.add(item);
    }

    /**
     * Reads only mpaaRating from the ratings object; a failure is logged without skipping, so
     * readAsset carries on from wherever the reader stopped.
     */
    private void setRating(MovieAdItem item) {
        try {
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName().toLowerCase();
                switch (name) {
                    case "mpaarating":
                        item.setMpaaType(reader.nextString());
                        break;

                    default:
                        reader.skipValue();
                }
            }

            reader.endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one Poster per array element, tagged with the images key it came from, and appends it
     * only after its object has been read in full.
     */
    private void setImage(String group, List<Poster> posters) {
        try {
            reader.beginArray();

            while (reader.hasNext()) {
                try {
                    Poster poster = new Poster();
                    poster.setGroup(group);

                    reader.beginObject();

                    while (reader.hasNext()) {
                        String name = reader.nextName().toLowerCase();
                        switch (name) {
                            case "url":
                                poster.setUrl(reader.nextString());
                                break;

                            case "width":
                                poster.setWidth(reader.nextInt());
                                break;

                            case "height":
                                poster.setHeight(reader.nextInt());
                                break;

                            case "orientation":
                                // The comparison ignores case, so "Portrait" marks the poster
                                // vertical and any other string marks it not vertical.
                                poster.setVertical(StringUtils.equalsIgnoreCase("portrait", reader.nextString()));
                                break;

                            default:
                                reader.skipValue();
                        }
                    }

                    reader.endObject();
                    posters.add(poster);
                } catch (Exception e) {
                    // A failed poster is dropped and the rest of its object skipped, so the
                    // remaining posters in the array are still read.
                    e.printStackTrace();
                    skipRestOfObject();
                }
            }

            reader.endArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the remaining names and values of the current object and closes it.
     */
    private void skipRestOfObject() {
        // Needs the reader's current nesting level to be the object being closed; skipValue
        // consumes each remaining name and value in turn.
        try {
            while (reader.hasNext()) {
                reader.skipValue();
            }
            reader.endObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }


}
