/*
 * The airings of each channel, read from stubs/backend/data/listings.json: each channel's
 * programmes (by call letters) in airing order, repeating end to end from 1970-01-01 00:00 UTC.
 * Used by the guide, DVR, search, live and content-library stand-ins (see GuideService,
 * DvrService, SearchService, LiveService, CytetorService) to place a programme in time. Part of
 * the back-end stand-in (see BackendStandIn).
 */
package standin.backend;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class Airings {

    static class Data {
        Map<String, List<Programme>> channels;
    }

    static class Programme {
        String programId, title, type, category, rating, flags, seriesId, episodeTitle, description, releaseYear;
        int minutes;
    }

    /** One showing of a programme, start and end in Unix seconds. */
    static class Airing {
        final Programme programme;
        final long start, end;

        Airing(Programme programme, long start) {
            this.programme = programme;
            this.start = start;
            this.end = start + programme.minutes * 60L;
        }
    }

    private final Map<String, List<Programme>> channels;

    Airings(File dataDir) throws IOException {
        channels = BackendStandIn.readJson(dataDir, "listings.json", Data.class).channels;
    }

    /** The programmes of a channel, in airing order; empty for a channel with no listings. */
    List<Programme> programmes(String callLetters) {
        List<Programme> list = channels.get(callLetters);
        return list == null ? Collections.emptyList() : list;
    }

    /** Whether some channel's listings have the programme. */
    boolean lists(String programId) {
        for (List<Programme> list : channels.values()) {
            for (Programme p : list) {
                if (p.programId.equals(programId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The airing on the channel at this time, or null when the channel has no listings. */
    Airing airingAt(String callLetters, long time) {
        List<Programme> list = programmes(callLetters);
        long cycle = 0;
        for (Programme p : list) {
            cycle += p.minutes * 60L;
        }
        if (cycle == 0) {
            return null;
        }
        long start = Math.floorDiv(time, cycle) * cycle;
        for (Programme p : list) {
            if (time < start + p.minutes * 60L) {
                return new Airing(p, start);
            }
            start += p.minutes * 60L;
        }
        return null;
    }

    /** The airings on the channel that are on at some time from from to before to. */
    List<Airing> airings(String callLetters, long from, long to) {
        List<Airing> result = new ArrayList<>();
        Airing airing = airingAt(callLetters, from);
        while (airing != null && airing.start < to) {
            result.add(airing);
            airing = airingAt(callLetters, airing.end);
        }
        return result;
    }

    /** The last airing of the programme on the channel that ended by this time, within a day. */
    Airing last(String callLetters, String programId, long endedBy) {
        Airing found = null;
        for (Airing a : airings(callLetters, endedBy - 86400L, endedBy)) {
            if (a.programme.programId.equals(programId) && a.end <= endedBy) {
                found = a;
            }
        }
        return found;
    }

    /** The first airing of the programme on the channel that starts at this time or later, within a day. */
    Airing next(String callLetters, String programId, long from) {
        for (Airing a : airings(callLetters, from, from + 86400L)) {
            if (a.programme.programId.equals(programId) && a.start >= from) {
                return a;
            }
        }
        return null;
    }

    /** The first airing of the series on the channel that starts at this time or later, within a day. */
    Airing firstOfSeries(String callLetters, String seriesId, long from) {
        for (Airing a : airings(callLetters, from, from + 86400L)) {
            if (seriesId.equals(a.programme.seriesId) && a.start >= from) {
                return a;
            }
        }
        return null;
    }
}
