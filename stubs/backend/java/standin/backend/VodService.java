/*
 * Stand-in for the on-demand mobility service ({VOD_MOBILITY_SVC}, form posts): the movie and TV
 * show lists by category, network and filter, their genre lists (GET Genre/MOV or TVS), the
 * premium and network lists, asset and series
 * details, seasons and their episodes, a title's suggestions (GET cerebro/vod/assets/{Id}/suggestions),
 * and each account's rentals, purchases and watch list.
 * Every answer is computed from the request and stubs/backend/data/vod.json; the watch list,
 * rentals and purchases are kept here while the stand-in runs (MsvService changes them). Part of
 * the back-end stand-in (see BackendStandIn).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

class VodService {

    static final int PAGE_SIZE = 20;

    static class Catalogue {
        Map<String, List<Genre>> genres;
        List<Network> networks;
        List<Title> movies;
        List<Series> series;
        Map<String, Library> library;
    }

    static class Genre {
        String id, name;
    }

    static class Network {
        String id, name;
        boolean premium;
    }

    /** A movie, or an episode (then seriesId, season and episode are set). */
    static class Title {
        String id, cid, title, year, releaseDate, description, network, runTime, mpaa, tvRating;
        String actors, directors, studio, rentSD, rentHD, buySD, buyHD, stars, episode, season;
        String seriesId, seriesTitle;
        List<String> genres;
        boolean hd, downloadable;
    }

    static class Series {
        String seriesId, cid, title, year, description, network, tvRating, actors;
        List<String> genres;
        boolean hd;
        List<Season> seasons;
    }

    static class Season {
        String season;
        List<Title> episodes;
    }

    static class Library {
        List<Owned> rentals = new CopyOnWriteArrayList<>();
        List<Owned> purchases = new CopyOnWriteArrayList<>();
        Set<String> watchList = new LinkedHashSet<>();
        List<String> entitlements = new ArrayList<>();
    }

    /** A rental or purchase: the title's content id, when it was taken and, for a rental, for how long. */
    static class Owned {
        String cid, format;
        int hoursAgo, windowHours;
        transient long since;
    }

    private final Catalogue data;
    private final AccountService accounts;
    /** Each account's library as it stands while the stand-in runs, by user name. */
    private final Map<String, Library> libraries = new ConcurrentHashMap<>();

    VodService(File dataDir, AccountService accounts) throws IOException {
        this.data = BackendStandIn.readJson(dataDir, "vod.json", Catalogue.class);
        this.accounts = accounts;
        long now = System.currentTimeMillis();
        for (Series s : data.series) {
            for (Season season : s.seasons) {
                for (Title e : season.episodes) {
                    e.seriesId = s.seriesId;
                    e.seriesTitle = s.title;
                    e.season = season.season;
                    e.genres = s.genres;
                    e.network = s.network;
                    e.tvRating = s.tvRating;
                    e.year = s.year;
                    e.actors = s.actors;
                    e.hd = s.hd;
                    e.downloadable = true;
                }
            }
        }
        for (Map.Entry<String, Library> entry : data.library.entrySet()) {
            Library copy = new Library();
            for (Owned o : entry.getValue().rentals) {
                o.since = now - o.hoursAgo * 3_600_000L;
                copy.rentals.add(o);
            }
            for (Owned o : entry.getValue().purchases) {
                o.since = now - o.hoursAgo * 3_600_000L;
                copy.purchases.add(o);
            }
            copy.watchList.addAll(entry.getValue().watchList);
            copy.entitlements.addAll(entry.getValue().entitlements);
            libraries.put(entry.getKey().toLowerCase(Locale.ROOT), copy);
        }
    }

    static boolean serves(String path) {
        return path.matches("/vod/(GetAssetsByCategoryID|GetAssetsByFilter|GetPremiumNetworksCuratedID|"
                + "GetCuratedAssetsForCategoryID|GetAssetDetailsByTypePIDPAID|GetTvSeasonDetailsBySeriesID|"
                + "GetEpisodeListForSeason|GetMyLibraryMyBookmark)Json|/vod/Genre/(MOV|TVS)|/cerebro/vod/assets/[^/]+/suggestions");
    }

    boolean handle(BackendStandIn.Request r) throws IOException {
        if ("GET".equals(r.method) && r.path.startsWith("/vod/Genre/")) {
            r.json(200, genres(r.path.endsWith("TVS")));
            return true;
        }
        if ("GET".equals(r.method) && r.path.endsWith("/suggestions")) {
            r.json(200, suggestions(r.base(), r.segmentsAfter("/cerebro/vod/assets/")[0]));
            return true;
        }
        if (!"POST".equals(r.method)) {
            return false;
        }
        Map<String, String> p = form(r);
        switch (r.path.substring(r.path.lastIndexOf('/') + 1)) {
            case "GetAssetsByCategoryIDJson":
                r.json(200, assetsByCategory(r.base(), p));
                return true;
            case "GetAssetsByFilterJson":
                r.json(200, assetsByFilter(r.base(), p));
                return true;
            case "GetPremiumNetworksCuratedIDJson":
                r.json(200, networkCurated(r.base(), p.get("NtwID")));
                return true;
            case "GetCuratedAssetsForCategoryIDJson":
                r.json(200, curatedForCategory(r.base(), p));
                return true;
            case "GetAssetDetailsByTypePIDPAIDJson":
                r.json(200, assetDetails(r.base(), p));
                return true;
            case "GetTvSeasonDetailsBySeriesIDJson":
                r.json(200, seasons(p.get("SeriesID")));
                return true;
            case "GetEpisodeListForSeasonJson":
                r.json(200, episodes(r.base(), p.get("SeriesID"), p.get("SeasonNumber")));
                return true;
            case "GetMyLibraryMyBookmarkJson":
                r.json(200, myLibrary(r.base(), p.get("UserId"), p.get("RequestType")));
                return true;
            default:
                return false;
        }
    }

    // ---- lists ------------------------------------------------------------------------------

    /**
     * CatID (a genre id, "" for all), ContentType (MOV or TVS; "PRM" or "NTW" in CatID
     * for the premium and network lists), Network ("0" or "" for all), PageNumber from 1.
     */
    private JsonObject assetsByCategory(String base, Map<String, String> p) {
        String catId = nz(p.get("CatID"));
        boolean tv = tv(p.get("ContentType"));
        String type = type(p.get("ContentType"), tv);
        JsonArray categories = new JsonArray();
        if (catId.equals("PRM") || catId.equals("NTW")) {
            List<JsonObject> items = new ArrayList<>();
            for (Network n : data.networks) {
                if (!catId.equals("PRM") || n.premium) {
                    items.add(networkItem(base, n));
                }
            }
            categories.add(category(catId.equals("PRM") ? "Premium" : "Networks", catId, items, page(p)));
        } else {
            String network = nz(p.get("Network"));
            Genre genre = genre(tv, catId);
            Predicate<Title> inGenre = t -> genre == null || t.genres.contains(genre.name);
            Predicate<Title> onNetwork = t -> network.isEmpty() || network.equals("0") || network.equals(t.network);
            categories.add(category(genre == null ? (tv ? "TV Shows" : "Movies") : genre.name,
                    type, items(base, tv, type, inGenre.and(onNetwork), null), page(p)));
        }
        JsonObject assets = new JsonObject();
        assets.addProperty("StatusCode", "0");
        assets.add("Category", categories);
        JsonArray od = new JsonArray();
        od.add(assets);
        JsonObject body = new JsonObject();
        body.add("ODAssets", od);
        JsonArray top = new JsonArray();
        top.add(genreMenu(tv));
        top.add(networkMenu());
        body.add("TopLevelMenu", top);
        JsonArray ntwTop = new JsonArray();
        ntwTop.add(genreMenu(tv));
        body.add("NtwTopLevelMenu", ntwTop);
        return body;
    }

    /**
     * ContentType as above; FilterSortValues "Genre|id,HDSD|All|HD|SD,StarRating|All|n,
     * MPARating|..,SortBy|..,Network|id|0,SortOrder|ASC|DESC".
     */
    private JsonObject assetsByFilter(String base, Map<String, String> p) {
        boolean tv = tv(p.get("ContentType"));
        String type = type(p.get("ContentType"), tv);
        Map<String, String> f = new java.util.HashMap<>();
        for (String pair : nz(p.get("FilterSortValues")).split(",")) {
            int bar = pair.indexOf('|');
            if (bar > 0) {
                f.put(pair.substring(0, bar), pair.substring(bar + 1));
            }
        }
        Genre genre = genre(tv, nz(f.get("Genre")));
        String network = nz(f.get("Network"));
        String hdsd = nz(f.get("HDSD"));
        String stars = nz(f.get("StarRating"));
        Predicate<Title> match = t -> (genre == null || t.genres.contains(genre.name))
                && (network.isEmpty() || network.equals("0") || network.equalsIgnoreCase("All") || network.equals(t.network))
                && (!hdsd.equalsIgnoreCase("HD") || t.hd)
                && (!stars.matches("\\d+") || Integer.parseInt(nz(t.stars).isEmpty() ? "0" : t.stars) >= Integer.parseInt(stars));
        boolean descending = "DESC".equalsIgnoreCase(f.get("SortOrder"));
        String sortBy = nz(f.get("SortBy")).toLowerCase(Locale.ROOT);
        java.util.Comparator<Title> order = sortBy.contains("date") || sortBy.contains("release")
                ? java.util.Comparator.comparing(t -> nz(t.releaseDate == null ? t.year : t.releaseDate))
                : sortBy.contains("title") || sortBy.contains("name") || sortBy.contains("alpha")
                ? java.util.Comparator.comparing(t -> t.title) : null;
        if (order != null && descending) {
            order = order.reversed();
        }
        JsonArray categories = new JsonArray();
        categories.add(category(genre == null ? (tv ? "TV Shows" : "Movies") : genre.name,
                type, items(base, tv, type, match, order), page(p)));
        JsonObject assets = new JsonObject();
        assets.addProperty("StatusCode", "0");
        assets.add("Category", categories);
        JsonArray od = new JsonArray();
        od.add(assets);
        JsonObject body = new JsonObject();
        body.add("ODAssets", od);
        return body;
    }

    /** NtwID: the network's movies and its TV shows, a category each. */
    private JsonObject networkCurated(String base, String networkId) {
        Network network = null;
        for (Network n : data.networks) {
            if (n.id.equals(networkId)) {
                network = n;
            }
        }
        JsonObject assets = new JsonObject();
        JsonArray categories = new JsonArray();
        if (network == null) {
            assets.addProperty("StatusCode", "1");
            assets.addProperty("StatusReason", "No network " + networkId);
        } else {
            String id = network.id;
            assets.addProperty("StatusCode", "0");
            assets.addProperty("Name", network.name);
            assets.addProperty("Title", network.name);
            assets.addProperty("NTWLogoUrl", base + "/images/networks/" + id + ".png");
            assets.addProperty("NTWImgUrl", base + "/images/networks/" + id + "_300x170.png");
            assets.addProperty("NTWSmlImgUrl", base + "/images/networks/" + id + "_150x85.png");
            categories.add(category("Movies", "MOV", items(base, false, "MOV", t -> id.equals(t.network), null), 1));
            categories.add(category("TV Shows", "TVS", items(base, true, "TVS", t -> id.equals(t.network), null), 1));
        }
        assets.add("Category", categories);
        JsonArray od = new JsonArray();
        od.add(assets);
        JsonObject body = new JsonObject();
        body.add("ODAssets", od);
        return body;
    }

    /** CatID/ContentType MOV or TVS: the newest titles first, one category. */
    private JsonObject curatedForCategory(String base, Map<String, String> p) {
        boolean tv = tv(p.get("CatID")) || tv(p.get("ContentType"));
        String type = type(p.get("ContentType"), tv);
        JsonArray categories = new JsonArray();
        categories.add(category(tv ? "TV Shows" : "Movies", type,
                items(base, tv, type, t -> true, java.util.Comparator.comparing((Title t) -> nz(t.year)).reversed()), page(p)));
        JsonObject assets = new JsonObject();
        assets.addProperty("StatusCode", "0");
        assets.add("Category", categories);
        JsonArray od = new JsonArray();
        od.add(assets);
        JsonObject body = new JsonObject();
        body.add("ODAssets", od);
        return body;
    }

    /** Movies, or one entry per series, that match; each as a ContentItems entry (FeaturedMovie). */
    private List<JsonObject> items(String base, boolean tv, String type, Predicate<Title> match, java.util.Comparator<Title> order) {
        List<Title> titles = new ArrayList<>();
        if (tv) {
            for (Series s : data.series) {
                Title t = seriesAsTitle(s);
                if (match.test(t)) {
                    titles.add(t);
                }
            }
        } else {
            for (Title t : data.movies) {
                if (match.test(t)) {
                    titles.add(t);
                }
            }
        }
        if (order != null) {
            titles.sort(order);
        }
        List<JsonObject> items = new ArrayList<>();
        for (Title t : titles) {
            items.add(listItem(base, t, tv, type));
        }
        return items;
    }

    private JsonObject listItem(String base, Title t, boolean tv, String type) {
        JsonObject item = new JsonObject();
        item.addProperty("ID", tv ? t.seriesId : t.id);
        item.addProperty("CID", t.cid);
        item.addProperty("Type", type);
        item.addProperty("Title", t.title);
        item.addProperty("Name", t.title);
        item.addProperty("Branding", networkName(t.network));
        item.addProperty("Duration", t.runTime == null ? "0" : t.runTime);
        item.addProperty("Genres", String.join(",", t.genres));
        item.addProperty("OrgRelDate", t.releaseDate != null ? t.releaseDate : t.year);
        item.addProperty("PID", "PRV" + t.network);
        item.addProperty("PAID", t.cid);
        if (tv) {
            item.addProperty("SeriesID", t.seriesId);
            item.addProperty("TVRating", t.tvRating);
        } else {
            item.addProperty("RatingMPAA", t.mpaa);
        }
        item.addProperty("StarRating", t.stars);
        item.addProperty("isHD", t.hd);
        item.addProperty("IsUVEnabled", "N");
        item.addProperty("LrgImgUrl", base + "/images/posters/" + t.cid + "_320x480.jpg");
        item.addProperty("MedImgUrl", base + "/images/posters/" + t.cid + "_160x240.jpg");
        item.addProperty("SmlImgUrl", base + "/images/posters/" + t.cid + "_80x120.jpg");
        item.addProperty("NTWSmlLogoUrl", base + "/images/networks/" + t.network + "_150x85.png");
        return item;
    }

    private JsonObject networkItem(String base, Network n) {
        JsonObject item = new JsonObject();
        item.addProperty("ID", n.id);
        item.addProperty("CID", n.id);
        item.addProperty("Type", "network");
        item.addProperty("Title", n.name);
        item.addProperty("Name", n.name);
        item.addProperty("Branding", n.name);
        item.addProperty("LrgImgUrl", base + "/images/networks/" + n.id + "_300x170.png");
        item.addProperty("SmlImgUrl", base + "/images/networks/" + n.id + "_150x85.png");
        return item;
    }

    /** A Category of one page of the items (PageNumber from 1). */
    private static JsonObject category(String name, String id, List<JsonObject> items, int page) {
        int pages = Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = Math.min(items.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(items.size(), from + PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (JsonObject item : items.subList(from, to)) {
            list.add(item);
        }
        JsonObject c = new JsonObject();
        c.addProperty("Name", name);
        c.addProperty("Description", name);
        c.addProperty("ID", id);
        c.addProperty("Type", id);
        c.addProperty("PageNumber", String.valueOf(page));
        c.addProperty("PageCnt", String.valueOf(pages));
        c.addProperty("TotalNoOfAssets", String.valueOf(items.size()));
        c.addProperty("NoOfAssetsInFile", String.valueOf(to - from));
        c.add("ContentItems", list);
        return c;
    }

    /** Genre/MOV or Genre/TVS: {genres:[name,...]}, the names the lists' Genres carry. */
    private JsonObject genres(boolean tv) {
        JsonArray names = new JsonArray();
        for (Genre g : data.genres.get(tv ? "tvshows" : "movies")) {
            names.add(g.name);
        }
        JsonObject body = new JsonObject();
        body.add("genres", names);
        return body;
    }

    private JsonObject genreMenu(boolean tv) {
        JsonArray sub = new JsonArray();
        sub.add(menuItem("0", "All", tv ? "TVS" : "MOV"));
        for (Genre g : data.genres.get(tv ? "tvshows" : "movies")) {
            sub.add(menuItem(g.id, g.name, g.id));
        }
        JsonObject menu = menuItem("GENRE", "Genre", "Genre");
        menu.add("SubMenuItem", sub);
        return menu;
    }

    private JsonObject networkMenu() {
        JsonArray sub = new JsonArray();
        sub.add(menuItem("0", "All", "0"));
        for (Network n : data.networks) {
            sub.add(menuItem(n.id, n.name, n.id));
        }
        JsonObject menu = menuItem("NETWORK", "Network", "Network");
        menu.add("SubMenuItem", sub);
        return menu;
    }

    private static JsonObject menuItem(String id, String name, String value) {
        JsonObject item = new JsonObject();
        item.addProperty("ID", id);
        item.addProperty("Name", name);
        item.addProperty("Description", name);
        item.addProperty("FilterParamID", id);
        item.addProperty("FilterValue", value);
        item.addProperty("menuID", id);
        return item;
    }

    // ---- details ----------------------------------------------------------------------------

    /** CID and ContentType (MOV or TVS); or SeriesID alone for a series. */
    private JsonObject assetDetails(String base, Map<String, String> p) {
        String cid = nz(p.get("CID"));
        String seriesId = nz(p.get("SeriesID"));
        JsonObject details = new JsonObject();
        Title t = cid.isEmpty() ? null : title(cid);
        Series s = null;
        if (t == null) {
            for (Series each : data.series) {
                if (each.seriesId.equals(seriesId) || each.cid.equals(cid) || each.seriesId.equals(cid)) {
                    s = each;
                }
            }
        }
        if (t == null && s == null) {
            details.addProperty("StatusCode", 1);
            details.addProperty("StatusReason", "No asset " + cid + seriesId);
        } else {
            details.addProperty("StatusCode", 0);
            details.add("Content", t != null ? product(base, t) : product(base, seriesAsTitle(s)));
        }
        JsonObject body = new JsonObject();
        body.add("ODAssetDetails", details);
        return body;
    }

    /** The title in the form MyLibraryProduct reads. */
    JsonObject product(String base, Title t) {
        boolean episode = t.episode != null;
        boolean series = t.seriesId != null && !episode;
        JsonObject c = new JsonObject();
        c.addProperty("Id", t.cid);
        c.addProperty("Name", t.title);
        c.addProperty("Title", t.title);
        c.addProperty("Desc", t.description);
        c.addProperty("Type", episode || series ? "TVS" : "MOV");
        c.addProperty("VODType", "TVOD");
        c.addProperty("PID", "PRV" + t.network);
        c.addProperty("PAID", t.cid);
        c.addProperty("Genres", String.join(",", t.genres));
        c.addProperty("Actors", t.actors);
        c.addProperty("Directors", t.directors);
        c.addProperty("Studio", t.studio != null ? t.studio : networkName(t.network));
        c.addProperty("Branding", networkName(t.network));
        c.addProperty("ReleaseYear", t.year);
        c.addProperty("OrgRelDate", t.releaseDate != null ? t.releaseDate : t.year);
        c.addProperty("RunTime", t.runTime);
        c.addProperty("StarRating", t.stars);
        if (episode || series) {
            c.addProperty("RatingTV", t.tvRating);
        } else {
            c.addProperty("RatingMPAA", t.mpaa);
        }
        c.addProperty("isHD", t.hd ? "Y" : "N");
        c.addProperty("MediaFormat", t.hd ? "HD" : "SD");
        c.addProperty("IsUVEnabled", "N");
        c.addProperty("RntVwWind", "48");
        c.addProperty("RntSDPrice", nz(t.rentSD));
        c.addProperty("RntHDPrice", nz(t.rentHD));
        c.addProperty("RntSDProdID", nz(t.rentSD).isEmpty() ? "" : "R-SD-" + t.cid);
        c.addProperty("RntHDProdID", nz(t.rentHD).isEmpty() ? "" : "R-HD-" + t.cid);
        c.addProperty("PurSDPrice", nz(t.buySD));
        c.addProperty("PurHDPrice", nz(t.buyHD));
        c.addProperty("PurSDProdID", nz(t.buySD).isEmpty() ? "" : "P-SD-" + t.cid);
        c.addProperty("PurHDProdID", nz(t.buyHD).isEmpty() ? "" : "P-HD-" + t.cid);
        c.addProperty("LrgImgUrl", base + "/images/posters/" + t.cid + "_320x480.jpg");
        c.addProperty("MedImgUrl", base + "/images/posters/" + t.cid + "_160x240.jpg");
        c.addProperty("SmlImgUrl", base + "/images/posters/" + t.cid + "_80x120.jpg");
        if (t.seriesId != null) {
            c.addProperty("SeriesID", t.seriesId);
            c.addProperty("SerName", t.seriesTitle != null ? t.seriesTitle : t.title);
        }
        if (episode) {
            c.addProperty("SeasonID", t.season);
            c.addProperty("EpisodeID", t.episode);
        }
        return c;
    }

    /** GET cerebro/vod/assets/{Id}/suggestions: the other movies that share a genre with the title or series. */
    private JsonObject suggestions(String base, String id) {
        Title t = title(id);
        Series s = t == null ? series(id) : null;
        List<String> genres = t != null ? t.genres : s != null ? s.genres : new ArrayList<>();
        JsonArray assets = new JsonArray();
        for (Title m : data.movies) {
            if (m != t && m.genres.stream().anyMatch(genres::contains)) {
                JsonObject a = new JsonObject();
                a.addProperty("cid", m.cid);
                a.addProperty("title", m.title);
                a.addProperty("description", m.description);
                a.addProperty("releaseDate", m.releaseDate);
                JsonObject ratings = new JsonObject();
                ratings.addProperty("mpaaRating", m.mpaa);
                a.add("ratings", ratings);
                a.add("images", SearchService.posters(base + "/images/posters/" + m.cid + "_320x480.jpg"));
                assets.add(a);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("totalAssets", assets.size());
        body.addProperty("pageNumber", 1);
        JsonArray names = new JsonArray();
        genres.forEach(names::add);
        body.add("genres", names);
        body.add("assets", assets);
        return body;
    }

    /** GetTvSeasonDetailsBySeriesIDJson: the series' seasons. */
    private JsonObject seasons(String seriesId) {
        Series s = series(seriesId);
        JsonObject details = new JsonObject();
        JsonArray list = new JsonArray();
        if (s != null) {
            for (Season season : s.seasons) {
                JsonObject info = new JsonObject();
                info.addProperty("Id", s.seriesId + "-" + season.season);
                info.addProperty("SeasonID", season.season);
                info.addProperty("SeriesID", s.seriesId);
                list.add(info);
            }
        }
        details.addProperty("StatusCode", s == null ? "1" : "0");
        return onePage(details, "GetTvSeasonDetailsBySeriesIDJson", list);
    }

    /** GetEpisodeListForSeasonJson: SeriesID and SeasonNumber. */
    private JsonObject episodes(String base, String seriesId, String seasonNumber) {
        Series s = series(seriesId);
        JsonArray list = new JsonArray();
        if (s != null) {
            for (Season season : s.seasons) {
                if (season.season.equals(seasonNumber)) {
                    for (Title e : season.episodes) {
                        JsonObject item = product(base, e);
                        item.addProperty("EpisodeID", e.episode);
                        list.add(item);
                    }
                }
            }
        }
        JsonObject details = new JsonObject();
        details.addProperty("StatusCode", list.size() == 0 ? "1" : "0");
        details.addProperty("StatusReason", list.size() == 0 ? "No season " + seasonNumber + " of " + seriesId : "");
        details.addProperty("SeasonID", seasonNumber);
        return onePage(details, "GetEpisodeListForSeasonJson", list);
    }

    /** The whole list as the one page of an ODAssetDetails answer, after the details given. */
    private static JsonObject onePage(JsonObject details, String webMethod, JsonArray list) {
        details.addProperty("PageNo", "1");
        details.addProperty("PageCnt", "1");
        details.addProperty("TotalNoOfAssets", String.valueOf(list.size()));
        details.addProperty("NoOfAssetsInFile", String.valueOf(list.size()));
        details.addProperty("WebMethod", webMethod);
        details.add("Content", list);
        JsonObject body = new JsonObject();
        body.add("ODAssetDetails", details);
        return body;
    }

    // ---- library ----------------------------------------------------------------------------

    /** RequestType R (rentals), P (purchases) or B (watch list), for UserId. */
    private JsonObject myLibrary(String base, String userId, String type) {
        JsonObject body = new JsonObject();
        Library library = library(userId);
        if (library == null) {
            body.addProperty("StatusCode", "1");
            body.addProperty("StatusReason", "Unknown user");
            return body;
        }
        body.addProperty("StatusCode", "0");
        JsonArray rentals = new JsonArray();
        JsonArray purchases = new JsonArray();
        JsonArray watchList = new JsonArray();
        long now = System.currentTimeMillis();
        if ("R".equalsIgnoreCase(type)) {
            for (Owned o : library.rentals) {
                long expiry = o.since + o.windowHours * 3_600_000L;
                if (expiry > now && title(o.cid) != null) {
                    JsonObject item = libraryItem(base, title(o.cid), o, "RENT");
                    item.addProperty("dtmExpiryDate", date(expiry));
                    rentals.add(item);
                }
            }
        } else if ("P".equalsIgnoreCase(type)) {
            for (Owned o : library.purchases) {
                if (title(o.cid) != null) {
                    purchases.add(libraryItem(base, title(o.cid), o, "PURCHASE"));
                }
            }
        } else if ("B".equalsIgnoreCase(type)) {
            List<String> ids;
            synchronized (library) {
                ids = new ArrayList<>(library.watchList);
            }
            for (String cid : ids) {
                Title t = title(cid);
                if (t == null) {
                    Series s = series(cid);
                    t = s == null ? null : seriesAsTitle(s);
                }
                if (t != null) {
                    JsonObject item = libraryItem(base, t, null, null);
                    item.addProperty("DateAdded", date(now));
                    watchList.add(item);
                }
            }
        }
        body.add("Rentals", rentals);
        body.add("Purchases", purchases);
        body.add("WatchList", watchList);
        return body;
    }

    private JsonObject libraryItem(String base, Title t, Owned owned, String purchaseType) {
        boolean tv = t.seriesId != null;
        JsonObject item = new JsonObject();
        item.addProperty("ContentItemId", t.cid);
        item.addProperty("ContentTitle", t.title);
        item.addProperty("ContentDescription", t.description);
        item.addProperty("Actors", t.actors);
        item.addProperty("Directors", t.directors);
        item.addProperty("Genres", String.join(",", t.genres));
        item.addProperty("ReleaseYear", t.year);
        item.addProperty("Providers", networkName(t.network));
        item.addProperty("IsTV", tv ? "Y" : "N");
        if (tv) {
            item.addProperty("RatingTV", t.tvRating);
        } else {
            item.addProperty("RatingMPAA", t.mpaa);
        }
        item.addProperty("Runtime", runtime(t.runTime));
        item.addProperty("Pid", "PRV" + t.network);
        item.addProperty("Paid", t.cid);
        item.addProperty("MediaId", "M-" + t.cid);
        item.addProperty("ThumbnailUrl", base + "/images/posters/" + t.cid + "_160x240.jpg");
        item.addProperty("LargeimgUrl", base + "/images/posters/" + t.cid + "_320x480.jpg");
        item.addProperty("OfferType", "PR");
        if (owned != null) {
            boolean hd = "HD".equalsIgnoreCase(owned.format);
            boolean rent = "RENT".equals(purchaseType);
            item.addProperty("PurchaseType", purchaseType);
            item.addProperty("MediaFormat", hd ? "HD" : "SD");
            item.addProperty("Price", rent ? (hd ? t.rentHD : t.rentSD) : (hd ? t.buyHD : t.buySD));
            item.addProperty("ProductID", (rent ? "R-" : "P-") + (hd ? "HD-" : "SD-") + t.cid);
            item.addProperty("dtmTransactionDate", date(owned.since));
            item.addProperty("strPurchaseTransactionID", "T-" + t.cid + "-" + owned.since / 1000);
        }
        return item;
    }

    // ---- state that MsvService reads and changes ------------------------------------------------

    Library library(String userId) {
        if (userId == null) {
            return null;
        }
        AccountService.Account account = accounts.findAccount(userId);
        if (account == null) {
            return null;
        }
        return libraries.computeIfAbsent(account.username.toLowerCase(Locale.ROOT), k -> new Library());
    }

    /** A movie or episode by content id or asset id, or null. */
    Title title(String id) {
        for (Title t : data.movies) {
            if (t.cid.equals(id) || t.id.equals(id)) {
                return t;
            }
        }
        for (Series s : data.series) {
            for (Season season : s.seasons) {
                for (Title e : season.episodes) {
                    if (e.cid.equals(id) || e.id.equals(id)) {
                        return e;
                    }
                }
            }
        }
        return null;
    }

    /** A series by series id or content id, or null. */
    Series series(String id) {
        for (Series s : data.series) {
            if (s.seriesId.equals(id) || s.cid.equals(id)) {
                return s;
            }
        }
        return null;
    }

    /** The title whose rent or purchase product id this is ("R-SD-C000101"), or null. */
    Title titleOfProduct(String productId) {
        String id = nz(productId);
        return id.matches("[RP]-(SD|HD)-.+") ? title(id.substring(5)) : null;
    }

    /** Whether the account has rented (and not outlived) or bought the title. */
    boolean owns(Library library, String cid) {
        long now = System.currentTimeMillis();
        for (Owned o : library.rentals) {
            if (o.cid.equals(cid) && o.since + o.windowHours * 3_600_000L > now) {
                return true;
            }
        }
        for (Owned o : library.purchases) {
            if (o.cid.equals(cid)) {
                return true;
            }
        }
        return false;
    }

    private Title seriesAsTitle(Series s) {
        Title t = new Title();
        t.id = s.seriesId;
        t.cid = s.cid;
        t.seriesId = s.seriesId;
        t.seriesTitle = s.title;
        t.title = s.title;
        t.description = s.description;
        t.genres = s.genres;
        t.network = s.network;
        t.tvRating = s.tvRating;
        t.year = s.year;
        t.actors = s.actors;
        t.hd = s.hd;
        return t;
    }

    private Genre genre(boolean tv, String id) {
        for (Genre g : data.genres.get(tv ? "tvshows" : "movies")) {
            if (g.id.equals(id) || g.name.equalsIgnoreCase(id)) {
                return g;
            }
        }
        return null;
    }

    private String networkName(String id) {
        for (Network n : data.networks) {
            if (n.id.equals(id)) {
                return n.name;
            }
        }
        return "";
    }

    /** TV shows are asked for as TVS (or tvshows); anything else is movies. */
    private static boolean tv(String contentType) {
        return "TVS".equalsIgnoreCase(contentType) || "tvshows".equalsIgnoreCase(contentType);
    }

    /** The type each listed title carries: the content type asked for, else MOV or TVS. */
    private static String type(String contentType, boolean tv) {
        return nz(contentType).isEmpty() ? (tv ? "TVS" : "MOV") : contentType;
    }

    private static int page(Map<String, String> p) {
        try {
            return Math.max(1, Integer.parseInt(nz(p.get("PageNumber"))));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** Seconds as "h:mm:ss", the form CommonUtils.getDurationInMins reads. */
    private static String runtime(String seconds) {
        int s = seconds == null || !seconds.matches("\\d+") ? 0 : Integer.parseInt(seconds);
        return String.format(Locale.ROOT, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    static String date(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    /** The form fields of a post: the parsed form, or the body read as one when sent under another type. */
    static Map<String, String> form(BackendStandIn.Request r) {
        if (!r.params.isEmpty() || r.body.isEmpty()) {
            return r.params;
        }
        Map<String, String> fields = new java.util.LinkedHashMap<>();
        for (String pair : r.body.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(BackendStandIn.Request.decode(eq < 0 ? pair : pair.substring(0, eq)),
                    eq < 0 ? "" : BackendStandIn.Request.decode(pair.substring(eq + 1)));
        }
        return fields;
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }
}
