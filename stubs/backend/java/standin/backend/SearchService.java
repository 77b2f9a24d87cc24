/*
 * Stand-in for the search service (GET {url_cerebro_root_v1}/search/{query}?regionId&offset&limit,
 * DSSearchAPI): every word of the query is matched, ignoring case, against the programmes that the
 * region's channels air (stubs/backend/data/listings.json over lineups.json: title, episode
 * title, description, category) and against the on-demand catalogue (stubs/backend/data/vod.json:
 * a movie's or series' title, description, genres and network, an episode's title and
 * description). A programme is found once per channel, at its airing on now or next; airings come
 * first by start time, then the on-demand titles by title. Part of the back-end stand-in (see
 * BackendStandIn).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class SearchService {

    private final Airings airings;
    private final LineupService.Lineups lineups;
    /** The on-demand catalogue: networks, movies, and series with their seasons' episodes. */
    private final JsonObject catalogue;

    SearchService(File dataDir, Airings airings) throws IOException {
        this.airings = airings;
        this.lineups = BackendStandIn.readJson(dataDir, "lineups.json", LineupService.Lineups.class);
        this.catalogue = JsonParser.parseString(BackendStandIn.readText(new File(dataDir, "vod.json"))).getAsJsonObject();
    }

    boolean handle(BackendStandIn.Request r) throws IOException {
        String[] parts = r.segmentsAfter("/cerebro/v1/search/");
        if (!"GET".equals(r.method) || parts.length != 1) {
            return false;
        }
        String regionId = r.param("regionId");
        if (regionId == null || !lineups.regions.containsKey(regionId)) {
            r.json(400, BackendStandIn.error("400", "Unknown service region " + regionId));
            return true;
        }
        int offset;
        int limit;
        try {
            offset = Integer.parseInt(String.valueOf(r.param("offset")));
            limit = Integer.parseInt(String.valueOf(r.param("limit")));
        } catch (NumberFormatException e) {
            r.json(400, BackendStandIn.error("400", "offset and limit must be numbers"));
            return true;
        }
        if (offset < 0 || limit <= 0) {
            r.json(400, BackendStandIn.error("400", "offset must be 0 or more and limit more than 0"));
            return true;
        }
        String[] words = parts[0].toLowerCase(Locale.US).trim().split("\\s+");
        List<JsonObject> found = new ArrayList<>();
        found.addAll(liveMatches(r.base(), lineups.regions.get(regionId), words));
        found.addAll(onDemandMatches(r.base(), words));
        JsonArray assets = new JsonArray();
        for (JsonObject asset : found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))) {
            assets.add(asset);
        }
        JsonObject body = new JsonObject();
        body.addProperty("totalHits", String.valueOf(found.size()));
        body.addProperty("assetCount", String.valueOf(assets.size()));
        body.addProperty("pageNumber", String.valueOf(offset / limit));
        body.add("assets", assets);
        r.json(200, body);
        return true;
    }

    private List<JsonObject> liveMatches(String base, LineupService.Region region, String[] words) {
        long now = DvrService.now();
        List<Airings.Airing> on = new ArrayList<>();
        Map<Airings.Airing, LineupService.Channel> channelOf = new LinkedHashMap<>();
        for (LineupService.Channel channel : region.channels) {
            for (Airings.Programme p : airings.programmes(channel.callLetters)) {
                if (!matches(words, p.title, p.episodeTitle, p.description, p.category)) {
                    continue;
                }
                // the airing on now, else the next one
                for (Airings.Airing a : airings.airings(channel.callLetters, now, now + 86400L)) {
                    if (a.programme == p) {
                        on.add(a);
                        channelOf.put(a, channel);
                        break;
                    }
                }
            }
        }
        on.sort(Comparator.comparingLong(a -> a.start));
        List<JsonObject> assets = new ArrayList<>();
        for (Airings.Airing a : on) {
            Airings.Programme p = a.programme;
            LineupService.Channel c = channelOf.get(a);
            JsonObject asset = new JsonObject();
            asset.addProperty("id", p.programId);
            asset.addProperty("title", p.title);
            asset.addProperty("description", p.description);
            asset.addProperty("releaseDate", p.releaseYear == null ? "" : p.releaseYear);
            asset.addProperty("isVod", "false");
            asset.addProperty("isHD", String.valueOf(c.hd));
            asset.addProperty("isAdult", "false");
            asset.addProperty("assetType", p.type);
            asset.addProperty("channelId", c.id);
            asset.addProperty("channelName", c.name);
            asset.addProperty("channelCallLetters", c.callLetters);
            asset.addProperty("channelNumber", String.valueOf(c.number));
            asset.add("ratings", ratings(p.rating));
            asset.add("genres", list(p.category));
            asset.addProperty("runTime", String.valueOf(p.minutes * 60));
            asset.addProperty("startTimestamp", String.valueOf(a.start));
            asset.addProperty("endTimestamp", String.valueOf(a.end));
            asset.add("images", posters(base + "/images/titles/" + p.programId + "_320x480.jpg"));
            if (p.episodeTitle != null && !p.episodeTitle.isEmpty()) {
                JsonObject episode = new JsonObject();
                episode.addProperty("title", p.episodeTitle);
                episode.addProperty("seriesId", p.seriesId);
                asset.add("episodeInfo", episode);
            }
            assets.add(asset);
        }
        return assets;
    }

    /** The catalogue's movies, series and episodes whose own texts or network match, by title. */
    private List<JsonObject> onDemandMatches(String base, String[] words) {
        List<JsonObject> assets = new ArrayList<>();
        for (JsonElement m : catalogue.getAsJsonArray("movies")) {
            JsonObject movie = m.getAsJsonObject();
            if (matches(words, text(movie, "title"), text(movie, "description"), network(movie), joined(movie, "genres"))) {
                JsonObject asset = onDemand(base, movie, "movie", text(movie, "id"));
                asset.addProperty("runTime", text(movie, "runTime"));
                asset.add("ratings", ratings(text(movie, "mpaa")));
                assets.add(asset);
            }
        }
        for (JsonElement s : catalogue.getAsJsonArray("series")) {
            JsonObject series = s.getAsJsonObject();
            if (matches(words, text(series, "title"), text(series, "description"), network(series), joined(series, "genres"))) {
                JsonObject asset = onDemand(base, series, "series", text(series, "seriesId"));
                asset.add("ratings", ratings(text(series, "tvRating")));
                JsonObject info = new JsonObject();
                info.addProperty("seriesId", text(series, "seriesId"));
                asset.add("episodeInfo", info);
                assets.add(asset);
            }
            for (JsonElement season : series.getAsJsonArray("seasons")) {
                for (JsonElement e : season.getAsJsonObject().getAsJsonArray("episodes")) {
                    JsonObject episode = e.getAsJsonObject();
                    if (!matches(words, text(episode, "title"), text(episode, "description"))) {
                        continue;
                    }
                    // the series' title, the episode's own id, content id, run time and place
                    JsonObject asset = onDemand(base, series, "episode", text(episode, "id"));
                    asset.addProperty("description", text(episode, "description"));
                    asset.addProperty("cid", text(episode, "cid"));
                    asset.addProperty("pidpaid", text(episode, "cid"));
                    asset.addProperty("runTime", text(episode, "runTime"));
                    asset.add("ratings", ratings(text(series, "tvRating")));
                    JsonObject info = new JsonObject();
                    info.addProperty("title", text(episode, "title"));
                    info.addProperty("seriesId", text(series, "seriesId"));
                    info.addProperty("seasonId", text(season.getAsJsonObject(), "season"));
                    info.addProperty("episodeId", text(episode, "episode"));
                    asset.add("episodeInfo", info);
                    assets.add(asset);
                }
            }
        }
        assets.sort(Comparator.comparing(a -> text(a, "title")));
        return assets;
    }

    /** The fields that every on-demand result has, from a movie or series of the catalogue. */
    private JsonObject onDemand(String base, JsonObject title, String assetType, String id) {
        JsonObject asset = new JsonObject();
        asset.addProperty("id", id);
        asset.addProperty("title", text(title, "title"));
        asset.addProperty("description", text(title, "description"));
        asset.addProperty("releaseDate", text(title, "year"));
        asset.addProperty("isVod", "true");
        asset.addProperty("isHD", String.valueOf(title.has("hd") && title.get("hd").getAsBoolean()));
        asset.addProperty("isAdult", "false");
        asset.addProperty("assetType", assetType);
        asset.addProperty("branding", network(title));
        asset.addProperty("cid", text(title, "cid"));
        // the provider and provider asset ids that the on-demand service gives a title
        asset.addProperty("provider", "PRV" + text(title, "network"));
        asset.addProperty("pidpaid", text(title, "cid"));
        asset.addProperty("metadataId", id);
        asset.add("genres", title.has("genres") ? title.getAsJsonArray("genres") : new JsonArray());
        asset.add("images", posters(base + "/images/posters/" + text(title, "cid") + "_320x480.jpg"));
        return asset;
    }

    /** The name of a catalogue title's network. */
    private String network(JsonObject title) {
        for (JsonElement n : catalogue.getAsJsonArray("networks")) {
            if (text(n.getAsJsonObject(), "id").equals(text(title, "network"))) {
                return text(n.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    private static String joined(JsonObject o, String field) {
        List<String> values = new ArrayList<>();
        if (o.has(field)) {
            for (JsonElement value : o.getAsJsonArray(field)) {
                values.add(value.getAsString());
            }
        }
        return String.join(" ", values);
    }

    /** Whether every word is in one of the texts. */
    private static boolean matches(String[] words, String... texts) {
        for (String word : words) {
            boolean in = false;
            for (String text : texts) {
                in |= text != null && text.toLowerCase(Locale.US).contains(word);
            }
            if (!in) {
                return false;
            }
        }
        return true;
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** A TV rating (TV-...) as tvRatings, any other as mpaaRating. */
    private static JsonObject ratings(String rating) {
        JsonObject ratings = new JsonObject();
        boolean tv = rating != null && rating.startsWith("TV-");
        ratings.addProperty("tvRatings", tv ? rating : "");
        ratings.addProperty("mpaaRating", tv || rating == null ? "" : rating);
        return ratings;
    }

    private static JsonArray list(String value) {
        JsonArray list = new JsonArray();
        if (value != null && !value.isEmpty()) {
            list.add(value);
        }
        return list;
    }

    /** An asset's images: one portrait poster at this address. */
    static JsonObject posters(String url) {
        JsonObject poster = new JsonObject();
        poster.addProperty("url", url);
        poster.addProperty("width", 320);
        poster.addProperty("height", 480);
        poster.addProperty("orientation", "portrait");
        JsonArray posters = new JsonArray();
        posters.add(poster);
        JsonObject images = new JsonObject();
        images.add("posters", posters);
        return images;
    }
}
