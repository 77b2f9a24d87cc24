/*
 * Stand-in for the TV listings guide services: the channel list of a region with the guide's
 * filters, the programmes of a page of channels over a time window, one airing's details and the
 * programme's coming airings, each set-top box's favourite channels (kept in memory while the
 * stand-in runs), and cast, crew and filmography. Schedules come from the shared Airings
 * (listings.json), people and credits from people.json, channels from lineups.json. Part of the
 * back-end stand-in (see BackendStandIn).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class GuideService {

    /** The guide asks for four hours at a time. */
    static final long WINDOW_SECONDS = 240 * 60L;

    static class People {
        List<Person> people;
        List<Title> titles;
    }

    static class Person {
        int id;
        String name, gender, birthDate, birthPlace;
    }

    static class Title {
        String id, title, type;
        int releaseYear;
        List<Credit> credits;
    }

    static class Credit {
        int person;
        String type, role, character;
    }

    private final LineupService lineups;
    private final AccountService accounts;
    private final Airings airings;
    private final People people;
    private final VodService vod;
    /** Favourite channel ids of each set-top box, in the order they were added. */
    private final Map<String, List<String>> favorites = new ConcurrentHashMap<>();

    GuideService(File dataDir, LineupService lineups, AccountService accounts, Airings airings, VodService vod) throws IOException {
        this.lineups = lineups;
        this.accounts = accounts;
        this.airings = airings;
        this.vod = vod;
        this.people = BackendStandIn.readJson(dataDir, "people.json", People.class);
    }

    static boolean serves(String path) {
        return path.matches("/cerebro/v1/live/[^/]+/(channel|program)")
                || path.matches("/cerebro/v1/live/[^/]+/channel/[^/]+/program/[^/]+/[^/]+")
                || path.matches("/cerebro/v1/live/[^/]+/program/[^/]+/(people|futureAiring)")
                || path.matches("/cerebro/v1/dvr/[^/]+/favorite/.*")
                || path.matches("/cerebro/vod/assets/[^/]+/people")
                || path.matches("/cerebro/people/[^/]+");
    }

    boolean handle(BackendStandIn.Request r) throws IOException {
        String[] live = r.path.startsWith("/cerebro/v1/live/") ? r.segmentsAfter("/cerebro/v1/live/") : null;
        if (r.path.startsWith("/cerebro/v1/dvr/")) {
            favorites(r, r.segmentsAfter("/cerebro/v1/dvr/"));
        } else if (r.path.startsWith("/cerebro/vod/assets/") && "GET".equals(r.method)) {
            vodPeople(r, r.segmentsAfter("/cerebro/vod/assets/")[0]);
        } else if (r.path.startsWith("/cerebro/people/") && "GET".equals(r.method)) {
            person(r, r.segmentsAfter("/cerebro/people/")[0]);
        } else if (live == null || !"GET".equals(r.method)) {
            return false;
        } else if (!lineups.hasRegion(live[0])) {
            r.json(404, BackendStandIn.error("404", "Unknown service region " + live[0]));
        } else if (live.length == 2 && "channel".equals(live[1])) {
            // GET live/{region}/channel[?startTimestamp][&filters] (ChannelRepo, TVListingFetcher, FavoriteChannels)
            r.json(200, channels(r, live[0], false));
        } else if (live.length == 2 && "program".equals(live[1])) {
            // GET live/{region}/program?offset&limit&startTimestamp[&filters] (TVListingFetcher.getEpgSchedules)
            r.json(200, channels(r, live[0], true));
        } else if (live.length == 6 && "channel".equals(live[1]) && "program".equals(live[3])) {
            // GET live/{region}/channel/{channelId}/program/{fiosId}/{startSec} (GetAssetDetailForTvListing)
            details(r, live[0], live[2], live[4], live[5]);
        } else if (live.length == 4 && "program".equals(live[1]) && "people".equals(live[3])) {
            // GET live/{region}/program/{fiosId}/people (GetAllCastCrewByPIDPAIDJsonCmd)
            livePeople(r, live[2]);
        } else if (live.length == 4 && "program".equals(live[1]) && "futureAiring".equals(live[3])) {
            // GET live/{region}/program/{fiosId}/futureAiring[?seriesId] (GetMoreShowTimesListCmd)
            futureAirings(r, live[0], live[2], r.param("seriesId"));
        } else {
            return false;
        }
        return true;
    }

    // ---- channels and programmes

    private JsonObject channels(BackendStandIn.Request r, String regionId, boolean programs) {
        LineupService.Region region = lineups.region(regionId);
        Map<String, String> filters = filters(r.param("filters"));
        List<LineupService.Channel> kept = new ArrayList<>();
        for (LineupService.Channel c : region.channels) {
            if (matches(r, regionId, c, filters)) {
                kept.add(c);
            }
        }
        long start = number(r.param("startTimestamp"), System.currentTimeMillis() / 1000 / 1800 * 1800);
        List<LineupService.Channel> page = kept;
        if (programs) {
            // offset is a channel number: the page starts at the first channel from that number
            int offset = (int) number(r.param("offset"), 0);
            int limit = (int) number(r.param("limit"), 12);
            page = new ArrayList<>();
            for (LineupService.Channel c : kept) {
                if (c.number >= offset && page.size() < limit) {
                    page.add(c);
                }
            }
        }
        LineupService.Region shown = new LineupService.Region();
        shown.name = region.name;
        shown.channels = page;
        JsonObject body = lineups.channelList(r.base(), shown);
        JsonObject metadata = body.getAsJsonObject("metadata");
        metadata.addProperty("lineupCount", kept.size());
        metadata.addProperty("minChannel", kept.isEmpty() ? 0 : kept.get(0).number);
        metadata.addProperty("maxChannel", kept.isEmpty() ? 0 : kept.get(kept.size() - 1).number);
        metadata.addProperty("startTimestamp", start);
        metadata.addProperty("endTimestamp", start + WINDOW_SECONDS);
        if (programs) {
            JsonArray list = body.getAsJsonArray("channels");
            for (int i = 0; i < page.size(); i++) {
                JsonArray schedules = new JsonArray();
                for (Airings.Airing airing : airings.airings(page.get(i).callLetters, start, start + WINDOW_SECONDS)) {
                    schedules.add(schedule(airing));
                }
                list.get(i).getAsJsonObject().add("schedules", schedules);
            }
        }
        return body;
    }

    /** The filters parameter: "key:value" pairs joined with '|', e.g. "channelList:2,7|view:FAV". */
    private static Map<String, String> filters(String text) {
        Map<String, String> filters = new LinkedHashMap<>();
        if (text != null) {
            for (String pair : text.split("\\|")) {
                int colon = pair.indexOf(':');
                if (colon > 0) {
                    filters.put(pair.substring(0, colon), pair.substring(colon + 1));
                }
            }
        }
        return filters;
    }

    private boolean matches(BackendStandIn.Request r, String regionId, LineupService.Channel c, Map<String, String> filters) {
        String list = filters.get("channelList");
        if (list != null && !Arrays.asList(list.split(",")).contains(String.valueOf(c.number))) {
            return false;
        }
        if (("Y".equals(filters.get("HD")) || "HD".equals(filters.get("quality"))) && !c.hd) {
            return false;
        }
        if ("SUB".equals(filters.get("view"))) {
            AccountService.Session session = accounts.session(r);
            return session != null
                    && lineups.subscribedChannelIds(regionId, session.account.packages).contains(c.dvrChannelId);
        }
        // view:LTV keeps the channels that play live on this device: every channel of the lineup
        return true;
    }

    private static JsonObject schedule(Airings.Airing airing) {
        Airings.Programme a = airing.programme;
        JsonObject s = new JsonObject();
        s.addProperty("programId", a.programId);
        s.addProperty("title", a.title);
        s.addProperty("episodeTitle", a.episodeTitle == null ? "" : a.episodeTitle);
        s.addProperty("description", a.description);
        s.addProperty("type", a.type);
        s.addProperty("programCategories", a.category);
        s.addProperty("rating", a.rating);
        s.addProperty("seriesId", a.seriesId);
        s.addProperty("flags", a.flags);
        s.addProperty("startTimestamp", airing.start);
        s.addProperty("endTimestamp", airing.end);
        return s;
    }

    private void details(BackendStandIn.Request r, String regionId, String channelId, String fiosId, String startSec)
            throws IOException {
        LineupService.Channel channel = null;
        for (LineupService.Channel c : lineups.region(regionId).channels) {
            if (c.id.equals(channelId)) {
                channel = c;
            }
        }
        long start = number(startSec, -1);
        Airings.Airing found = null;
        Airings.Airing next = null;
        if (channel != null && start >= 0) {
            Airings.Airing at = airings.airingAt(channel.callLetters, start);
            if (at != null && at.start == start && at.programme.programId.equals(fiosId)) {
                found = at;
                next = airings.airingAt(channel.callLetters, found.end);
            }
        }
        if (found == null) {
            r.json(404, BackendStandIn.error("404", "No airing of " + fiosId + " on channel " + channelId + " at " + startSec));
            return;
        }
        Airings.Programme a = found.programme;
        JsonObject p = new JsonObject();
        p.addProperty("id", a.programId);
        p.addProperty("channelCallLetters", channel.callLetters);
        p.addProperty("channelName", channel.name);
        p.addProperty("channelNumber", String.valueOf(channel.number));
        p.addProperty("channelId", Integer.parseInt(channel.id));
        p.addProperty("dvrChannelId", Integer.parseInt(channel.dvrChannelId));
        p.addProperty("dmurl", r.base() + "/images/titles/" + a.programId + ".jpg");
        p.addProperty("murl", r.base() + "/images/titles/" + a.programId + ".jpg");
        p.addProperty("fsid", channel.fsid);
        p.addProperty("seriesId", a.seriesId);
        p.addProperty("title", a.title);
        p.addProperty("episodeTitle", a.episodeTitle == null ? "" : a.episodeTitle);
        p.addProperty("description", a.description);
        p.addProperty("programPosterUrl", r.base() + "/images/titles/" + a.programId + ".jpg");
        p.addProperty("startTimestamp", found.start);
        p.addProperty("endTimestamp", found.end);
        p.addProperty("genre", a.category);
        boolean movie = "movie".equals(a.type);
        p.addProperty("mpaaRating", movie ? a.rating : "NA");
        p.addProperty("tvRating", movie ? "NA" : a.rating);
        p.addProperty("rating", a.rating);
        List<String> actors = new ArrayList<>();
        Title title = title(a.programId);
        if (title != null) {
            for (Credit credit : title.credits) {
                if ("cast".equals(credit.type)) {
                    actors.add(person(credit.person).name);
                }
            }
        }
        p.addProperty("actors", String.join(", ", actors));
        p.addProperty("releaseYear", a.releaseYear == null ? "" : a.releaseYear);
        p.addProperty("category", a.category);
        p.addProperty("type", a.type);
        p.addProperty("flag", a.flags);
        p.addProperty("upNext", next == null ? null : next.programme.title);
        JsonObject body = new JsonObject();
        body.add("program", p);
        r.json(200, body);
    }

    /** The airings of a programme, or of its series, that start within the next day. */
    private void futureAirings(BackendStandIn.Request r, String regionId, String fiosId, String seriesId)
            throws IOException {
        long now = System.currentTimeMillis() / 1000;
        JsonArray airings = new JsonArray();
        for (LineupService.Channel c : lineups.region(regionId).channels) {
            for (Airings.Airing slot : this.airings.airings(c.callLetters, now, now + 24 * 3600L)) {
                Airings.Programme a = slot.programme;
                boolean series = seriesId != null && !seriesId.isEmpty() && seriesId.equals(a.seriesId);
                if (slot.start > now && (a.programId.equals(fiosId) || series)) {
                    JsonObject airing = new JsonObject();
                    airing.addProperty("airingId", a.programId + "-" + c.id + "-" + slot.start);
                    airing.addProperty("channelId", c.id);
                    airing.addProperty("dvrChannelId", c.dvrChannelId);
                    airing.addProperty("channelName", c.name);
                    airing.addProperty("channelNumber", String.valueOf(c.number));
                    airing.addProperty("startTimestamp", slot.start);
                    airing.addProperty("endTimestamp", slot.end);
                    airing.addProperty("episodeTitle", a.episodeTitle == null ? "" : a.episodeTitle);
                    airing.addProperty("id", a.programId);
                    airing.addProperty("fsid", c.fsid);
                    airing.addProperty("seriesId", a.seriesId);
                    airing.addProperty("title", a.title);
                    airings.add(airing);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("airingInfo", airings);
        r.json(200, body);
    }

    // ---- favourites

    // GET dvr/{stbId}/favorite/1 (FavoriteChannels.getFavorites, at sign-in and in the guide);
    // POST and DELETE dvr/{stbId}/favorite/1/{channelId} (FavoriteChannels.addRemoveFavorite)
    private void favorites(BackendStandIn.Request r, String[] parts) throws IOException {
        AccountService.Session session = accounts.session(r);
        if (session == null) {
            r.json(401, BackendStandIn.error("401", "Sign in first"));
            return;
        }
        String stbId = parts[0];
        boolean own = false;
        for (AccountService.SetTopBox box : session.account.setTopBoxes) {
            own |= box.stbId.equals(stbId);
        }
        if (!own || parts.length < 3 || !"1".equals(parts[2])) {
            r.json(404, BackendStandIn.error("404", "No favourite list " + (parts.length > 2 ? parts[2] : "")
                    + " for set-top box " + stbId));
            return;
        }
        LineupService.Region region = lineups.region(session.account.regionId);
        List<String> ids = favorites.computeIfAbsent(stbId, k -> new ArrayList<>());
        synchronized (ids) {
            if (parts.length == 4) {
                boolean known = false;
                for (LineupService.Channel c : region.channels) {
                    known |= c.id.equals(parts[3]);
                }
                if (!known) {
                    r.json(404, BackendStandIn.error("404", "No channel " + parts[3] + " in this lineup"));
                    return;
                }
                if ("POST".equals(r.method) && !ids.contains(parts[3])) {
                    ids.add(parts[3]);
                } else if ("DELETE".equals(r.method) && !ids.remove(parts[3])) {
                    r.json(404, BackendStandIn.error("404", "Channel " + parts[3] + " is not a favourite"));
                    return;
                } else if (!"POST".equals(r.method) && !"DELETE".equals(r.method)) {
                    r.json(405, BackendStandIn.error("405", r.method + " is not served here"));
                    return;
                }
            } else if (parts.length != 3 || !"GET".equals(r.method)) {
                r.json(405, BackendStandIn.error("405", r.method + " is not served here"));
                return;
            }
            JsonArray list = new JsonArray();
            for (String id : ids) {
                for (LineupService.Channel c : region.channels) {
                    if (c.id.equals(id)) {
                        JsonObject f = new JsonObject();
                        f.addProperty("channelNumber", c.number);
                        f.addProperty("channelId", c.id);
                        f.addProperty("channelCallLetter", c.callLetters);
                        list.add(f);
                    }
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("favoriteCount", list.size());
            body.add("favorites", list);
            r.json(200, body);
        }
    }

    // ---- cast, crew and filmography

    private void livePeople(BackendStandIn.Request r, String fiosId) throws IOException {
        Title title = title(fiosId);
        if (title == null && !airings.lists(fiosId)) {
            r.json(404, BackendStandIn.error("404", "No programme " + fiosId));
            return;
        }
        JsonArray cast = new JsonArray();
        JsonArray crew = new JsonArray();
        for (Credit credit : title == null ? new ArrayList<Credit>() : title.credits) {
            Person person = person(credit.person);
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(person.id));
            item.addProperty("name", person.name);
            if ("cast".equals(credit.type)) {
                item.add("biography", biography(person));
            }
            item.add("images", images(r, "people", String.valueOf(person.id), "portrait"));
            item.addProperty("role", credit.role);
            ("cast".equals(credit.type) ? cast : crew).add(item);
        }
        JsonObject body = new JsonObject();
        body.add("cast", cast);
        body.add("crew", crew);
        r.json(200, body);
    }

    /** The asset as VodService names it (its content id, as the details' Id); credits are under its id. */
    private void vodPeople(BackendStandIn.Request r, String assetId) throws IOException {
        VodService.Title asset = vod.title(assetId);
        Title title = asset == null ? null : title(asset.id);
        if (title == null) {
            r.json(404, BackendStandIn.error("404", "No people for asset " + assetId));
            return;
        }
        JsonArray cast = new JsonArray();
        JsonArray crew = new JsonArray();
        for (Credit credit : title.credits) {
            Person person = person(credit.person);
            JsonObject member = new JsonObject();
            member.addProperty("id", person.id);
            member.addProperty("name", person.name);
            member.addProperty("characterName", credit.character == null ? credit.role : credit.character);
            member.add("images", images(r, "people", String.valueOf(person.id), "portrait"));
            ("cast".equals(credit.type) ? cast : crew).add(member);
        }
        JsonObject body = new JsonObject();
        body.add("cast", cast);
        body.add("crew", crew);
        body.add("links", links(r.path, "self"));
        r.json(200, body);
    }

    private void person(BackendStandIn.Request r, String personId) throws IOException {
        Person person = null;
        for (Person p : people.people) {
            if (String.valueOf(p.id).equals(personId)) {
                person = p;
            }
        }
        if (person == null) {
            r.json(404, BackendStandIn.error("404", "No person " + personId));
            return;
        }
        JsonArray filmography = new JsonArray();
        for (Title title : people.titles) {
            JsonArray credits = new JsonArray();
            for (Credit credit : title.credits) {
                if (credit.person == person.id) {
                    JsonObject c = new JsonObject();
                    c.addProperty("type", credit.role);
                    c.addProperty("characterName", credit.character == null ? "" : credit.character);
                    credits.add(c);
                }
            }
            if (credits.size() > 0) {
                JsonObject item = new JsonObject();
                item.addProperty("type", title.type);
                item.addProperty("title", title.title);
                item.addProperty("releaseYear", title.releaseYear);
                item.add("credits", credits);
                item.add("images", images(r, "titles", title.id, "portrait"));
                JsonObject asset = new JsonObject();
                asset.addProperty("CID", title.id);
                asset.addProperty("Provider", "");
                asset.addProperty("ProviderId", title.id);
                item.add("ftrAssetData", asset);
                filmography.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("name", person.name);
        body.add("biography", biography(person));
        body.add("filmography", filmography);
        body.add("links", links(r.path, "self"));
        r.json(200, body);
    }

    private static JsonObject biography(Person person) {
        JsonObject b = new JsonObject();
        b.addProperty("gender", person.gender);
        b.addProperty("birthDate", person.birthDate);
        b.addProperty("birthDateEpoch", LocalDate.parse(person.birthDate).atStartOfDay(ZoneOffset.UTC).toEpochSecond());
        b.addProperty("birthPlace", person.birthPlace);
        return b;
    }

    private static JsonArray images(BackendStandIn.Request r, String kind, String id, String orientation) {
        JsonArray images = new JsonArray();
        int[][] sizes = {{120, 160}, {240, 320}};
        for (int[] size : sizes) {
            JsonObject image = new JsonObject();
            image.addProperty("url", r.base() + "/images/" + kind + "/" + id + "_" + size[0] + "x" + size[1] + ".jpg");
            image.addProperty("orientation", orientation);
            image.addProperty("width", size[0]);
            image.addProperty("height", size[1]);
            images.add(image);
        }
        return images;
    }

    private static JsonElement links(String href, String rel) {
        JsonObject links = new JsonObject();
        links.addProperty("href", href);
        links.addProperty("rel", rel);
        return links;
    }

    private Title title(String id) {
        for (Title t : people.titles) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    private Person person(int id) {
        for (Person p : people.people) {
            if (p.id == id) {
                return p;
            }
        }
        throw new IllegalStateException("people.json credits unknown person " + id);
    }

    private static long number(String text, long fallback) {
        try {
            return text == null ? fallback : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
