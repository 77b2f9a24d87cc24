/*
 * Stand-in for the back ends of the bundled set-top box content library (com.cytetor.core): the
 * client configuration with its language strings, the BlackFish sign-in, the upgrade check, and
 * the Tribune-style channel map, schedule and programme search of a lineup. Configuration values
 * come from stubs/backend/data/cytetor.json, sign-ins from accounts.json, the lineups from
 * lineups.json and the programmes from the guide's listings (Airings). Part of the back-end
 * stand-in (see BackendStandIn); every address in its answers points back at the stand-in.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

class CytetorService {

    static class Settings {
        List<String> clientVersions;
        String ownerUid, companyName, companyPhone, disabledContentColor;
        int pageSize;
        Map<String, Map<String, JsonObject>> strings;
        Map<String, Upgrade> upgrade;
    }

    static class Upgrade {
        String version, force, message;
    }

    private final Settings settings;
    private final AccountService accounts;
    private final LineupService lineups;
    private final Airings airings;
    /** When the configuration was loaded: its Last-Modified. */
    private final long loadedAt = System.currentTimeMillis() / 1000 * 1000;

    CytetorService(File dataDir, AccountService accounts, LineupService lineups, Airings airings) throws IOException {
        this.settings = BackendStandIn.readJson(dataDir, "cytetor.json", Settings.class);
        this.accounts = accounts;
        this.lineups = lineups;
        this.airings = airings;
    }

    boolean handle(BackendStandIn.Request r) throws IOException {
        String[] parts = r.segmentsAfter("/cytetor/");
        switch (parts[0]) {
            case "config": // HEAD and GET /cytetor/config/{lineupId} (CytetorConfigurationManager)
                if (parts.length != 2 || !lineups.hasRegion(parts[1])) {
                    return false;
                }
                r.exchange.getResponseHeaders().set("Last-Modified", httpDate(loadedAt));
                if ("HEAD".equals(r.method)) {
                    r.exchange.sendResponseHeaders(200, -1);
                } else {
                    r.json(200, configuration(r.base(), parts[1]));
                }
                return true;
            case "strings": // GET /cytetor/strings/{language}/{sdk|app}
                JsonObject strings = parts.length == 3 && settings.strings.containsKey(parts[1])
                        ? settings.strings.get(parts[1]).get(parts[2]) : null;
                if (strings == null) {
                    return false;
                }
                r.json(200, strings);
                return true;
            case "login": // POST /cytetor/login, form username&password&owner_uid&format=JSON (BlackFish)
                login(r);
                return true;
            case "upgrade": // GET /cytetor/upgrade/{android|stb} (CytetorSDK.checkForUpgrade)
                Upgrade upgrade = parts.length == 2 ? settings.upgrade.get(parts[1]) : null;
                if (upgrade == null) {
                    return false;
                }
                r.json(200, upgradeList(parts[1].equals("stb"), upgrade));
                return true;
            case "epg": // the Tribune-style listings of the configuration's query server
                return epg(r, parts);
            default:
                return false;
        }
    }

    private JsonObject configuration(String base, String lineupId) {
        JsonObject epg = new JsonObject();
        epg.addProperty("provider", "tribune");
        epg.addProperty("query_server", base + "/cytetor/epg");
        epg.addProperty("tribune_lineup_id", lineupId);
        epg.addProperty("image_server_base_url", base + "/images/");

        JsonArray languages = new JsonArray();
        for (String name : settings.strings.keySet()) {
            JsonObject language = new JsonObject();
            language.addProperty("name", name);
            language.addProperty("default", languages.size() == 0);
            language.addProperty("sdk_strings_url", base + "/cytetor/strings/" + name + "/sdk");
            language.addProperty("ref_app_strings_url", base + "/cytetor/strings/" + name + "/app");
            languages.add(language);
        }
        JsonObject platforms = new JsonObject();
        for (String platform : new String[] {"android", "stb"}) {
            JsonObject settingsOf = new JsonObject();
            settingsOf.add("languages", languages);
            settingsOf.addProperty("start_bitrate", 1200000);
            settingsOf.addProperty("min_bitrate", 400000);
            settingsOf.addProperty("max_bitrate", 6000000);
            platforms.add(platform, settingsOf);
        }

        JsonObject environment = new JsonObject();
        environment.addProperty("name", lineups.region(lineupId).name);
        environment.addProperty("default", true);
        environment.addProperty("media_owner", settings.ownerUid);
        environment.addProperty("auth_base_url", base + "/cytetor/login");
        environment.addProperty("page_size", settings.pageSize);
        environment.addProperty("support_live_search", true);
        environment.addProperty("support_live_content", true);
        environment.addProperty("branding_company_name", settings.companyName);
        environment.addProperty("branding_company_phone", settings.companyPhone);
        environment.addProperty("disabled_content_color", settings.disabledContentColor);
        environment.add("epg_params", epg);
        environment.add("platforms", platforms);

        JsonArray versions = new JsonArray();
        settings.clientVersions.forEach(versions::add);
        JsonObject config = new JsonObject();
        config.add("client_version", versions);
        config.add("environment", environment);
        JsonArray configs = new JsonArray();
        configs.add(config);
        JsonObject body = new JsonObject();
        body.add("configs", configs);
        return body;
    }

    private void login(BackendStandIn.Request r) throws IOException {
        AccountService.Account account = accounts.findAccount(String.valueOf(r.param("username")));
        JsonObject body = new JsonObject();
        if (!settings.ownerUid.equals(r.param("owner_uid"))) {
            body.addProperty("authenticated", false);
            body.addProperty("message", "Unknown owner " + r.param("owner_uid"));
        } else if (account == null || !account.password.equals(r.param("password"))) {
            body.addProperty("authenticated", false);
            body.addProperty("message", "The user name or password is not correct");
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("user_token", UUID.randomUUID().toString().replace("-", ""));
            data.addProperty("primary", account.usi);
            data.addProperty("username", account.username);
            JsonObject response = new JsonObject();
            response.add("data", data);
            body.addProperty("authenticated", true);
            body.add("response", response);
        }
        r.json(200, body);
    }

    /** The version list that checkForUpgrade reads: m1-m3 for devices, m7-m9 for set-top boxes. */
    private static JsonObject upgradeList(boolean stb, Upgrade upgrade) {
        JsonObject media = new JsonObject();
        media.addProperty(stb ? "m7" : "m1", upgrade.version);
        media.addProperty(stb ? "m8" : "m2", upgrade.force);
        media.addProperty(stb ? "m9" : "m3", upgrade.message);
        JsonArray list = new JsonArray();
        list.add(media);
        JsonObject response = new JsonObject();
        response.add("medialist", list);
        JsonObject body = new JsonObject();
        body.add("response", response);
        return body;
    }

    private boolean epg(BackendStandIn.Request r, String[] parts) throws IOException {
        if (parts.length == 4 && "lineups".equals(parts[1]) && lineups.hasRegion(parts[2])) {
            if ("channels".equals(parts[3])) { // GET .../lineups/{id}/channels (TribuneChannelMapDataSource)
                r.json(200, channelMap(r.base(), parts[2]));
                return true;
            }
            if ("airings".equals(parts[3])) { // GET .../lineups/{id}/airings?startDateTime&hours (TribuneScheduleDataSource)
                Date start;
                try {
                    start = iso().parse(String.valueOf(r.param("startDateTime")));
                } catch (ParseException e) {
                    r.json(400, BackendStandIn.error("400", "startDateTime is yyyy-MM-dd'T'HH:mm'Z'"));
                    return true;
                }
                long hours = r.param("hours") == null ? 3 : Long.parseLong(r.param("hours"));
                r.json(200, airings(r.base(), parts[2], start.getTime(), start.getTime() + hours * 3600_000L));
                return true;
            }
        }
        if (parts.length == 3 && "programs".equals(parts[1]) && "search".equals(parts[2])
                && lineups.hasRegion(r.param("lineupId"))) { // GET .../programs/search?q&lineupId (TribuneSearchDataSource)
            r.json(200, search(r.base(), r.param("lineupId"), String.valueOf(r.param("q"))));
            return true;
        }
        return false;
    }

    private JsonArray channelMap(String base, String lineupId) {
        JsonArray channels = new JsonArray();
        for (LineupService.Channel c : lineups.region(lineupId).channels) {
            JsonObject image = new JsonObject();
            image.addProperty("uri", base + "/images/logos/" + c.callLetters + ".png");
            JsonObject channel = new JsonObject();
            channel.addProperty("stationId", c.tmsId);
            channel.addProperty("channel", String.valueOf(c.number));
            channel.addProperty("callSign", c.callLetters);
            channel.add("preferredImage", image);
            channel.add("airings", new JsonArray());
            channels.add(channel);
        }
        return channels;
    }

    private JsonArray airings(String base, String lineupId, long from, long to) {
        JsonArray airings = new JsonArray();
        for (LineupService.Channel c : lineups.region(lineupId).channels) {
            for (Airings.Airing slot : this.airings.airings(c.callLetters, from / 1000, to / 1000)) {
                JsonObject station = new JsonObject();
                station.addProperty("callSign", c.callLetters);
                JsonArray numbers = new JsonArray();
                numbers.add(String.valueOf(c.number));
                JsonObject airing = new JsonObject();
                airing.addProperty("startTime", iso().format(new Date(slot.start * 1000)));
                airing.addProperty("duration", slot.programme.minutes);
                airing.add("channels", numbers);
                airing.add("station", station);
                airing.add("program", program(base, slot.programme));
                airings.add(airing);
            }
        }
        return airings;
    }

    private JsonObject search(String base, String lineupId, String query) {
        JsonArray hits = new JsonArray();
        Set<String> seen = new HashSet<>();
        long now = System.currentTimeMillis() / 1000;
        for (LineupService.Channel c : lineups.region(lineupId).channels) {
            for (Airings.Airing slot : airings.airings(c.callLetters, now, now + 24 * 3600L)) {
                Airings.Programme a = slot.programme;
                String text = (a.title + " " + a.episodeTitle + " " + a.description).toLowerCase(Locale.ROOT);
                if (text.contains(query.toLowerCase(Locale.ROOT)) && seen.add(a.programId)) {
                    JsonObject hit = new JsonObject();
                    hit.add("program", program(base, a));
                    hits.add(hit);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("hitCount", hits.size());
        body.add("hits", hits);
        return body;
    }

    private static JsonObject program(String base, Airings.Programme a) {
        JsonObject image = new JsonObject();
        image.addProperty("uri", base + "/images/programs/" + a.programId + "_320x180.jpg");
        JsonObject program = new JsonObject();
        program.addProperty("tmsId", a.programId);
        // the library reads the root id as a number
        program.addProperty("rootId", String.valueOf(a.programId.hashCode() & 0x7fffffff));
        program.addProperty("title", a.title);
        program.addProperty("episodeTitle", a.episodeTitle == null ? "" : a.episodeTitle);
        program.addProperty("longDescription", a.description);
        program.add("preferredImage", image);
        return program;
    }

    private static SimpleDateFormat iso() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    private static String httpDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }
}
