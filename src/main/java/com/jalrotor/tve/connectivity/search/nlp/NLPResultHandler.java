/*
 * Streams a JSON search response once, with a Gson JsonReader, into a SearchResponse of hit count
 * and SearchResult list. The static parse builds a single-use handler whose calendar and both date
 * formats are set to the given time zone. The instance parse walks the top-level object and passes
 * each entry of the hits array to parseHit, which gathers a hit's posters, one metadata block and
 * its relevant schedules. Only after the hit's object closes is each schedule result merged with
 * that metadata and a chosen poster, then appended to the shared results list, so a hit without
 * schedules adds nothing. Unexpected token types are skipped after a peek, and IOExceptions are
 * printed rather than passed to the caller.
 */
package com.jalrotor.tve.connectivity.search.nlp;

import com.jalrotor.tve.connectivity.search.SearchResponse;
import com.jalrotor.tve.connectivity.search.SearchResult;
import com.jalrotor.tve.models.Poster;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public final class NLPResultHandler {

    private static final String POSTER_BASE_URL = "https://frnt.tmsimg.com/";
    /**
     * Caps how many genre names parseGenres joins; further entries in the array are skipped.
     */
    private static final int MAX_GENRES_LISTED = 3;

    private final String originalJSON;
    private final TimeZone timeZone;
    private final JsonReader reader;

    /**
     * One calendar is reused for every result: completeSearchResult loads each start time into it
     * before formatting, and parseAiringDay formats this same object.
     */
    private final Calendar calendar;
    private int hitCount;
    private List<SearchResult> results;
    /**
     * Each handler owns its formats, so they are never shared between parses; with an English
     * default locale a start of 21:05 in the handler's zone shows as "9:05 PM".
     */
    private SimpleDateFormat startTimeFormat = new SimpleDateFormat("h:mm aaa");
    private SimpleDateFormat startDayFormat = new SimpleDateFormat("MMM d");

    /**
     * The zone goes on the calendar and on both formats, so clock text and the day-of-year used
     * for "Today" and "Tomorrow" agree; the reader wraps the string and can be read through only
     * once.
     */
    private NLPResultHandler(String json, TimeZone zone) {

        this.originalJSON = json;
        this.timeZone = zone;
        this.calendar = GregorianCalendar.getInstance();
        this.calendar.setTimeZone(zone);
        this.startTimeFormat.setTimeZone(zone);
        this.startDayFormat.setTimeZone(zone);

        this.reader = new JsonReader(new StringReader(this.originalJSON));
        this.results = new ArrayList<>();
    }

    /**
     * A response object is always returned; if the parse throws an IOException, the hit count and
     * results are never copied onto it.
     */
    public static SearchResponse parse(String json, TimeZone zone) {

        NLPResultHandler handler = new NLPResultHandler(json, zone);

        SearchResponse response = new SearchResponse();
        try {
            handler.parse();

            // handle hitcount/hits
            response.setHitCount(handler.hitCount);
            response.setResults(handler.results);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * If the root is not an object, nothing is read and hitCount stays 0 with an empty results
     * list. Keys match case-insensitively, unknown keys are skipped to keep the reader's position
     * right, and the reader is closed in the finally block even when parsing fails.
     */
    private void parse() throws IOException {
        try {

            if (notObject()) return;

            reader.beginObject();

            while (reader.hasNext()) {
                String hitCountName = reader.nextName();

                if (!StringUtils.equalsIgnoreCase(hitCountName.toLowerCase(), "hitcount")) {
                    if (StringUtils.equalsIgnoreCase(hitCountName.toLowerCase(), "hits")) {

                        // A hits value that is not an array is skipped whole, and the loop moves
                        // on to the next key.
                        if (notArray()) {
                            reader.skipValue();
                            continue;
                        }
                        reader.beginArray();
                        while (reader.hasNext()) {
                            parseHit();
                        }
                        reader.endArray();

                    } else {
                        reader.skipValue();
                    }
                } else {
                    hitCount = reader.nextInt();
                }
            }

            reader.endObject();

        } finally {
            reader.close();
        }
    }

    /**
     * One hit can add several results, one per schedule entry, all sharing the hit's metadata and
     * posters; since merging waits for endObject, images, metadata and schedules may come in any
     * key order.
     */
    private void parseHit() {
        try {
            Metadata metadata = null;
            List<SearchResult> searchResults = new ArrayList<>();
            List<Poster> images = new ArrayList<>();

            if (notObject()) {
                // skipped, so the hits loop moves on to the next entry
                reader.skipValue();
                return;
            }

            reader.beginObject();

            while (reader.hasNext()) {
                String fieldName = reader.nextName().toLowerCase();

                // Each group in the images object is either an array of images or an object keyed
                // by orientation that holds arrays.
                if (StringUtils.equalsIgnoreCase(fieldName, "images")) {
                    if (notObject()) {
                        reader.skipValue();
                        continue;
                    }
                    // iterate over image groups
                    reader.beginObject();

                    while (reader.hasNext()) {
                        // images groups e.g - movieposters etc
                        String groupName = reader.nextName().toLowerCase();

                        if (notObject()) {
                            if (notArray()) {
                                reader.skipValue();
                                continue;
                            }

                            // Images in a plain array go through parseImage with the list: every
                            // one is added, primary or not, with its group set to this field's
                            // lowercased name and its orientation taken from height against width.
                            reader.beginArray();

                            while (reader.hasNext()) {
                                // iterate over image list
                                parseImage(fieldName, images);
                            }

                            reader.endArray();
                            continue;
                        }

                        // Object groups go through parseImageGroup, which keeps only primary
                        // images and tags them with the group name.
                        reader.beginObject();

                        while (reader.hasNext()) {
                            // iterate over orientation
                            parseImageGroup(groupName, images);
                        }

                        reader.endObject();
                    }

                    reader.endObject();

                } else if (StringUtils.equalsIgnoreCase(fieldName, "metadata")) {
                    // Stays null if the hit has no metadata key; completeSearchResult then
                    // uses an empty Metadata.
                    metadata = parseMetadata();
                } else if (StringUtils.equalsIgnoreCase(fieldName, "relevantschedules")) {

                    if (notArray()) {
                        reader.skipValue();
                        continue;
                    }
                    // Entries that come back null are dropped: non-object entries, or those whose
                    // read failed.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        SearchResult sr = parseRelevantSchedule();
                        if (sr != null) {
                            searchResults.add(sr);
                        }
                    }
                    reader.endArray();

                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();

            // Merging happens here, after the whole hit is read, because metadata and images may
            // come after relevantschedules in the JSON.
            for (SearchResult result : searchResults) {
                completeSearchResult(result, metadata, images);
                results.add(result);
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges hit-level metadata and a poster into one schedule result. The order matters: the
     * movie flag is settled before the poster lookup; an on-demand non-movie title takes the
     * schedule's own seriesId before a metadata seriesId replaces it; tvRating is written after
     * mpaaRating, so a hit with both "PG" and "TV-14" ends with "TV-14".
     */
    private void completeSearchResult(SearchResult result, Metadata metadata, List<Poster> images) {

        if (metadata == null) {
            metadata = new Metadata();
        }

        result.setTitle(metadata.title);
        result.setContentType(metadata.contentType);
        // The flag is only ever raised: a schedule whose showtype was "mov" stays a movie whatever
        // the metadata says.
        if (!result.isMovie()) {
            // override this from search
            result.setMovie(metadata.isMovie());
        }

        result.setDescription(metadata.getDescription());
        result.setReleaseYear(metadata.releaseYear);

        Poster poster = findPoster(images, true, result.isMovie(), metadata.language);
        if (poster != null) {
            result.setPostUrl(poster.getUrl());
        }

        if (result.isOnDemand() && !result.isMovie()) {
            if (!StringUtils.isEmpty(result.getSeriesId())) {
                result.setTitle(result.getSeriesId());
            }
        }

        if (!StringUtils.isEmpty(metadata.seriesId)) {
            result.setSeriesId(metadata.seriesId);
        }

        result.setLanguage(metadata.language);

        // The duration falls back to the metadata runtime only when the schedule gave none, e.g. a
        // runtime of "PT01H30M" gives 90.
        if (result.getDuration() <= 0) {
            result.setDuration(metadata.getRunTimeInMinutes());
        }
        
        // The start time is treated as epoch milliseconds; when it is 0 or less, the start text,
        // day label and showing-now flag are left unset.
        if (result.getStartTime() > 0) {
            calendar.setTimeInMillis(result.getStartTime());

            result.setStartDisplay(startTimeFormat.format(calendar.getTime()));
            result.setDayShowing(parseAiringDay(calendar));
            result.setShowingNow(checkIsAiringNow(calendar));
        }

        if (!StringUtils.isEmpty(metadata.episodeName)) {
            result.setEpisodeName(metadata.episodeName);
        }

        if (!StringUtils.isEmpty(metadata.seasonId)) {
            result.setSeasonId(metadata.seasonId);
        }

        if (!StringUtils.isEmpty(metadata.episodeNumber)) {
            result.setEpisodeId(metadata.episodeNumber);
        }
        if (!StringUtils.isEmpty(metadata.mpaaRating)) {
            result.setRating(metadata.mpaaRating);
        }

        if (!StringUtils.isEmpty(metadata.tvRating)) {
            result.setRating(metadata.tvRating);
        }

        // castList is never null, because the Metadata constructor creates it, so an empty list
        // just means no names were read.
        if (!metadata.castList.isEmpty()) {
            result.setCast(metadata.castList);
        }

        if (!StringUtils.isEmpty(metadata.genre)) {
            result.setGenre(metadata.genre);
        }
    }

    /**
     * Reads one orientation key and its array of images; the key, e.g. "v2", supplies the vertical
     * flag and group number through parseImage(String).
     */
    private void parseImageGroup(String group, List<Poster> images) {
        try {
            String key = reader.nextName();

            if (notArray()) {
                reader.skipValue();
                return;
            }
            reader.beginArray();

            while (reader.hasNext()) {
                Poster image = parseImage(key.toLowerCase());

                // skip images that are not primary
                if (image != null && image.isPrimary()) {
                    image.setGroup(group);
                    images.add(image);
                }
            }

            reader.endArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The orientation here is computed from size, not from a key: for example 200 wide and 300
     * high is vertical. The poster is added to the list by this method itself.
     */
    private Poster parseImage(String group, List<Poster> images) {
        try {
            Poster poster = parseImage(new Poster());
            poster.setGroup(group);
            // calculate the orientation
            poster.setVertical(poster.getHeight() > poster.getWidth());

            images.add(poster);
            return poster;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // orientation based (from speech)
    private Poster parseImage(String orientation) {
        try {
            Poster poster = new Poster();

            // A key starting with "v" is vertical, and the rest is read as the group number: "v3"
            // gives vertical, group 3. A key such as "h" leaves nothing to parse, so the number
            // falls back to 0.
            poster.setVertical(StringUtils.startsWith(orientation, "v"));

            try {
                poster.setOrientationGroupNumber(Integer.parseInt(orientation.substring(1)));
            } catch (Exception e) {
                poster.setOrientationGroupNumber(0);
            }

            return parseImage(poster);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Fills the given poster from one image object and returns it, or returns null after skipping
     * a value that is not an object. The "uri" value is prefixed with POSTER_BASE_URL.
     */
    private Poster parseImage(Poster image) throws IOException {

        if (notObject()) {
            reader.skipValue();
            return null;
        }

        reader.beginObject();

        while (reader.hasNext()) {

            switch (reader.nextName().toLowerCase()) {
                case "width":
                    image.setWidth(reader.nextInt());
                    break;
                case "height":
                    image.setHeight(reader.nextInt());
                    break;
                case "uri":
                    image.setUrl(POSTER_BASE_URL + reader.nextString());
                    break;
                case "primary":
                    // BooleanUtils.toBoolean maps strings such as "true", "yes" or "on" to true
                    // and anything else to false.
                    image.setPrimary(BooleanUtils.toBoolean(reader.nextString()));
                    break;
                case "caption":
                    // Of the caption object only "lang" is kept; it is the language that
                    // filterPoster compares.
                    if (notObject()) {
                        reader.skipValue();
                        break;
                    }

                    reader.beginObject();

                    while (reader.hasNext()) {
                        String captionName = reader.nextName();

                        if(StringUtils.equalsIgnoreCase(captionName.toLowerCase(), "lang")) {
                            image.setLanguage(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    }

                    reader.endObject();
                    break;

                case "category":
                    image.setCategory(reader.nextString());
                    break;
                default:
                    reader.skipValue();
            }
        }

        reader.endObject();

        return image;
    }

    /**
     * Returns null when the value is not an object, and completeSearchResult then uses an empty
     * Metadata. After an IOException partway through, the partly filled object is returned.
     */
    private Metadata parseMetadata() {

        Metadata metadata = new Metadata();
        try {

            if (notObject()) {
                reader.skipValue();
                return null;
            }

            reader.beginObject();
            while (reader.hasNext()) {

                switch (reader.nextName().toLowerCase()) {
                    case "contenttype":
                        // nextStringOrNull lets JSON null values through as Java null instead of
                        // making nextString throw.
                        metadata.contentType = nextStringOrNull();
                        break;

                    case "title":
                        metadata.title = nextStringOrNull();
                        break;

                    case "doctype":
                        metadata.docType = nextStringOrNull();
                        break;

                    case "description":
                        metadata.description = nextStringOrNull();
                        break;

                    case "runtime":
                        metadata.runTime = nextStringOrNull();
                        break;

                    case "releaseyear":
                        metadata.setReleaseYear(reader.nextInt());
                        break;

                    case "genres":
                        parseGenres(metadata);
                        break;

                    case "progtype":
                        metadata.progType = nextStringOrNull();
                        break;

                    case "episodeinfo":
                        parseEpisodeInfo(metadata);
                        break;

                    case "lang":
                        metadata.language = nextStringOrNull();
                        break;

                    case "tvrating":
                        metadata.tvRating = nextStringOrNull();
                        break;

                    case "mpaarating":
                        metadata.mpaaRating = nextStringOrNull();
                        break;

                    case "showtype":
                        metadata.showType = nextStringOrNull();
                        break;

                    case "seriesid":
                        metadata.seriesId = nextStringOrNull();
                        break;

                    case "cast":
                        parseCastList(metadata);
                        break;

                    default:
                        reader.skipValue();
                        break;

                }
            }

            reader.endObject();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return metadata;
    }

    /**
     * Collects the "name" of each cast object in array order; entries that are not objects and all
     * other keys are skipped.
     */
    private void parseCastList(Metadata metadata) throws IOException {

        if (notArray()) {
            reader.skipValue();
            return;
        }

        reader.beginArray();

        while (reader.hasNext()) {
            if (notObject()) {
                reader.skipValue();
                continue;
            }

            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();

                if ("name".equalsIgnoreCase(name)) {
                    metadata.castList.add(reader.nextString());
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();
        }

        reader.endArray();
    }

    /**
     * The hit-level episode block uses the keys title, season and number, unlike the schedule
     * overload below, which reads seasonid, episodeid and episodename.
     */
    private void parseEpisodeInfo(Metadata metadata) {

        try {
            if (notObject()) {
                reader.skipValue();
                return;
            }

            reader.beginObject();

            while (reader.hasNext()) {
                switch (reader.nextName().toLowerCase()) {
                    case "title":
                        metadata.episodeName = nextStringOrNull();
                        break;

                    case "season":
                        metadata.seasonId = nextStringOrNull();
                        break;

                    case "number":
                        metadata.episodeNumber = nextStringOrNull();
                        break;

                    default:
                        reader.skipValue();
                }
            }

            reader.endObject();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one SearchResult from a schedule object, or returns null when the value is not an
     * object or reading fails.
     */
    private SearchResult parseRelevantSchedule() {
        try {

            SearchResult result = new SearchResult();

            if (notObject()) {
                reader.skipValue();
                return null;
            }
            reader.beginObject();
            while (reader.hasNext()) {

                switch (reader.nextName().toLowerCase()) {

                    case "prgsvcid":
                        result.setChannelId(nextStringOrNull());
                        break;

                    case "starttime":
                        result.setStartTime(reader.nextLong());
                        break;

                    case "endtime":
                        result.setEndTime(reader.nextLong());
                        break;

                    case "prgsvc":

                        if (notObject()) {
                            reader.skipValue();
                            break;
                        }

                        reader.beginObject();
                        while (reader.hasNext()) {
                            String objName = reader.nextName();
                            if ("name".equalsIgnoreCase(objName)) {
                                result.setChannelName(nextStringOrNull());
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        break;

                    case "showtype":
                        // Only showtype "mov", in any case, marks the schedule as a movie.
                        result.setMovie(StringUtils.equalsIgnoreCase("mov", nextStringOrNull()));
                        break;

                    case "provider":
                        result.setBrnd(nextStringOrNull());
                        break;

                    case "providerassetid":
                        result.setProviderAssetId(nextStringOrNull());
                        break;

                    // The mere presence of a cid key marks the schedule as on demand, even when
                    // its value is null.
                    case "cid":
                        result.setOnDemand(true);
                        result.setCid(nextStringOrNull());
                        break;

                    case "seriesid":
                        result.setSeriesId(nextStringOrNull());
                        break;

                    case "episodeinfo":
                        parseEpisodeInfo(result);
                        break;

                    case "providerid":
                        result.setProviderId(nextStringOrNull());
                        break;

                    case "preferreditemid":
                        result.setPreferredItemId(nextStringOrNull());
                        break;

                    default:
                        reader.skipValue();
                }
            }

            reader.endObject();

            return result;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Joins up to MAX_GENRES_LISTED names with ", ": ["Drama","Comedy","Crime","Action"] gives
     * "Drama, Comedy, Crime", and an empty array gives null. A value that is not an array returns
     * early, so the genre is left unset.
     */
    private void parseGenres(Metadata metadata) {

        String genre = "";
        try {
            if (notArray()) {
                reader.skipValue();
                return;
            }

            reader.beginArray();

            List<String> genres = new ArrayList<>();

            while (reader.hasNext()) {
                // display only N number of genres
                if (genres.size() < MAX_GENRES_LISTED) {

                    genres.add(reader.nextString());
                } else {
                    reader.skipValue();
                }

            }

            reader.endArray();

            // append and comma sep, up to max genres
            for (int i = 0; i < genres.size(); i++) {
                genre += genres.get(i) + ", ";
            }

            if (!genre.isEmpty()) {
                // remove the extra chars
                genre = genre.substring(0, genre.length() - 2);
            } else {
                genre = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        metadata.setGenre(genre);
    }


    /**
     * Sets episode fields straight on the result; completeSearchResult later replaces them with
     * any non-empty hit metadata values.
     */
    private void parseEpisodeInfo(SearchResult result) {

        try {
            if (notObject()) {
                reader.skipValue();
                return;
            }

            reader.beginObject();

            while (reader.hasNext()) {
                switch (reader.nextName().toLowerCase()) {
                    case "seasonid":
                        result.setSeasonId(nextStringOrNull());
                        break;

                    case "episodeid":
                        result.setEpisodeId(nextStringOrNull());
                        break;

                    case "episodename":
                        result.setEpisodeName(nextStringOrNull());
                        break;

                    default:
                        reader.skipValue();
                }
            }

            reader.endObject();

        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Compares only the day of the year: a difference of 0 gives "Today", 1 gives "Tomorrow", and
     * anything else, past days included, is formatted like "Mar 5". Across a new year, Dec 31 to
     * Jan 1 is negative, so a date is shown. "now" uses the default zone, while the airing
     * calendar uses the handler's zone.
     */
    private String parseAiringDay(Calendar airingCal) {

        Calendar now = Calendar.getInstance();
        int nowDay = now.get(Calendar.DAY_OF_YEAR);
        int airingDay = airingCal.get(Calendar.DAY_OF_YEAR);
        int days = airingDay - nowDay;

        switch (days) {
            case 0:
                return "Today";
            case 1:
                return "Tomorrow";
        }

        return startDayFormat.format(calendar.getTime());
    }

    /**
     * True as soon as the start has passed; the end time is not consulted.
     */
    private boolean checkIsAiringNow(Calendar cal) {
        // the current time is after the start of the time of the show
        return Calendar.getInstance().after(cal);
    }



    /**
     * Returns null only for an empty list. The language defaults to "en", and the groups are tried
     * in order: movieposters, dvdboxart, tvbanners, then any group, always needing a vertical
     * poster in that language. Failing all of those, the first poster is used whatever its
     * orientation or language.
     */
    private Poster findPoster(List<Poster> posters, boolean requiresVertical, boolean isMovie, String language) {

        if (posters.isEmpty()) {
            return null;
        }

        language = !StringUtils.isEmpty(language) ? language : "en";

        // select the first vertical of the 'correct' category, prioritise movie posters then banners for anything else
        Poster selectedPoster = filterPoster(posters, "movieposters", language);

        if (selectedPoster == null) {
            selectedPoster = filterPoster(posters, "dvdboxart", language);
        }

        if (selectedPoster == null) {
            selectedPoster = filterPoster(posters, "tvbanners", language);
        }

        // whatever matches first, what ever that is
        if (selectedPoster == null) {
            selectedPoster = filterPoster(posters, null, language);
        }

        if (selectedPoster == null) {
            // just select whatever is available
            selectedPoster = posters.get(0);
        }

        return selectedPoster;
    }

    /**
     * Returns the first poster in list order that is vertical and whose language matches
     * case-insensitively; a null or empty group accepts any group.
     */
    private Poster filterPoster(List<Poster> posters, String group, String language) {

        Poster selectedPoster = null;

        for (Poster poster : posters) {

            if (!poster.isVertical() || !StringUtils.equalsIgnoreCase(language, poster.getLanguage())) {
                continue;
            }

            if (!StringUtils.isEmpty(group) && !StringUtils.equalsIgnoreCase(group, poster.getGroup())) {
                continue;
            }

            selectedPoster = poster;
            break;
        }

        return selectedPoster;

    }


    /**
     * A failed peek counts as "not an object", so callers take their skip path.
     */
    private boolean notObject() {
        try {
            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // not an obj, skip
        return true;
    }

    private boolean notArray() {
        try {
            if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // not an array, skip
        return true;
    }

    /**
     * Consumes a JSON null and returns null; Gson's nextString returns numbers in their string
     * form, so numeric ids are accepted too.
     */
    private String nextStringOrNull() throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        return reader.nextString();
    }

    /**
     * Holds the fields of one hit's metadata block until completeSearchResult copies them onto
     * each schedule result.
     */
    private class Metadata {
        String genre;
        String language;
        String title;
        String description;
        String contentType;
        String docType;
        String runTime;
        int releaseYear;
        String episodeName;
        String seasonId;
        String episodeNumber;
        String progType;
        String tvRating;
        String mpaaRating;
        String seriesId;
        String showType;
        List<String> descriptions;
        List<String> castList;

        /**
         * Both patterns need exactly two digits before the unit letter, so "1H" is not matched.
         */
        private Pattern hourPattern = Pattern.compile("(\\d\\d)H");
        private Pattern minutePattern = Pattern.compile("(\\d\\d)M");

        Metadata() {
            this.descriptions = new ArrayList<>();
            this.castList = new ArrayList<>();
        }

        /**
         * Adds hours times 60 to minutes, using the first match of each: "PT02H05M" gives 125, and
         * a value with neither part gives 0.
         */
        int getRunTimeInMinutes(){

            if(StringUtils.isEmpty(runTime)){
                return 0;
            }

            int minutes = 0;

            Matcher hourMatcher = hourPattern.matcher(runTime);
            if (hourMatcher.find()) {
                minutes += Integer.parseInt(hourMatcher.group(1)) * 60;
            }

            Matcher minuteMatcher = minutePattern.matcher(runTime);
            if (minuteMatcher.find()) {
                minutes += Integer.parseInt(minuteMatcher.group(1));
            }

            return minutes;
        }

        boolean isMovie() {

            return StringUtils.equalsIgnoreCase("movie", contentType) ||
                    StringUtils.equalsIgnoreCase("mov", showType);
        }

        /**
         * A non-empty description wins. Otherwise the longest entry of descriptions is chosen and
         * stored in description, so later calls return it at once.
         */
        String getDescription() {

            if (!StringUtils.isEmpty(description)) {
                return description;
            }

            // otherwise keep the longest of the descriptions
            for (String d : descriptions) {
                if (StringUtils.isEmpty(description) || d.length() > description.length()) {
                    description = d;
                }
            }

            return description;
        }

        public void setReleaseYear(int releaseYear) {
            this.releaseYear = releaseYear;
        }

        public void setGenre(String genre) {
            this.genre = genre;
        }
    }

}
