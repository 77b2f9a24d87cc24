/*
 * Stand-in for the live TV services: the Watch Now channel list with its schedules, the
 * dashboard's on-now and on-later rows, the channels' HLS playlists, the emergency alert (EAS)
 * feed with its audio, the service outage notice and the app's start-up upgrade check. Channels
 * come from LineupService (a "drm" channel is protected: its media playlist names a DRM key),
 * their programmes from the shared Airings, alerts from alerts.json, the
 * outage from outage.json and the app versions from app_versions.json. Part of the back-end
 * stand-in (see BackendStandIn).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.backend.LineupService.Channel;
import standin.backend.LineupService.Region;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class LiveService {

    /** A programme airing on a channel, for the dashboard's rows. */
    static class Showing {
        final Channel channel;
        final Airings.Airing airing;

        Showing(Channel channel, Airings.Airing airing) {
            this.channel = channel;
            this.airing = airing;
        }
    }

    static class Alert {
        String fipsCode, alertText;
        int sequence, minutes, priority;
        boolean national;
        String exceptionChannels;
    }

    static class Alerts {
        List<Alert> alerts;
    }

    static class AppVersions {
        Map<String, AppVersion> apps;
    }

    static class AppVersion {
        String current, lowest, link, laterMessage, nowMessage;
    }

    /** Segment length of the live playlists, in seconds. */
    private static final int SEGMENT_SECONDS = 6;
    /** Segments in a live playlist's window. */
    private static final int WINDOW = 5;

    private final File dataDir;
    private final AccountService accounts;
    private final LineupService lineups;
    private final Airings airings;
    private final Alerts alerts;
    private final AppVersions versions;
    /** The stand-in's start, when the alerts of the data file were issued (Unix seconds). */
    private final long issued = System.currentTimeMillis() / 1000;

    LiveService(File dataDir, AccountService accounts, LineupService lineups, Airings airings) throws IOException {
        this.dataDir = dataDir;
        this.accounts = accounts;
        this.lineups = lineups;
        this.airings = airings;
        alerts = BackendStandIn.readJson(dataDir, "alerts.json", Alerts.class);
        versions = BackendStandIn.readJson(dataDir, "app_versions.json", AppVersions.class);
    }

    /** Whether the path is one of this service's. */
    static boolean serves(String path) {
        return path.matches("/cerebro/v1/live/[^/]+/watch(/subscribed)?") || path.startsWith("/cerebro/v1/dashboard/")
                || path.startsWith("/live/") || path.startsWith("/eas/") || path.startsWith("/outage/")
                || path.startsWith("/app/");
    }

    boolean handle(BackendStandIn.Request r) throws IOException {
        String p = r.path;
        if ("GET".equals(r.method) && p.startsWith("/cerebro/v1/live/")) {
            watch(r);
        } else if ("GET".equals(r.method) && p.matches("/cerebro/v1/dashboard/[^/]+/(onnow|onlater)")) {
            dashboard(r);
        } else if ("GET".equals(r.method) && p.matches("/live/[^/]+/[^/]+/[^/]+\\.m3u8")) {
            playlist(r);
        } else if ("GET".equals(r.method) && p.matches("/eas/audio/[^/]+\\.m3u8")) {
            alertAudio(r);
        } else if ("GET".equals(r.method) && p.matches("/eas/[^/]+\\.Json")) {
            alert(r);
        } else if ("GET".equals(r.method) && p.equals("/outage/notice.json")) {
            outage(r);
        } else if ("POST".equals(r.method) && p.equals("/app/startupcheck")) {
            upgradeCheck(r);
        } else {
            return false;
        }
        return true;
    }

    // GET /cerebro/v1/live/{region}/watch[/subscribed]?page&withSchedule&limit&startTimestamp
    // [&endTimestamp][&filters=status:S|deviceLocation:IH|OH|category:C|sort:num|nam[|quality:HD]
    // [|channelList:2,4]] (WatchNowCache)
    private void watch(BackendStandIn.Request r) throws IOException {
        String[] parts = r.segmentsAfter("/cerebro/v1/live/");
        Region region = lineups.region(parts[0]);
        if (region == null) {
            r.json(404, BackendStandIn.error("404", "Unknown service region " + parts[0]));
            return;
        }
        // the region's whole lineup is for anyone; its subscribed part is the signed-in account's
        boolean subscribedOnly = parts.length > 2;
        AccountService.Session session = accounts.session(r);
        if (subscribedOnly && session == null) {
            r.json(401, BackendStandIn.error("401", "Sign in first"));
            return;
        }
        Map<String, String> filters = filters(r.param("filters"));
        long now = System.currentTimeMillis() / 1000;
        long start = number(r.param("startTimestamp"), now);
        long end = number(r.param("endTimestamp"), start + 3 * 3600L);
        boolean withSchedule = "true".equals(r.param("withSchedule"));

        List<Channel> chosen = new ArrayList<>();
        for (Channel c : region.channels) {
            if ((!subscribedOnly || session.account.packages.contains(c.pkg)) && matches(c, filters, now)) {
                chosen.add(c);
            }
        }
        chosen.sort("nam".equals(filters.get("sort"))
                ? Comparator.comparing((Channel c) -> c.callLetters) : Comparator.comparingInt((Channel c) -> c.number));
        int limit = (int) Math.max(1, number(r.param("limit"), 40));
        int page = (int) Math.max(1, number(r.param("page"), 1));
        int from = Math.min(chosen.size(), (page - 1) * limit);
        List<Channel> shown = chosen.subList(from, Math.min(chosen.size(), from + limit));

        JsonArray channels = new JsonArray();
        for (Channel c : shown) {
            JsonObject channel = new JsonObject();
            channel.addProperty("id", c.id);
            channel.addProperty("channelName", c.name);
            channel.addProperty("channelNumber", String.valueOf(c.number));
            channel.addProperty("dvrChannelId", c.dvrChannelId);
            channel.addProperty("channelCallLetters", c.callLetters);
            channel.addProperty("description", c.description);
            channel.addProperty("logoUrl", r.base() + "/images/logos/" + c.callLetters + ".png");
            channel.addProperty("dmurl", r.base() + "/live/" + parts[0] + "/" + c.id + "/mobile.m3u8");
            channel.addProperty("dturl", r.base() + "/live/" + parts[0] + "/" + c.id + "/tablet.m3u8");
            channel.addProperty("isLiveChannel", true);
            channel.add("mobileQualifier", qualifiers(c));
            JsonArray schedules = new JsonArray();
            if (withSchedule) {
                List<Airings.Airing> shows = airings.airings(c.callLetters, start, end);
                for (int i = 0; i < shows.size(); i++) {
                    schedules.add(schedule(shows.get(i), i + 1 < shows.size() ? shows.get(i + 1) : null));
                }
            }
            channel.add("schedules", schedules);
            channels.add(channel);
        }
        JsonObject metadata = new JsonObject();
        metadata.addProperty("channelCount", chosen.size());
        metadata.addProperty("lineupCount", region.channels.size());
        metadata.addProperty("startIndex", from);
        metadata.addProperty("endIndex", from + shown.size() - 1);
        metadata.addProperty("startChannel", shown.isEmpty() ? 0 : shown.get(0).number);
        metadata.addProperty("endChannel", shown.isEmpty() ? 0 : shown.get(shown.size() - 1).number);
        metadata.addProperty("minChannel", chosen.stream().mapToInt(c -> c.number).min().orElse(0));
        metadata.addProperty("maxChannel", chosen.stream().mapToInt(c -> c.number).max().orElse(0));
        metadata.addProperty("startTimestamp", start);
        metadata.addProperty("endTimestamp", end);
        JsonObject body = new JsonObject();
        body.add("metadata", metadata);
        body.add("channels", channels);
        r.json(200, body);
    }

    /** The "filters" parameter as name to value. */
    private static Map<String, String> filters(String text) {
        Map<String, String> filters = new java.util.HashMap<>();
        if (text != null) {
            for (String part : text.split("\\|")) {
                int colon = part.indexOf(':');
                if (colon > 0) {
                    filters.put(part.substring(0, colon), part.substring(colon + 1));
                }
            }
        }
        return filters;
    }

    private boolean matches(Channel c, Map<String, String> filters, long now) {
        String status = filters.getOrDefault("status", "REG");
        // early access and video-completer accounts get the basic package until they are installed
        if ((status.equals("EA") || status.equals("TVC")) && !"basic".equals(c.pkg)) {
            return false;
        }
        if ("OH".equals(filters.get("deviceLocation")) && !c.outOfHome) {
            return false;
        }
        if (filters.containsKey("quality") && !c.hd) {
            return false;
        }
        String list = filters.get("channelList");
        if (list != null && !Arrays.asList(list.split(",")).contains(String.valueOf(c.number))) {
            return false;
        }
        String category = filters.getOrDefault("category", "all");
        if (!category.equalsIgnoreCase("all")) {
            Airings.Airing onNow = airings.airingAt(c.callLetters, now);
            return onNow != null && inCategory(onNow.programme, category);
        }
        return true;
    }

    /** Whether a programme is in a category of the Watch Now filter (Movies, TV Shows, Sports...). */
    private static boolean inCategory(Airings.Programme p, String category) {
        String c = category.toLowerCase(Locale.US);
        return c.equals(String.valueOf(p.category).toLowerCase(Locale.US))
                || c.equals(p.type + "s") || (c.equals("tv shows") && "episode".equals(p.type))
                || c.equals(p.type);
    }

    private static JsonObject qualifiers(Channel c) {
        JsonObject q = new JsonObject();
        q.addProperty("HD", c.hd ? "Y" : "N");
        q.addProperty("PPV", "N");
        q.addProperty("ADULT", "N");
        q.addProperty("liveTv", true);
        q.addProperty("inHome", true);
        q.addProperty("outOfHome", c.outOfHome);
        q.addProperty("ea", "basic".equals(c.pkg));
        q.addProperty("tvc", "basic".equals(c.pkg));
        q.addProperty("playOnVms", true);
        q.addProperty("dma", false);
        return q;
    }

    private static JsonObject schedule(Airings.Airing a, Airings.Airing next) {
        Airings.Programme p = a.programme;
        JsonObject s = new JsonObject();
        s.addProperty("programId", p.programId);
        s.addProperty("title", p.title);
        s.addProperty("category", p.category);
        s.addProperty("description", p.description);
        s.addProperty("genres", p.category);
        s.addProperty("seriesId", p.seriesId);
        s.addProperty("startTimestamp", a.start);
        s.addProperty("endTimestamp", a.end);
        s.addProperty(isTvRating(p) ? "tvRating" : "mpaaRating", p.rating);
        s.addProperty("upNext", next == null ? "" : next.programme.title);
        s.addProperty("flags", p.flags);
        return s;
    }

    private static boolean isTvRating(Airings.Programme p) {
        return p.rating != null && p.rating.startsWith("TV-");
    }

    // GET /cerebro/v1/dashboard/{region}/onnow|onlater?limit&offset[&filter=mobile] (AssetRequest):
    // on now, the programme airing now on each channel; on later, the next one; with filter=mobile
    // only the account's channels that this device may watch where it is.
    private void dashboard(BackendStandIn.Request r) throws IOException {
        AccountService.Session session = accounts.session(r);
        if (session == null) {
            r.json(401, BackendStandIn.error("401", "Sign in first"));
            return;
        }
        String[] parts = r.segmentsAfter("/cerebro/v1/dashboard/");
        Region region = lineups.region(parts[0]);
        if (region == null) {
            r.json(404, BackendStandIn.error("404", "Unknown service region " + parts[0]));
            return;
        }
        boolean later = parts[1].equals("onlater");
        boolean mobile = "mobile".equals(r.param("filter"));
        boolean inHome = r.remoteIp().equals(session.account.homeIp);
        long now = System.currentTimeMillis() / 1000;
        List<Showing> rows = new ArrayList<>();
        for (Channel c : region.channels) {
            if (mobile && (!session.account.packages.contains(c.pkg) || (!inHome && !c.outOfHome))) {
                continue;
            }
            Airings.Airing airing = airings.airingAt(c.callLetters, now);
            if (later && airing != null) {
                airing = airings.airingAt(c.callLetters, airing.end);
            }
            if (airing != null) {
                rows.add(new Showing(c, airing));
            }
        }
        if (later) {
            rows.sort(Comparator.comparingLong((Showing a) -> a.airing.start).thenComparingInt(a -> a.channel.number));
        }
        int limit = (int) Math.max(1, number(r.param("limit"), 20));
        int offset = (int) Math.max(0, number(r.param("offset"), 0));
        JsonArray assets = new JsonArray();
        for (Showing a : rows.subList(Math.min(offset, rows.size()), Math.min(rows.size(), offset + limit))) {
            assets.add(asset(r.base(), a));
        }
        JsonObject body = new JsonObject();
        body.addProperty("totalAssets", rows.size());
        body.add("assets", assets);
        if (offset + limit < rows.size()) {
            JsonObject next = new JsonObject();
            next.addProperty("rel", "next");
            next.addProperty("href", r.base() + r.path + "?limit=" + limit + "&offset=" + (offset + limit)
                    + (mobile ? "&filter=mobile" : ""));
            body.add("links", next);
        }
        r.json(200, body);
    }

    private static JsonObject asset(String base, Showing s) {
        Airings.Programme p = s.airing.programme;
        Channel channel = s.channel;
        JsonObject asset = new JsonObject();
        asset.addProperty("id", p.programId);
        asset.addProperty("title", p.title);
        asset.addProperty("description", p.description);
        asset.addProperty("assetType", p.type);
        asset.addProperty("releaseDate", p.releaseYear);
        JsonArray genres = new JsonArray();
        genres.add(p.category);
        asset.add("genres", genres);
        JsonObject images = new JsonObject();
        JsonArray posters = new JsonArray();
        for (int[] size : new int[][] {{320, 480}, {640, 960}}) {
            JsonObject image = new JsonObject();
            image.addProperty("url", base + "/images/assets/" + p.programId + "_" + size[0] + "x" + size[1] + ".jpg");
            image.addProperty("width", size[0]);
            image.addProperty("height", size[1]);
            image.addProperty("orientation", "portrait");
            posters.add(image);
        }
        images.add("posters", posters);
        asset.add("images", images);
        asset.addProperty("channelId", channel.dvrChannelId);
        asset.addProperty("dvrChannelId", channel.dvrChannelId);
        asset.addProperty("channelName", channel.name);
        asset.addProperty("language", "en");
        asset.addProperty("startTimestamp", s.airing.start);
        asset.addProperty("endTimestamp", s.airing.end);
        asset.addProperty("seriesId", p.seriesId);
        JsonObject ratings = new JsonObject();
        ratings.addProperty("mpaaRating", p.rating);
        asset.add("ratings", ratings);
        return asset;
    }

    // GET /live/{region}/{channelId}/mobile.m3u8|tablet.m3u8: the channel's master playlist;
    // GET /live/{region}/{channelId}/{device}_{kbps}.m3u8: a live window of its segments, keyed for
    // a protected channel.
    private void playlist(BackendStandIn.Request r) throws IOException {
        String[] parts = r.segmentsAfter("/live/");
        Region region = lineups.region(parts[0]);
        Channel channel = null;
        for (Channel c : region == null ? new ArrayList<Channel>() : region.channels) {
            if (c.id.equals(parts[1])) {
                channel = c;
            }
        }
        String name = parts[2].substring(0, parts[2].length() - ".m3u8".length());
        if (channel == null || !name.matches("(mobile|tablet)(_\\d+)?")) {
            r.json(404, BackendStandIn.error("404", "No stream " + r.path));
            return;
        }
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n");
        if (!name.contains("_")) {
            int[] rates = name.equals("tablet") ? new int[] {1800, 3600} : new int[] {800, 1800};
            for (int kbps : rates) {
                m3u8.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(kbps * 1000)
                        .append(",RESOLUTION=").append(kbps > 1000 ? "1280x720" : "640x360").append('\n')
                        .append(name).append('_').append(kbps).append(".m3u8\n");
            }
        } else {
            long sequence = System.currentTimeMillis() / 1000 / SEGMENT_SECONDS - WINDOW;
            m3u8.append("#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:").append(SEGMENT_SECONDS)
                    .append("\n#EXT-X-MEDIA-SEQUENCE:").append(sequence).append('\n');
            if (channel.drm) {
                m3u8.append("#EXT-X-KEY:METHOD=SAMPLE-AES,URI=\"").append(r.base()).append("/drm/keys/")
                        .append(channel.id).append("\",KEYFORMAT=\"drm\"\n");
            }
            for (long i = sequence; i < sequence + WINDOW; i++) {
                m3u8.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n").append(name).append('_').append(i).append(".ts\n");
            }
        }
        r.send(200, "application/vnd.apple.mpegurl", m3u8.toString());
    }

    private Alert alertFor(String fipsCode) {
        for (Alert a : alerts.alerts) {
            if (a.fipsCode.equals(fipsCode) && issued + a.minutes * 60L > System.currentTimeMillis() / 1000) {
                return a;
            }
        }
        return null;
    }

    // GET {EASUrl}{FipsCode}.Json (EasService): the alert active for the area, times in GPS
    // seconds; with none active the message has no fields, which the app reads as no alert.
    private void alert(BackendStandIn.Request r) throws IOException {
        String fips = r.segmentsAfter("/eas/")[0];
        fips = fips.substring(0, fips.length() - ".Json".length());
        Alert a = alertFor(fips);
        JsonObject message = new JsonObject();
        if (a != null) {
            long end = issued + a.minutes * 60L;
            message.addProperty("AlertText", a.alertText);
            message.addProperty("AlertPriority", String.valueOf(a.priority));
            message.addProperty("AudioStreamURL", r.base() + "/eas/audio/" + fips + ".m3u8");
            message.addProperty("IPadAudioStreamURL", r.base() + "/eas/audio/" + fips + ".m3u8");
            message.addProperty("Sequence", String.valueOf(a.sequence));
            message.addProperty("EventStartTime", String.valueOf(issued - AccountService.GPS_EPOCH));
            message.addProperty("EventEndTime", String.valueOf(end - AccountService.GPS_EPOCH));
            message.addProperty("EAS_Time_Remaining", String.valueOf(end - System.currentTimeMillis() / 1000));
            message.addProperty("IsNationalAlert", String.valueOf(a.national));
            message.addProperty("ExceptionChannels", a.exceptionChannels);
        }
        JsonObject eas = new JsonObject();
        eas.add("EASMessage", message);
        JsonObject body = new JsonObject();
        body.add("EAS", eas);
        r.json(200, body);
    }

    // GET /eas/audio/{fips}.m3u8: the alert's audio, as long as the alert has left to run.
    private void alertAudio(BackendStandIn.Request r) throws IOException {
        String fips = r.segmentsAfter("/eas/audio/")[0].replace(".m3u8", "");
        Alert a = alertFor(fips);
        if (a == null) {
            r.json(404, BackendStandIn.error("404", "No alert for " + fips));
            return;
        }
        long left = issued + a.minutes * 60L - System.currentTimeMillis() / 1000;
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                .append(SEGMENT_SECONDS).append("\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (long i = 0; i * SEGMENT_SECONDS < left; i++) {
            m3u8.append("#EXTINF:").append(Math.min(SEGMENT_SECONDS, left - i * SEGMENT_SECONDS)).append(".0,\nalert_")
                    .append(i).append(".aac\n");
        }
        m3u8.append("#EXT-X-ENDLIST\n");
        r.send(200, "application/vnd.apple.mpegurl", m3u8.toString());
    }

    // GET {OUTAGE_URL} (OutageCommand): the notice of outage.json with its event id as ETag; a
    // request that already holds that ETag gets 304.
    private void outage(BackendStandIn.Request r) throws IOException {
        String text = BackendStandIn.readText(new File(dataDir, "outage.json"));
        JsonObject outage = com.google.gson.JsonParser.parseString(text).getAsJsonObject();
        String etag = "\"" + outage.get("eventId").getAsString() + "\"";
        r.exchange.getResponseHeaders().set("Etag", etag);
        if (etag.equals(r.header("If-None-Match"))) {
            r.exchange.sendResponseHeaders(304, -1);
            return;
        }
        r.json(200, outage);
    }

    // POST {APP_STARTUP_CHECK_URL} AppName&AppVersion&DeviceType&Model&OSVersion
    // (GetAppUpgradeCommand): below the lowest version the update is a must, below the current
    // one it is offered.
    private void upgradeCheck(BackendStandIn.Request r) throws IOException {
        AppVersion app = versions.apps.get(String.valueOf(r.param("AppName")));
        String version = r.param("AppVersion");
        if (app == null || version == null || version.isEmpty()) {
            r.json(400, BackendStandIn.error("400", "AppName and AppVersion are needed"));
            return;
        }
        JsonObject body = new JsonObject();
        if (compare(version, app.lowest) < 0) {
            body.addProperty("MessageOptions", "INSTALL_NOW");
            body.addProperty("UserMessage", app.nowMessage);
        } else if (compare(version, app.current) < 0) {
            body.addProperty("MessageOptions", "INSTALL_LATER");
            body.addProperty("UserMessage", app.laterMessage);
        } else {
            body.addProperty("MessageOptions", "NONE");
            body.addProperty("UserMessage", "");
        }
        body.addProperty("Link", app.link);
        r.json(200, body);
    }

    /** Compares dotted version numbers part by part (1.10 is after 1.9). */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? number(x[i].replaceAll("\\D.*", ""), 0) : 0;
            long q = i < y.length ? number(y[i].replaceAll("\\D.*", ""), 0) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    private static long number(String text, long otherwise) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
