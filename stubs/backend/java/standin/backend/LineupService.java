/*
 * Stand-in for the live TV lineup service: the channel list of a service region, from
 * stubs/backend/data/lineups.json. Part of the back-end stand-in (see BackendStandIn).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class LineupService {

    static class Lineups {
        Map<String, Region> regions;
    }

    static class Region {
        String name;
        List<Channel> channels;
    }

    static class Channel {
        String id, dvrChannelId, tmsId, epgId, callLetters, name, fsid, afsid, description;
        int number;
        boolean hd, outOfHome, drm;
        // the data file's key is "package", a Java keyword
        @SerializedName("package") String pkg;
    }

    private final Lineups lineups;

    LineupService(File dataDir) throws IOException {
        lineups = BackendStandIn.readJson(dataDir, "lineups.json", Lineups.class);
    }

    boolean hasRegion(String regionId) {
        return regionId != null && lineups.regions.containsKey(regionId);
    }

    Region region(String regionId) {
        return lineups.regions.get(regionId);
    }

    /** The DVR channel ids of the region's channels that belong to one of the given packages. */
    List<String> subscribedChannelIds(String regionId, List<String> packages) {
        List<String> ids = new ArrayList<>();
        if (hasRegion(regionId)) {
            for (Channel channel : lineups.regions.get(regionId).channels) {
                if (packages.contains(channel.pkg)) {
                    ids.add(channel.dvrChannelId);
                }
            }
        }
        return ids;
    }

    boolean handle(BackendStandIn.Request request) throws IOException {
        // GET /cerebro/v1/live/{regionId}/channel (ChannelRepo.loadEpgChannels)
        String[] parts = request.segmentsAfter("/cerebro/v1/live/");
        if (!"GET".equals(request.method) || parts.length != 2 || !"channel".equals(parts[1])) {
            return false;
        }
        if (!hasRegion(parts[0])) {
            request.json(404, BackendStandIn.error("404", "Unknown service region " + parts[0]));
            return true;
        }
        request.json(200, channelList(request.base(), lineups.regions.get(parts[0])));
        return true;
    }

    JsonObject channelList(String base, Region region) {
        JsonArray channels = new JsonArray();
        int min = Integer.MAX_VALUE;
        int max = 0;
        for (Channel c : region.channels) {
            JsonObject qualifiers = new JsonObject();
            qualifiers.addProperty("HD", c.hd ? "Y" : "N");
            qualifiers.addProperty("PPV", "N");
            qualifiers.addProperty("ADULT", "N");
            qualifiers.addProperty("liveTv", true);
            qualifiers.addProperty("inHome", true);
            qualifiers.addProperty("outOfHome", c.outOfHome);
            qualifiers.addProperty("ea", false);
            qualifiers.addProperty("tvc", false);
            qualifiers.addProperty("playOnVms", false);
            qualifiers.addProperty("dma", false);

            JsonObject channel = new JsonObject();
            channel.addProperty("id", c.id);
            channel.addProperty("dvrChannelId", c.dvrChannelId);
            channel.addProperty("tmsId", c.tmsId);
            channel.addProperty("epgId", c.epgId);
            channel.addProperty("channelCallLetters", c.callLetters);
            channel.addProperty("channelName", c.name);
            channel.addProperty("channelNumber", c.number);
            channel.addProperty("fsid", c.fsid);
            channel.addProperty("afsid", c.afsid);
            channel.addProperty("description", c.description);
            channel.addProperty("subscribed", false);
            channel.addProperty("logoUrl", base + "/images/logos/" + c.callLetters + ".png");
            channel.add("mobileQualifier", qualifiers);
            channels.add(channel);
            min = Math.min(min, c.number);
            max = Math.max(max, c.number);
        }
        long hour = System.currentTimeMillis() / 3600000L * 3600L;
        JsonObject metadata = new JsonObject();
        metadata.addProperty("channelCount", region.channels.size());
        metadata.addProperty("lineupCount", region.channels.size());
        metadata.addProperty("startChannel", min);
        metadata.addProperty("endChannel", max);
        metadata.addProperty("minChannel", min);
        metadata.addProperty("maxChannel", max);
        metadata.addProperty("startTimestamp", hour);
        metadata.addProperty("endTimestamp", hour + 24 * 3600L);

        JsonObject body = new JsonObject();
        body.add("metadata", metadata);
        body.add("channels", channels);
        body.addProperty("statusCode", "0");
        body.addProperty("statusReason", region.name);
        return body;
    }
}
