/*
 * Stand-in for the set-top boxes' DVR service (Cerebro, under {url_dvr_cerebro_root_v1}/dvr/{stbId}):
 * recordings (a series recorded more than once is a folder holding its episodes), active
 * recordings, schedules, series recordings and their options, and storage use; and the remote-DVR
 * XML endpoint (RDVR_URL) for the series list and a box's new name. Each DVR box starts from
 * stubs/backend/data/dvr.json, whose entries name a channel and a programme that
 * stubs/backend/data/listings.json airs on it; record, cancel, delete, stop and the series changes
 * are kept per box while the stand-in runs, and a schedule whose airing has ended becomes a
 * recording. Storage use is computed from the recordings' minutes. Part of the back-end stand-in
 * (see BackendStandIn).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class DvrService {

    /** How far ahead a series recording schedules its episodes. */
    static final long SERIES_AHEAD_SECONDS = 6 * 3600L;

    static class DvrData {
        long defaultCapacityKb;
        Map<String, Integer> kbPerMinute;
        Options defaultSeriesOptions;
        Map<String, BoxData> boxes;
    }

    static class BoxData {
        long capacityKb;
        List<Entry> recorded, scheduled;
        List<SeriesEntry> series;
    }

    /** A programme of a channel: recorded daysAgo days before now, or scheduled hoursAhead from now. */
    static class Entry {
        String channel, programId;
        int daysAgo, hoursAhead;
    }

    static class SeriesEntry {
        String channel, seriesId;
        Options options;
    }

    /** Series options, paddings in seconds. */
    static class Options {
        int hardStartPadSeconds, hardEndPadSeconds, keepUntil, keepAtMost, airtimeDomain, channelDomain,
                episodeRecordType;

        Options copy() {
            Options o = new Options();
            o.hardStartPadSeconds = hardStartPadSeconds;
            o.hardEndPadSeconds = hardEndPadSeconds;
            o.keepUntil = keepUntil;
            o.keepAtMost = keepAtMost;
            o.airtimeDomain = airtimeDomain;
            o.channelDomain = channelDomain;
            o.episodeRecordType = episodeRecordType;
            return o;
        }
    }

    /** One airing of a channel: a recording, a schedule, or the airing a series starts from. */
    static class Item {
        String id;
        LineupService.Channel channel;
        Airings.Airing airing;
        long recordStart, recordEnd;
        String seriesScheduleId;
    }

    static class Series {
        String id, seriesId;
        LineupService.Channel channel;
        Airings.Airing first;
        Options options;
        int priority;
    }

    /** What one DVR box holds. */
    static class Box {
        final String stbId;
        final LineupService.Region region;
        final long capacityKb;
        final List<Item> recordings = new ArrayList<>();
        final List<Item> schedules = new ArrayList<>();
        final List<Series> series = new ArrayList<>();
        /** Folder ids by series id, so a folder keeps its id while it exists. */
        final Map<String, String> folders = new LinkedHashMap<>();

        Box(String stbId, LineupService.Region region, long capacityKb) {
            this.stbId = stbId;
            this.region = region;
            this.capacityKb = capacityKb;
        }
    }

    private final DvrData data;
    private final Airings listings;
    private final LineupService.Lineups lineups;
    private final AccountService accounts;
    private final Map<String, Box> boxes = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(5001);

    DvrService(File dataDir, AccountService accounts, Airings listings) throws IOException {
        this.data = BackendStandIn.readJson(dataDir, "dvr.json", DvrData.class);
        this.lineups = BackendStandIn.readJson(dataDir, "lineups.json", LineupService.Lineups.class);
        this.accounts = accounts;
        this.listings = listings;
    }

    boolean handle(BackendStandIn.Request r) throws IOException {
        if (r.path.equals("/rdvr")) {
            return "POST".equals(r.method) && remoteDvr(r);
        }
        Matcher m = Pattern.compile("/cerebro/v1/dvr/([^/]+)/(recording|schedule|series|storageInfo)(?:/(.*))?")
                .matcher(r.path);
        if (!m.matches()) {
            return false;
        }
        Box box = box(BackendStandIn.Request.decode(m.group(1)));
        if (box == null) {
            r.json(404, BackendStandIn.error("404", "No DVR set-top box " + m.group(1)));
            return true;
        }
        String[] rest = m.group(3) == null || m.group(3).isEmpty() ? new String[0] : m.group(3).split("/");
        for (int i = 0; i < rest.length; i++) {
            rest[i] = BackendStandIn.Request.decode(rest[i]);
        }
        synchronized (box) {
            settle(box);
            switch (m.group(2)) {
                case "recording":
                    return recording(r, box, rest);
                case "schedule":
                    return schedule(r, box, rest);
                case "series":
                    return series(r, box, rest);
                default:
                    if (!"GET".equals(r.method) || rest.length > 0) {
                        return false;
                    }
                    r.json(200, storageInfo(box));
                    return true;
            }
        }
    }

    // ---- recordings ------------------------------------------------------------------------

    // GET recording (GetRecordedListCmd), GET recording/active (GetActiveRecordingCmd),
    // GET recording/{id} (GetRecordedFolderListCmd), DELETE recording/{id} and
    // DELETE recording/{id}/active (DvrAPI delete and stop)
    private boolean recording(BackendStandIn.Request r, Box box, String[] rest) throws IOException {
        if ("GET".equals(r.method) && rest.length == 0) {
            r.json(200, recordingList(box));
        } else if ("GET".equals(r.method) && rest.length == 1 && rest[0].equals("active")) {
            r.json(200, activeRecordings(box));
        } else if ("GET".equals(r.method) && rest.length == 1) {
            List<Item> items = folderOrRecording(box, rest[0]);
            if (items.isEmpty()) {
                r.json(404, BackendStandIn.error("404", "No recording " + rest[0]));
                return true;
            }
            // the folder (or the one recording) as the only root, its episodes as its children
            JsonObject root = recordingJson(items.get(0), r.base());
            if (items.size() > 1 || !rest[0].equals(items.get(0).id)) {
                root.addProperty("id", rest[0]);
            }
            JsonArray children = new JsonArray();
            for (Item item : items) {
                children.add(recordingJson(item, r.base()));
            }
            root.add("recordings", children);
            JsonArray roots = new JsonArray();
            roots.add(root);
            JsonObject body = new JsonObject();
            body.addProperty("recordingItemCount", 1);
            body.add("recordingItems", roots);
            r.json(200, body);
        } else if ("DELETE".equals(r.method) && rest.length == 1) {
            List<Item> items = folderOrRecording(box, rest[0]);
            if (items.isEmpty()) {
                r.json(404, BackendStandIn.error("404", "No recording " + rest[0]));
                return true;
            }
            box.recordings.removeAll(items);
            r.json(200, status("Deleted " + items.size() + " recording(s)"));
        } else if ("DELETE".equals(r.method) && rest.length == 2 && rest[1].equals("active")) {
            Item active = find(box.schedules, rest[0]);
            long now = now();
            if (active == null || active.recordStart > now) {
                r.json(404, BackendStandIn.error("404", "No active recording " + rest[0]));
                return true;
            }
            box.schedules.remove(active);
            active.recordEnd = now;
            box.recordings.add(active);
            r.json(200, status("Stopped recording " + active.id));
        } else {
            return false;
        }
        return true;
    }

    /** The recordings of a folder id, or the one recording with this id; newest first. */
    private static List<Item> folderOrRecording(Box box, String id) {
        List<Item> items = new ArrayList<>();
        for (Map.Entry<String, String> folder : box.folders.entrySet()) {
            if (folder.getValue().equals(id)) {
                for (Item item : box.recordings) {
                    if (folder.getKey().equals(item.airing.programme.seriesId)) {
                        items.add(item);
                    }
                }
            }
        }
        Item one = find(box.recordings, id);
        if (items.isEmpty() && one != null) {
            items.add(one);
        }
        items.sort(NEWEST_FIRST);
        return items;
    }

    /** {recordingItemCount, recordingItems}: newest first; a series recorded twice or more is a folder. */
    private JsonObject recordingList(Box box) {
        Map<String, List<Item>> bySeries = new LinkedHashMap<>();
        List<Item> sorted = new ArrayList<>(box.recordings);
        sorted.sort(NEWEST_FIRST);
        for (Item item : sorted) {
            String seriesId = item.airing.programme.seriesId;
            String key = seriesId == null || seriesId.isEmpty() ? "#" + item.id : seriesId;
            bySeries.computeIfAbsent(key, k -> new ArrayList<>()).add(item);
        }
        JsonArray items = new JsonArray();
        for (Map.Entry<String, List<Item>> group : bySeries.entrySet()) {
            List<Item> episodes = group.getValue();
            JsonObject json = recordingJson(episodes.get(0), null);
            if (episodes.size() > 1) {
                json.addProperty("id", box.folders.computeIfAbsent(group.getKey(),
                        k -> String.valueOf(nextId.getAndIncrement())));
                JsonArray children = new JsonArray();
                for (Item episode : episodes) {
                    children.add(recordingJson(episode, null));
                }
                json.add("recordings", children);
            }
            items.add(json);
        }
        JsonObject body = new JsonObject();
        body.addProperty("recordingItemCount", items.size());
        body.add("recordingItems", items);
        return body;
    }

    private JsonObject recordingJson(Item item, String base) {
        Airings.Programme p = item.airing.programme;
        JsonObject json = new JsonObject();
        json.addProperty("id", item.id);
        json.addProperty("channelId", item.channel.fsid);
        json.addProperty("channelName", item.channel.name);
        json.addProperty("channelNumber", String.valueOf(item.channel.number));
        json.addProperty("programId", p.programId);
        json.addProperty("durationSeconds", item.recordEnd - item.recordStart);
        json.addProperty("hardEndPadSeconds", "0");
        json.addProperty("hardStartPadSeconds", "0");
        json.addProperty("keepUntil", "0");
        json.addProperty("state", "3");
        json.addProperty("startTimestamp", item.airing.start);
        json.addProperty("endTimestamp", item.airing.end);
        json.addProperty("softStartPadSeconds", "0");
        json.addProperty("startReason", "scheduled");
        json.addProperty("stopReason", item.recordEnd < item.airing.end ? "stopped" : "completed");
        json.addProperty("recordStartTimestamp", item.recordStart);
        json.addProperty("recordEndTimestamp", item.recordEnd);
        json.addProperty("airDate", date(item.airing.start));
        json.addProperty("utcKeepUtilDate", "");
        json.addProperty("programName", p.title);
        json.addProperty("episodeTitle", p.episodeTitle == null ? "" : p.episodeTitle);
        json.addProperty("description", p.description);
        return json;
    }

    /** {recordingItemCount, recordingItems}: the schedules recording now. */
    private static JsonObject activeRecordings(Box box) {
        JsonArray items = new JsonArray();
        long now = now();
        for (Item item : box.schedules) {
            if (item.recordStart <= now) {
                JsonObject json = new JsonObject();
                json.addProperty("id", item.id);
                json.addProperty("recordingCount", 1);
                json.addProperty("programId", item.airing.programme.programId);
                json.addProperty("programName", item.airing.programme.title);
                json.addProperty("channelNumber", item.channel.number);
                json.addProperty("channelName", item.channel.name);
                json.addProperty("state", "2");
                json.addProperty("recordStartTimestamp", item.recordStart);
                json.addProperty("recordEndTimestamp", item.recordEnd);
                json.addProperty("pid", item.airing.programme.programId);
                items.add(json);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("recordingItemCount", items.size());
        body.add("recordingItems", items);
        return body;
    }

    /** {storageInfo} in Kb, the used share computed from the recordings' minutes and their channels' definition. */
    private JsonObject storageInfo(Box box) {
        long sdKb = 0;
        long hdKb = 0;
        for (Item item : box.recordings) {
            long minutes = (item.recordEnd - item.recordStart + 59) / 60;
            if (item.channel.hd) {
                hdKb += minutes * data.kbPerMinute.get("hd");
            } else {
                sdKb += minutes * data.kbPerMinute.get("sd");
            }
        }
        long usedKb = sdKb + hdKb;
        long availableKb = Math.max(0, box.capacityKb - usedKb);
        JsonObject info = new JsonObject();
        info.addProperty("availableKb", availableKb);
        info.addProperty("usedKb", usedKb);
        info.addProperty("usedSdKb", sdKb);
        info.addProperty("usedHdKb", hdKb);
        info.addProperty("availableSdSeconds", availableKb / data.kbPerMinute.get("sd") * 60);
        info.addProperty("usedSdSeconds", sdKb / data.kbPerMinute.get("sd") * 60);
        info.addProperty("availableHdSeconds", availableKb / data.kbPerMinute.get("hd") * 60);
        info.addProperty("usedHdSeconds", hdKb / data.kbPerMinute.get("hd") * 60);
        info.addProperty("capacityKb", box.capacityKb);
        JsonObject body = new JsonObject();
        body.add("storageInfo", info);
        return body;
    }

    // ---- schedules -------------------------------------------------------------------------

    // GET schedule (GetScheduleListWDetailsCmd), POST schedule (DvrAPI record: form programId,
    // channelId, channelNumber, startTimestamp, endTimestamp, seriesId), DELETE schedule/{id}
    // (DvrAPI cancel: the schedule's id, or the programme id of the details screen)
    private boolean schedule(BackendStandIn.Request r, Box box, String[] rest) throws IOException {
        if ("GET".equals(r.method) && rest.length == 0) {
            JsonArray schedules = new JsonArray();
            List<Item> sorted = new ArrayList<>(box.schedules);
            sorted.sort(Comparator.comparingLong(i -> i.airing.start));
            for (Item item : sorted) {
                schedules.add(scheduleJson(item));
            }
            JsonObject body = new JsonObject();
            body.addProperty("scheduleCount", schedules.size());
            body.add("schedules", schedules);
            r.json(200, body);
        } else if ("POST".equals(r.method) && rest.length == 0) {
            Item item = airingOf(r, box);
            if (item == null) {
                return true;
            }
            Item same = scheduled(box, item);
            if (same == null) {
                item.id = String.valueOf(nextId.getAndIncrement());
                box.schedules.add(item);
                same = item;
            }
            r.json(200, scheduleJson(same));
        } else if ("DELETE".equals(r.method) && rest.length == 1) {
            Item item = find(box.schedules, rest[0]);
            if (item == null) {
                for (Item i : box.schedules) {
                    if (i.airing.programme.programId.equals(rest[0]) && (item == null || i.airing.start < item.airing.start)) {
                        item = i;
                    }
                }
            }
            if (item == null) {
                r.json(404, BackendStandIn.error("404", "No schedule " + rest[0]));
                return true;
            }
            box.schedules.remove(item);
            r.json(200, status("Cancelled schedule " + item.id));
        } else {
            return false;
        }
        return true;
    }

    private static JsonObject scheduleJson(Item item) {
        Airings.Programme p = item.airing.programme;
        JsonObject json = new JsonObject();
        json.addProperty("id", item.id);
        json.addProperty("programId", p.programId);
        json.addProperty("seriesId", p.seriesId == null ? "" : p.seriesId);
        json.addProperty("seriesScheduleId", item.seriesScheduleId == null ? "" : item.seriesScheduleId);
        json.addProperty("programName", p.title);
        json.addProperty("channelNumber", item.channel.number);
        json.addProperty("channelName", item.channel.name);
        json.addProperty("rating", 0);
        json.addProperty("hasConflict", false);
        // 1 scheduled, 2 recording now
        json.addProperty("state", item.recordStart <= now() ? "2" : "1");
        json.addProperty("description", p.description);
        json.addProperty("castInfo", "");
        json.addProperty("releaseYear", p.releaseYear == null ? "" : p.releaseYear);
        json.addProperty("seasonNumber", "");
        json.addProperty("episodeNumber", "");
        json.addProperty("episodeTitle", p.episodeTitle == null ? "" : p.episodeTitle);
        json.addProperty("channelId", item.channel.fsid);
        json.addProperty("startTimestamp", item.airing.start);
        json.addProperty("endTimestamp", item.airing.end);
        return json;
    }

    /**
     * The airing that a record or series request names by its channel and start time (form
     * channelId and startTimestamp); answers 400 itself and gives null when there is none or it
     * has ended.
     */
    private Item airingOf(BackendStandIn.Request r, Box box) throws IOException {
        LineupService.Channel channel = channel(box, r.param("channelId"));
        if (channel == null) {
            channel = channel(box, r.param("channelNumber"));
        }
        long start;
        try {
            start = Long.parseLong(String.valueOf(r.param("startTimestamp")));
        } catch (NumberFormatException e) {
            start = -1;
        }
        Airings.Airing airing = channel == null || start < 0 ? null : listings.airingAt(channel.callLetters, start);
        if (airing == null) {
            r.json(400, BackendStandIn.error("400", "No programme on channel " + r.param("channelId")
                    + " at " + r.param("startTimestamp")));
            return null;
        }
        if (airing.end <= now()) {
            r.json(400, BackendStandIn.error("400", airing.programme.title + " has ended"));
            return null;
        }
        Item item = new Item();
        item.channel = channel;
        item.airing = airing;
        item.recordStart = airing.start;
        item.recordEnd = airing.end;
        return item;
    }

    private static Item scheduled(Box box, Item item) {
        for (Item i : box.schedules) {
            if (i.channel == item.channel && i.airing.start == item.airing.start) {
                return i;
            }
        }
        return null;
    }

    // ---- series ----------------------------------------------------------------------------

    // GET series (GetSeriesListCmd), GET series/default/options (GetStbSeriesScheduleOptionsCmd),
    // GET series/{id}/options (GetProgramSeriesScheduleOptionsCmd), POST series (DvrAPI series:
    // the airing as for a schedule, seriesId and the options), PUT series/{id} (options),
    // PUT series/{id}/priority/{n}, DELETE series/{id}
    private boolean series(BackendStandIn.Request r, Box box, String[] rest) throws IOException {
        if ("GET".equals(r.method) && rest.length == 0) {
            JsonArray list = new JsonArray();
            for (Series s : box.series) {
                list.add(seriesJson(box, s));
            }
            JsonObject body = new JsonObject();
            body.add("series", list);
            body.addProperty("seriesCount", list.size());
            r.json(200, body);
        } else if ("GET".equals(r.method) && rest.length == 2 && rest[1].equals("options")) {
            Options options = rest[0].equals("default") ? data.defaultSeriesOptions : null;
            Series s = findSeries(box, rest[0]);
            if (s != null) {
                options = s.options;
            }
            if (options == null) {
                r.json(404, BackendStandIn.error("404", "No series " + rest[0]));
                return true;
            }
            JsonObject body = new JsonObject();
            body.add("seriesScheduleOptions", new com.google.gson.Gson().toJsonTree(options));
            r.json(200, body);
        } else if ("POST".equals(r.method) && rest.length == 0) {
            Item item = airingOf(r, box);
            if (item == null) {
                return true;
            }
            String seriesId = item.airing.programme.seriesId;
            if (seriesId == null || seriesId.isEmpty()) {
                r.json(400, BackendStandIn.error("400", item.airing.programme.title + " is not a series"));
                return true;
            }
            Series s = null;
            for (Series each : box.series) {
                if (each.seriesId.equals(seriesId) && each.channel == item.channel) {
                    s = each;
                }
            }
            if (s == null) {
                s = new Series();
                s.id = String.valueOf(nextId.getAndIncrement());
                s.seriesId = seriesId;
                s.channel = item.channel;
                s.first = item.airing;
                s.options = options(r, data.defaultSeriesOptions);
                box.series.add(s);
            }
            scheduleEpisodes(box, s);
            r.json(200, seriesJson(box, s));
        } else if ("PUT".equals(r.method) && (rest.length == 1 || rest.length == 3 && rest[1].equals("priority"))) {
            Series s = findSeries(box, rest[0]);
            if (s == null) {
                r.json(404, BackendStandIn.error("404", "No series " + rest[0]));
                return true;
            }
            if (rest.length == 3) {
                try {
                    s.priority = Integer.parseInt(rest[2]);
                } catch (NumberFormatException e) {
                    r.json(400, BackendStandIn.error("400", "Priority must be a number"));
                    return true;
                }
            } else {
                s.options = options(r, s.options);
            }
            r.json(200, seriesJson(box, s));
        } else if ("DELETE".equals(r.method) && rest.length == 1) {
            Series s = findSeries(box, rest[0]);
            if (s == null) {
                r.json(404, BackendStandIn.error("404", "No series " + rest[0]));
                return true;
            }
            box.series.remove(s);
            box.schedules.removeIf(i -> s.id.equals(i.seriesScheduleId) && i.recordStart > now());
            r.json(200, status("Cancelled series " + s.id));
        } else {
            return false;
        }
        return true;
    }

    /** The series with this id, or the series that scheduled the schedule with this id. */
    private static Series findSeries(Box box, String id) {
        Item episode = find(box.schedules, id);
        for (Series s : box.series) {
            if (s.id.equals(id) || episode != null && s.id.equals(episode.seriesScheduleId)) {
                return s;
            }
        }
        return null;
    }

    /** The form's options over the given ones (paddings in seconds, as DvrAPI sends them). */
    private static Options options(BackendStandIn.Request r, Options base) {
        Options o = base.copy();
        o.keepUntil = number(r.param("keepUntil"), o.keepUntil);
        o.airtimeDomain = number(r.param("airtimeDomain"), o.airtimeDomain);
        o.channelDomain = number(r.param("channelDomain"), o.channelDomain);
        o.keepAtMost = number(r.param("keepAtMost"), o.keepAtMost);
        o.episodeRecordType = number(r.param("episodeRecordType"), o.episodeRecordType);
        o.hardStartPadSeconds = number(r.param("hardStartPadding"), o.hardStartPadSeconds);
        o.hardEndPadSeconds = number(r.param("hardEndingPadding"), o.hardEndPadSeconds);
        return o;
    }

    private static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Schedules the series' episodes on its channel that start within SERIES_AHEAD_SECONDS. */
    private void scheduleEpisodes(Box box, Series s) {
        long now = now();
        for (Airings.Airing airing : listings.airings(s.channel.callLetters, now, now + SERIES_AHEAD_SECONDS)) {
            if (airing.start < now || !s.seriesId.equals(airing.programme.seriesId)) {
                continue;
            }
            Item item = new Item();
            item.channel = s.channel;
            item.airing = airing;
            item.recordStart = airing.start;
            item.recordEnd = airing.end;
            item.seriesScheduleId = s.id;
            if (scheduled(box, item) == null) {
                item.id = String.valueOf(nextId.getAndIncrement());
                box.schedules.add(item);
            }
        }
    }

    private static JsonObject seriesJson(Box box, Series s) {
        int recorded = 0;
        for (Item item : box.recordings) {
            if (s.seriesId.equals(item.airing.programme.seriesId)) {
                recorded++;
            }
        }
        Airings.Programme p = s.first.programme;
        JsonObject json = new JsonObject();
        json.addProperty("id", s.id);
        json.addProperty("seriesId", s.seriesId);
        json.addProperty("seriesScheduleId", s.id);
        json.addProperty("programId", p.programId);
        json.addProperty("programName", p.title);
        // 0 a TV show
        json.addProperty("showType", "movie".equals(p.type) ? "1" : "0");
        json.addProperty("channelId", s.channel.fsid);
        json.addProperty("channelName", s.channel.name);
        json.addProperty("channelNumber", String.valueOf(s.channel.number));
        json.addProperty("startTimestamp", s.first.start);
        json.addProperty("recordingCount", recorded);
        json.addProperty("state", "1");
        json.addProperty("frequency", "daily");
        json.addProperty("priority", String.valueOf(s.priority));
        json.addProperty("channelDomain", String.valueOf(s.options.channelDomain));
        json.addProperty("airtimeDomain", String.valueOf(s.options.airtimeDomain));
        json.addProperty("keepAtMost", String.valueOf(s.options.keepAtMost));
        json.addProperty("keepUntil", String.valueOf(s.options.keepUntil));
        json.addProperty("hardStartPadSeconds", String.valueOf(s.options.hardStartPadSeconds));
        json.addProperty("hardEndPadSeconds", String.valueOf(s.options.hardEndPadSeconds));
        return json;
    }

    // ---- remote DVR (RDVR_URL) -------------------------------------------------------------

    // POST {RDVR_URL} <brewPage><opname>getDvrSeriesList</opname>...<stbId>..</stbId></brewPage>
    // (command.impl.GetSeriesListCmd, read by DvrDataXMLHandler) and
    // <brewPage><opname>setDvrDisplayName</opname><name>..</name>...<stbId>..</stbId></brewPage>
    // (SettopBoxFragment's rename, read by STBDataXMLHandler)
    private boolean remoteDvr(BackendStandIn.Request r) throws IOException {
        String op = tag(r.body, "opname");
        String stbId = tag(r.body, "stbId");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><brewPage>");
        if (op.equals("setDvrDisplayName")) {
            String name = tag(r.body, "name").trim();
            AccountService.SetTopBox stb = accounts.box(stbId);
            if (stb == null || name.isEmpty()) {
                xml.append("<result code=\"1\" msg=\"").append(stb == null ? "Unknown set-top box" : "Empty name")
                        .append("\"/>");
            } else {
                stb.display = name;
                xml.append("<result code=\"0\" msg=\"Renamed\"/>");
            }
        } else if (op.equals("getDvrSeriesList")) {
            Box box = box(stbId);
            if (box == null) {
                xml.append("<result code=\"1\" msg=\"Unknown DVR set-top box\"/>");
            } else {
                xml.append("<result code=\"0\"/>");
                synchronized (box) {
                    settle(box);
                    for (Series s : box.series) {
                        Airings.Programme p = s.first.programme;
                        xml.append("<prg ch=\"").append(s.channel.number)
                                .append("\" chnam=\"").append(escape(s.channel.name))
                                .append("\" fios=\"").append(escape(p.programId))
                                .append("\" nam=\"").append(escape(p.title))
                                .append("\" desc=\"").append(escape(p.description))
                                .append("\" serie=\"").append(escape(s.seriesId))
                                .append("\" pvr=\"").append(s.id)
                                .append("\" stn=\"").append(escape(s.channel.fsid))
                                .append("\" str=\"").append(s.first.start)
                                .append("\" end=\"").append(s.first.end)
                                .append("\" seriesType=\"").append("movie".equals(p.type) ? "1" : "0")
                                .append("\" flag=\"\" flagMask=\"\"/>");
                    }
                }
            }
        } else {
            return false;
        }
        xml.append("</brewPage>");
        r.send(200, "text/xml; charset=utf-8", xml.toString());
        return true;
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + name + ">", Pattern.DOTALL)
                .matcher(xml);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&") : "";
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    // ---- boxes -----------------------------------------------------------------------------

    /** The DVR box with this id, first built from the data file; null for an unknown or non-DVR box. */
    private Box box(String stbId) {
        AccountService.SetTopBox stb = accounts.box(stbId);
        AccountService.Account owner = accounts.ownerOfBox(stbId);
        if (stb == null || !stb.dvr || owner == null || !lineups.regions.containsKey(owner.regionId)) {
            return null;
        }
        return boxes.computeIfAbsent(stbId, id -> load(id, lineups.regions.get(owner.regionId)));
    }

    private Box load(String stbId, LineupService.Region region) {
        BoxData boxData = data.boxes.get(stbId);
        Box box = new Box(stbId, region, boxData == null ? data.defaultCapacityKb : boxData.capacityKb);
        if (boxData == null) {
            return box;
        }
        long now = now();
        for (Entry e : boxData.recorded) {
            LineupService.Channel channel = channel(box, e.channel);
            // the last airing of the programme that ended daysAgo days before now
            Airings.Airing airing = channel == null ? null
                    : listings.last(channel.callLetters, e.programId, now - e.daysAgo * 86400L);
            if (airing != null) {
                Item item = new Item();
                item.id = String.valueOf(nextId.getAndIncrement());
                item.channel = channel;
                item.airing = airing;
                item.recordStart = airing.start;
                item.recordEnd = airing.end;
                box.recordings.add(item);
            }
        }
        for (Entry e : boxData.scheduled) {
            LineupService.Channel channel = channel(box, e.channel);
            // the next airing of the programme that starts hoursAhead hours from now or later
            Airings.Airing airing = channel == null ? null
                    : listings.next(channel.callLetters, e.programId, now + e.hoursAhead * 3600L);
            if (airing != null) {
                Item item = new Item();
                item.id = String.valueOf(nextId.getAndIncrement());
                item.channel = channel;
                item.airing = airing;
                item.recordStart = airing.start;
                item.recordEnd = airing.end;
                box.schedules.add(item);
            }
        }
        for (SeriesEntry e : boxData.series) {
            LineupService.Channel channel = channel(box, e.channel);
            Airings.Airing first = channel == null ? null : listings.firstOfSeries(channel.callLetters, e.seriesId, now);
            if (first != null) {
                Series s = new Series();
                s.id = String.valueOf(nextId.getAndIncrement());
                s.seriesId = e.seriesId;
                s.channel = channel;
                s.first = first;
                s.options = e.options == null ? data.defaultSeriesOptions.copy() : e.options;
                box.series.add(s);
                scheduleEpisodes(box, s);
            }
        }
        return box;
    }

    /** Moves the schedules whose airing has ended into the recordings. */
    private static void settle(Box box) {
        long now = now();
        for (Item item : new ArrayList<>(box.schedules)) {
            if (item.recordEnd <= now) {
                box.schedules.remove(item);
                box.recordings.add(item);
            }
        }
    }

    /** The box region's channel with this id, DVR id, fsid, call letters or number. */
    private static LineupService.Channel channel(Box box, String key) {
        if (key == null) {
            return null;
        }
        for (LineupService.Channel c : box.region.channels) {
            if (key.equals(c.id) || key.equals(c.dvrChannelId) || key.equals(c.fsid) || key.equals(c.tmsId)
                    || key.equalsIgnoreCase(c.callLetters) || key.equals(String.valueOf(c.number))) {
                return c;
            }
        }
        return null;
    }

    private static Item find(List<Item> items, String id) {
        for (Item item : items) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static final Comparator<Item> NEWEST_FIRST =
            Collections.reverseOrder(Comparator.comparingLong(i -> i.recordStart));

    private static JsonObject status(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("statusCode", "0");
        body.addProperty("statusReason", message);
        return body;
    }

    private static String date(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(seconds * 1000L));
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }
}
