/*
 * Stand-in for the search service (GET {url_cerebro_root_v1}/search/{query}?regionId&offset&limit,
 * DSSearchAPI): every word of the query is matched, ignoring case, against the programmes that the
 * region's channels air (stubs/backend/data/listings.json over lineups.json: title, episode
 * title, description, category) and against the on-demand catalogue
 * (stubs/backend/data/catalog.json, every list in it: title, episode title, description, genres,
 * network). A programme is found once per channel, at its airing on now or next; airings come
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
    /** The catalogue's titles by id, in the order the file gives them. */
    private final Map<String, JsonObject> titles = new LinkedHashMap<>();

    SearchService(File dataDir, Airings airings) throws IOException {
        this.airings = airings;
        this.lineups = BackendStandIn.readJson(dataDir, "lineups.json", LineupService.Lineups.class);
        JsonObject catalog = JsonParser.parseString(BackendStandIn.readText(new File(dataDir, "catalog.json")))
                .getAsJsonObject();
        for (Map.Entry<String, JsonElement> list : catalog.entrySet()) {
            if (list.getValue().isJsonArray()) {
                for (JsonElement title : list.getValue().getAsJsonArray()) {
                    if (title.isJsonObject() && title.getAsJsonObject().has("id") && title.getAsJsonObject().has("title")) {
                        titles.putIfAbsent(title.getAsJsonObject().get("id").getAsString(), title.getAsJsonObject());
                    }
                }
            }
        }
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
            asset.add("images", posters(base, p.programId));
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

    private List<JsonObject> onDemandMatches(String base, String[] words) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : titles.values()) {
            List<String> texts = new ArrayList<>();
            for (String field : new String[] {"title", "episodeTitle", "description", "branding"}) {
                texts.add(text(t, field));
            }
            if (t.has("genres")) {
                for (JsonElement genre : t.getAsJsonArray("genres")) {
                    texts.add(genre.getAsString());
                }
            }
            if (matches(words, texts.toArray(new String[0]))) {
                found.add(t);
            }
        }
        found.sort(Comparator.comparing(t -> text(t, "title")));
        List<JsonObject> assets = new ArrayList<>();
        for (JsonObject t : found) {
            boolean episode = !text(t, "seriesId").isEmpty();
            JsonObject asset = new JsonObject();
            asset.addProperty("id", text(t, "id"));
            asset.addProperty("title", text(t, "title"));
            asset.addProperty("description", text(t, "description"));
            asset.addProperty("releaseDate", text(t, "releaseDate").length() >= 4 ? text(t, "releaseDate").substring(0, 4) : "");
            asset.addProperty("isVod", "true");
            asset.addProperty("isHD", String.valueOf(t.has("hd") && t.get("hd").getAsBoolean()));
            asset.addProperty("isAdult", "false");
            asset.addProperty("assetType", "MOVIE".equals(text(t, "assetType")) ? "movie" : episode ? "episode" : "series");
            asset.addProperty("branding", text(t, "branding"));
            asset.addProperty("cid", text(t, "cid"));
            asset.addProperty("provider", text(t, "pid"));
            asset.addProperty("pidpaid", t.has("paid") ? text(t, "paid") : text(t, "id"));
            asset.addProperty("metadataId", text(t, "id"));
            JsonObject ratings = new JsonObject();
            ratings.addProperty("tvRatings", text(t, "tvRating"));
            ratings.addProperty("mpaaRating", text(t, "mpaaRating"));
            asset.add("ratings", ratings);
            asset.add("genres", t.has("genres") ? t.getAsJsonArray("genres") : new JsonArray());
            asset.addProperty("runTime", text(t, "runTime"));
            asset.add("images", posters(base, text(t, "id")));
            if (episode) {
                JsonObject info = new JsonObject();
                info.addProperty("title", text(t, "episodeTitle"));
                info.addProperty("seriesId", text(t, "seriesId"));
                info.addProperty("seasonId", text(t, "seasonId"));
                info.addProperty("episodeId", text(t, "episodeId"));
                asset.add("episodeInfo", info);
            }
            assets.add(asset);
        }
        return assets;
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

    private static JsonObject posters(String base, String id) {
        JsonObject poster = new JsonObject();
        poster.addProperty("url", base + "/images/assets/" + id + "_320x480.jpg");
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
