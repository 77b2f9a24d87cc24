/*
 * Maps content rating strings to drawable ids for rating badges, star icons and filter icons, and
 * decides whether a title is blocked under the parental-control level stored in the application's
 * preferences. The public blocking checks read that level first. A level of -1 or below means
 * control is off, and they return false at once. Each check then asks isContentNotRated: unrated
 * content follows its own rule, and rated content goes to isContentBlockedBasic, which tests the
 * level's allow-list. checkUserTitleRating works apart from the stored level, comparing ordinal
 * rating indexes against user limits passed in by the caller.
 */
package com.jalrotor.appcollection.utils.common;

import android.content.Context;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.HydraProgram;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParentalControlHelper {

    /**
     * Allow-lists for isContentBlockedBasic, one per level. Each holds the ratings permitted at
     * that level in both hyphenated and unhyphenated spellings, matched exactly and
     * case-sensitively. NC-17, X and TV-X appear in none of them, so they are blocked at levels 0
     * to 3.
     */
    private static final String[] RATING_17_AND_ABOVE_VALUES = {"TV-Y","TVY", "TV-Y7","TVY7", "TV-Y7-FV","TVY7FV","TV-G", "TVG","TV-PG","TVPG","TV-14","TV14","TV-MA","TVMA",
                                                                "G","PG","PG-13","PG13","R"};
    /**
     * Used at level 4 with the opposite sense: a rating is blocked only if it is listed here, so
     * while the array is empty level 4 blocks no rated content.
     */
    private static final String[] RATING_18_AND_ABOVE_VALUES = {};
    /**
     * Level 2: the level 1 list plus TV-PG, TV-14 and PG-13, without TV-MA or R.
     */
    private static final String[] RATING_13_AND_ABOVE_VALUES = {"TV-Y","TVY", "TV-Y7","TVY7", "TV-Y7-FV","TVY7FV","TV-G", "TVG","TV-PG","TVPG","TV-14","TV14",
                                                                "G","PG","PG-13","PG13"};
    private static final String[] RATING_7_AND_ABOVE_VALUES = {"TV-Y","TVY", "TV-Y7","TVY7", "TV-Y7-FV","TVY7FV","TV-G", "TVG","G","PG"};
    private static final String[] RATING_ALL_AGES_VALUES = {"TV-Y","TVY", "TV-G","TVG","G"};

    /**
     * Picks a badge for a rating, choosing the mapping by whether the category is a movie
     * category. A null or empty rating, or one no branch recognises, yields the nr drawable, so
     * the result is always a usable id.
     */
    public static int getRatingImageId(String rating, String category) {
        int ratingId = R.drawable.nr;
        int contentType=-1;

        // An empty category is treated as a movie, which also keeps checkifConTentTypeIsMovie from
        // being called with null.
        if (TextUtils.isEmpty(category)) {
            category="MOV";
        }
        if (rating == null||rating.equals("")) {
            return R.drawable.nr;
        }
        // Trimming lets padded values such as " PG " match the exact comparisons below.
        rating = rating.trim();

        if (ParentalControlHelper.checkifConTentTypeIsMovie(category)) {
            contentType = 1;
        }
        else {
            contentType = 2;
        }

        switch (contentType) {
            // The movie mapping also accepts TV ratings, so "TV-14" with category "MOV" still
            // gives the tv_14 badge.
            case 1:
                if (rating.equals("PG")) {
                    ratingId =  R.drawable.pg;
                }
                else if (rating.equals("G")) {
                    ratingId =  R.drawable.g;
                }
                else if (rating.equals("NC-17")) {
                    ratingId =  R.drawable.nc_17;
                }
                else if (rating.equals("NR")) {
                    ratingId =  R.drawable.nr;
                }
                else if (rating.equals("PG-13")) {
                    ratingId =  R.drawable.pg_13;
                }
                else if (rating.equals("R")) {
                    ratingId =  R.drawable.r;
                }
                else if (rating.equals("X")) {
                    ratingId =  R.drawable.x;
                }
                else if (rating.equals("UN-RATED")) {
                    ratingId =  R.drawable.nr;
                }
                else if(rating.equals("TV-G") || rating.equals("TVG")) {
                    ratingId = R.drawable.tv_g;
                }
                else if(rating.equals("TV-PG") || rating.equals("TVPG")) {
                    ratingId = R.drawable.tv_pg;
                }
                else if(rating.equals("TV-MA") || rating.equals("TVMA")) {
                    ratingId = R.drawable.tv_ma;
                }
                else if(rating.equals("TV-Y7") || rating.equals("TVY7")) {
                    ratingId = R.drawable.tv_y7;
                }
                else if(rating.equals("TV-14") || rating.equals("TV14")) {
                    ratingId = R.drawable.tv_14;
                }
                else if(rating.equals("TV-Y") || rating.equals("TVY")) {
                    ratingId = R.drawable.tv_y;
                }
                else if(rating.equals("TV-X") || rating.equals("TVX")) {
                    ratingId = R.drawable.tv_x;
                }
                else if(rating.equals("TV-Y7-FV") || rating.equals("TVY7FV")) {
                    ratingId = R.drawable.tv_y7_fv;
                }
                return ratingId;
            // The TV mapping knows only TV ratings plus "R"; PG, G, PG-13, NC-17 and X fall
            // through to the nr default here.
            case 2:
                if(rating.equals("TV-G") || rating.equals("TVG")) {
                    ratingId = R.drawable.tv_g;
                }
                else if(rating.equals("TV-PG") || rating.equals("TVPG")) {
                    ratingId = R.drawable.tv_pg;
                }
                else if(rating.equals("TV-MA") || rating.equals("TVMA")) {
                    ratingId = R.drawable.tv_ma;
                }
                else if(rating.equals("TV-Y7") || rating.equals("TVY7")) {
                    ratingId = R.drawable.tv_y7;
                }
                else if(rating.equals("TV-14") || rating.equals("TV14")) {
                    ratingId = R.drawable.tv_14;
                }
                else if(rating.equals("TV-Y") || rating.equals("TVY")) {
                    ratingId = R.drawable.tv_y;
                }
                else if(rating.equals("UN-RATED") || rating.equals("UNRATED")) {
                    ratingId = R.drawable.nr;
                }
                else if(rating.equals("TV-X") || rating.equals("TVX")) {
                    ratingId = R.drawable.tv_x;
                }
                else if(rating.equals("TV-Y") || rating.equals("TVY")) {
                    ratingId = R.drawable.tv_y;
                }
                else if(rating.equals("TV-Y7-FV") || rating.equals("TVY7FV")) {
                    ratingId = R.drawable.tv_y7_fv;
                }
                else if (rating.equals("R")) {
                    ratingId =  R.drawable.r;
                }
                return ratingId;
        }


        return ratingId;
    }

    /**
     * Unlike the category overload, this returns 0 (not a valid resource id) for null, empty or
     * unrecognised ratings, and it has no mapping for TV-Y7-FV, X or the unrated spellings.
     */
    public static int getRatingImageId(String rating) {
        int ratingId = 0;
        if(rating == null||rating.length() ==0) {
            return 0;
        }
        rating = rating.trim();

        if (rating.equals("PG")) {
            ratingId = R.drawable.pg;
        } else if (rating.equals("G")) {
            ratingId = R.drawable.g;
        } else if (rating.equals("PG-13")) {
            ratingId = R.drawable.pg_13;
        } else if (rating.equals("R")) {
            ratingId = R.drawable.r;
        } else if (rating.equals("NC-17")) {
            ratingId = R.drawable.nc_17;
        } else if(rating.equals("TV-14") || rating.equals("TV14")) {
            ratingId = R.drawable.tv_14;
        }
        else if(rating.equals("TV-G") || rating.equals("TVG")) {
            ratingId = R.drawable.tv_g;
        }
        else if(rating.equals("TV-MA") || rating.equals("TVMA")) {
            ratingId = R.drawable.tv_ma;
        }
        else if(rating.equals("TV-PG") || rating.equals("TVPG")) {
            ratingId = R.drawable.tv_pg;
        }else if(rating.equals("TV-Y") || rating.equals("TVY")) {
            ratingId = R.drawable.tv_y;
        }
        else if(rating.equals("TV-Y7") || rating.equals("TVY7")) {
            ratingId = R.drawable.tv_y7;
        }
        else if (rating.equals("NR")) {
            ratingId = R.drawable.nr;
        }
        return ratingId;
    }


    /**
     * Builds the badge list for a channel's current program in display order: HD, closed captions,
     * new, then exactly one rating badge. A null channel or program gives an empty list.
     */
    public static List<Integer> getRatingImageIds(HydraChannel channel) {
        List<Integer> ratingIdList = new ArrayList<>();
        if(channel != null && channel.getProgram() !=null ) {
            HydraProgram program = channel.getProgram();
            if(channel.isHD()) {
                ratingIdList.add(R.drawable.hd);
            }
            //cc
            if(program.isCC()) {
                ratingIdList.add(R.drawable.cc);
            }
            //new
            if(program.isNew()) {
                ratingIdList.add(R.drawable.ic_dvr_new);
            }
            // The TV rating wins when it is set and not an unrated value; the movie rating is used
            // only as a second choice.
            if (!ParentalControlHelper.isContentNotRated(program.getTvrat())) {
                ratingIdList.add(ParentalControlHelper.getRatingImageId(program.getTvrat(),"TVS"));
            } else if (!ParentalControlHelper.isContentNotRated(program.getMprat())) {
                ratingIdList.add(ParentalControlHelper.getRatingImageId(program.getMprat(),"MOV"));
            } else {
                // neither rating is set, so decide by the program category
                boolean isTV = isTVContent(program.getCategory());
                // Here both ratings are null, empty or an unrated spelling, and the category
                // overload maps each of those to the nr drawable whichever branch is taken.
                ratingIdList.add(isTV ? ParentalControlHelper.getRatingImageId(program.getTvrat(),"TVS") : ParentalControlHelper.getRatingImageId(program.getMprat(),"MOV"));
            }
        }
        return ratingIdList;

    }

    /**
     * Maps a rating or star value to the icon used in rating filters. Null or empty gives 0, and
     * any other unrecognised value gives the not-rated filter icon. TV ratings match only in their
     * hyphenated form, so "TVPG" gets the not-rated icon.
     */
    public static int getFilterRatingImageId(String rating, boolean stroke) {
        int ratingId = 0;
        if(rating == null||rating.length() ==0) {
            return 0;
        }
        rating = rating.trim();

        if (rating.equals("PG")) {
            ratingId = R.drawable.mpa_pg_icon;
        } else if (rating.equals("G")) {
            ratingId = R.drawable.mpa_rating_g_icon_;
        } else if (rating.equals("NC-17")) {
            ratingId = R.drawable.icon_rating_nc17;
        }else if (rating.equals("NR")) {
            ratingId = R.drawable.mpa_nr_icon;
        }else if (rating.equals("PG-13")) {
            ratingId = R.drawable.mpa_pg_13_icon;
        }else if (rating.equals("R")) {
            ratingId = R.drawable.mpa_r_icon;
        }else if (rating.equals("X")) {
            ratingId = R.drawable.icon_rating_x;
        }else if (rating.equals("UN-RATED") || rating.equals("UNRATED")) {
            ratingId = R.drawable.mpa_nr_icon;
        }else if (rating.equals("TV-NR")) {
            ratingId = R.drawable.icon_rating_tvnr;
        }else if(rating.equalsIgnoreCase("ALL")) {
            // stroke picks the outline all-stars icon when true and the selected one when false,
            // and it affects only this case.
            ratingId = stroke ?R.drawable.all_star :R.drawable.all_star_selected ;
        }else if( rating.equals("TV-G")) {
            ratingId = R.drawable.tv_g_icon;
        }else if( rating.equals("TV-PG")) {
            ratingId = R.drawable.tv_pg_icon;
        }else if( rating.equals("TV-MA")) {
            ratingId = R.drawable.mpa_tvma_icon;
        }else if( rating.equals("TV-Y7")) {
            ratingId = R.drawable.tv_y_7_icon;
        }else if( rating.equals("TV-14")) {
            ratingId = R.drawable.tv_14_icon;
        }else if( rating.equals("TV-Y")) {
            ratingId = R.drawable.tv_y_icon;
        }
        else if( rating.equals("TV-X")) {
            ratingId = R.drawable.icon_rating_tvx;
        }else if( rating.equals("TV-Y7-FV")) {
            ratingId = R.drawable.icon_rating_tvy7fv;
        }
        else if( rating.equals("1")) {
            ratingId = R.drawable.one_star_selected;
        }else if( rating.equals("2")) {
            ratingId = R.drawable.two_star_selected;
        }else if( rating.equals("3")) {
            ratingId = R.drawable.three_star_selected;
        }else if( rating.equals("4")) {
            ratingId = R.drawable.four_star_selected;
        }else if( rating.equals("5")) {
            ratingId = R.drawable.five_star_selected;
        }else {
            ratingId = R.drawable.icon_rating_nr;
        }


        return ratingId;
    }


    /**
     * Star icon for a review rating: "All" (any case) or "0" gives the all-stars icon, and "1" to
     * "5" give that many stars. stroke true selects outline icons, false selects filled ones.
     * Anything else, null or empty gives 0.
     */
    public static int getRatingImageId(String rating,boolean stroke) {
        int ratingId = 0;
        if(rating == null||rating.length() ==0) {

            return 0;
        }
        rating = rating.trim();

        if(stroke) {
            if(rating.equalsIgnoreCase("All")||rating.equals("0") ) {
                ratingId = R.drawable.all_star;
            }else if( rating.equals("1")) {
                ratingId = R.drawable.one_star;
            }else if( rating.equals("2")) {
                ratingId = R.drawable.two_star;
            }else if( rating.equals("3")) {
                ratingId = R.drawable.three_star;
            }else if( rating.equals("4")) {
                ratingId = R.drawable.four_star;
            }else if( rating.equals("5")) {
                ratingId = R.drawable.five_star;
            }
        }
        else {
            if(rating.equalsIgnoreCase("All")||rating.equals("0") ) {
                ratingId = R.drawable.all_star_selected;
            }else if( rating.equals("1")) {
                ratingId = R.drawable.one_star_selected;
            }else if( rating.equals("2")) {
                ratingId = R.drawable.two_star_selected;
            }else if( rating.equals("3")) {
                ratingId = R.drawable.three_star_selected;
            }else if( rating.equals("4")) {
                ratingId = R.drawable.four_star_selected;
            }else if( rating.equals("5")) {
                ratingId = R.drawable.five_star_selected;
            }
        }

        return ratingId;
    }
    /**
     * Returns false when the title's rating index exceeds the user's limit on the matching scale.
     * Movie ratings G..NC-17 map to 1..5 and are checked against userMovieRating; TV-Y..TV-MA map
     * to 1..7 and are checked against userTvRating. Example: limits (3, 4), type 1, "R" gives
     * index 4 > 3, so the title is blocked.
     */
    public static boolean checkUserTitleRating(int userMovieRating,int userTvRating,int titleRatingType,String titleRating)
    {
        // Defaults for a rating no branch recognises: index 6 on the scale named by
        // titleRatingType. For type 1 that is the same as NR on the movie scale.
        int ratingIndexMax=6;
        // If titleRatingType is neither 1 nor 2, no case below changes this, and neither
        // comparison at the end runs, so the title is allowed.
        int ratingTypeMax=titleRatingType;
        boolean isContentAllowed=true;

        if(titleRating == null||titleRating.length() ==0)
        {
            // A missing rating is treated as NR, which is the highest index on either scale.
            titleRating="NR";
        }
        switch (titleRatingType)
        {
            // Movie-typed titles may still carry a TV rating; those switch the comparison to the
            // TV scale.
            case 1:
                if(titleRating.equalsIgnoreCase("G"))
                {
                    ratingIndexMax=1;
                    ratingTypeMax  =1;
                }else if(titleRating.equalsIgnoreCase("PG"))
            {
                ratingIndexMax=2;
                ratingTypeMax  =1;
            }else if(titleRating.equalsIgnoreCase("PG-13"))
            {
                ratingIndexMax=3;
                ratingTypeMax  =1;
            }else if(titleRating.equalsIgnoreCase("R"))
            {
                ratingIndexMax=4;
                ratingTypeMax  =1;
            }else if(titleRating.equalsIgnoreCase("NC-17"))
            {
                ratingIndexMax=5;
                ratingTypeMax  =1;
            }else if(titleRating.equalsIgnoreCase("NR")||titleRating.equalsIgnoreCase("UN-RATED"))
            {
                ratingIndexMax=6;
                ratingTypeMax  =1;
            }
            else if(titleRating.equalsIgnoreCase("TV-Y"))
            {
                // TV ratings get the same indexes as in case 2, so they are compared against the
                // TV limit even when the title is typed as a movie.
                ratingTypeMax =2;
                ratingIndexMax=1;
            }
            else if(titleRating.equalsIgnoreCase("TV-Y7"))
            {
                ratingTypeMax =2;
                ratingIndexMax=2;
            }
            else if(titleRating.equalsIgnoreCase("TV-Y7-FV"))
            {
                ratingTypeMax =2;
                ratingIndexMax=3;
            }
            else if(titleRating.equalsIgnoreCase("TV-G"))
            {
                ratingTypeMax =2;
                ratingIndexMax=4;
            }
            else if(titleRating.equalsIgnoreCase("TV-PG"))
            {
                ratingTypeMax =2;
                ratingIndexMax=5;
            }
            else if(titleRating.equalsIgnoreCase("TV-14"))
            {
                ratingTypeMax =2;
                ratingIndexMax=6;
            }
            else if(titleRating.equalsIgnoreCase("TV-MA"))
            {
                ratingTypeMax =2;
                ratingIndexMax=7;
            }
            break;
            // On the TV scale NR, UN-RATED and any unrecognised rating get index 8, one above
            // TV-MA, so only a TV limit of 8 or more allows them.
            case 2:
                if(titleRating.equalsIgnoreCase("TV-Y"))
                {
                    ratingTypeMax =2;
                    ratingIndexMax=1;
                }
                else if(titleRating.equalsIgnoreCase("TV-Y7"))
                {
                    ratingTypeMax =2;
                    ratingIndexMax=2;
                }
                else if(titleRating.equalsIgnoreCase("TV-Y7-FV"))
                {
                    ratingTypeMax =2;
                    ratingIndexMax=3;
                }
                else if(titleRating.equalsIgnoreCase("TV-G"))
                {
                    ratingTypeMax =2;
                    ratingIndexMax=4;
                }
                else if(titleRating.equalsIgnoreCase("TV-PG"))
                {
                    ratingTypeMax =2;
                    ratingIndexMax=5;
                }
                else if(titleRating.equalsIgnoreCase("TV-14"))
                {
                    ratingTypeMax =2;
                    ratingIndexMax=6;
                }
                else if(titleRating.equalsIgnoreCase("TV-MA"))
                {
                    ratingTypeMax =2;
                    ratingIndexMax=7;
                }else if(titleRating.equalsIgnoreCase("NR"))
                {
                    ratingTypeMax=2;
                    ratingIndexMax=8;
                }else if(titleRating.equalsIgnoreCase("UN-RATED"))
                {
                    ratingTypeMax=2;
                    ratingIndexMax=8;
                }
                else ratingIndexMax=8;
            // Case 2 has no break and continues into default, which only breaks, so the result is
            // unchanged.
            default:
                break;
        }
        // Example: TV limit 5, type 2, "TV-14" gives index 6 > 5, so the title is blocked. "TV-PG"
        // gives index 5 and is allowed.
        if(ratingTypeMax==1)
        {
            if(ratingIndexMax>userMovieRating)
            {
                isContentAllowed=false;
            }
        }else if(ratingTypeMax==2)
        {
            if(ratingIndexMax>userTvRating)
            {
                isContentAllowed=false;
            }
        }
        return isContentAllowed;
    }
    /**
     * Tests a trimmed, rated value against the stored level. Levels 0 to 3 block anything missing
     * from their allow-list, so a lowercase "tv-pg" is blocked because matching is exact. Level 4
     * blocks only what the level 4 list holds, and levels above 4 block nothing.
     */
    private static boolean isContentBlockedBasic(String rating) {
        if (FiosTVApplication.getInstance().getPrefManager().getParentalControlRating() <= -1) {
            return false;
        }

        // Example: at level 2 "R" is not in the level 2 list and is blocked, while "TV-14" is
        // listed and allowed.
        switch (FiosTVApplication.getInstance().getPrefManager().getParentalControlRating()) {
            case 0:
                return !Arrays.asList(RATING_ALL_AGES_VALUES).contains(rating);
            case 1:
                return !Arrays.asList(RATING_7_AND_ABOVE_VALUES).contains(rating);
            case 2:
                return !Arrays.asList(RATING_13_AND_ABOVE_VALUES).contains(rating);
            case 3:
                return !Arrays.asList(RATING_17_AND_ABOVE_VALUES).contains(rating);
            case 4:
                return Arrays.asList(RATING_18_AND_ABOVE_VALUES).contains(rating);
        }
        return false;
    }

    /**
     * On-demand check: unrated content (null, empty, NR and similar) is blocked at every active
     * level except 4, and rated content goes through the allow-lists.
     */
    public static boolean isContentBlockedForOD(String rating, Context mContext,String category) {
        if (TextUtils.isEmpty(category)) {
            category="MOV";
        }
        if (FiosTVApplication.getInstance().getPrefManager().getParentalControlRating() <= -1) {
            return false;
        }
        // isContentNotRated returns true for null, so rating.trim() below only ever runs on a
        // non-null value.
        if (isContentNotRated(rating)) {
            if (isNRContentNeedsToBlocked()) {
                return true;
            }
            return false;
        } else {
            return isContentBlockedBasic(rating.trim());
        }
    }


    /**
     * Same decision as the overload above, without context or category.
     */
    public static boolean isContentBlockedForOD(String rating) {
        if (FiosTVApplication.getInstance().getPrefManager().getParentalControlRating() <= -1) {
            return false;
        }
        if (isContentNotRated(rating)) {
            if (isNRContentNeedsToBlocked()) {
                return true;
            }
            return false;
        } else {
            return isContentBlockedBasic(rating.trim());
        }
    }

    /**
     * Linear check: rated content uses the allow-lists as on demand, but unrated content is
     * blocked only for movie categories, and an empty category counts as a movie.
     */
    public static boolean isLinearContentBlocked(String rating, String category) {
        if (TextUtils.isEmpty(category)) {
            category="MOV";
        }
        if (FiosTVApplication.getInstance().getPrefManager().getParentalControlRating() <= -1) {
            return false;
        }
        if (isContentNotRated(rating)) {
            if (isNRLinearContentNeedsToBlocked(category)) {
                return true;
            }
            return false;
        } else {
            return isContentBlockedBasic(rating.trim());
        }
    }

    /**
     * Null, empty and the spellings NR, TV-NR, NA, UN-RATED and UNRATED count as unrated, compared
     * after trimming and ignoring case. A string of spaces is non-empty and matches none of them,
     * so it counts as rated.
     */
    public static boolean isContentNotRated(String rating) {
        if(rating != null&&!rating.equals("")) {
            return ("NR".equalsIgnoreCase(rating.trim()) || "TV-NR".equalsIgnoreCase(rating.trim()) || "NA".equalsIgnoreCase(rating.trim()) || "UN-RATED".equalsIgnoreCase(rating.trim()) || "UNRATED".equalsIgnoreCase(rating.trim()));
        }
        return true;
    }

    /**
     * Unrated on-demand content is blocked at every level except 4. The off case (-1 or below) is
     * handled by callers before this is reached.
     */
    public static boolean isNRContentNeedsToBlocked() {
        return (FiosTVApplication.getInstance().getPrefManager().getParentalControlRating() != 4);
    }

    /**
     * An empty category defaults to "MOV" and is blocked at any level other than 4. "TVS" and
     * every other non-movie category are never blocked here.
     */
    public static boolean isNRLinearContentNeedsToBlocked(String category) {
        if (TextUtils.isEmpty(category)) {
            category="MOV";
        }
        int mParentalControlRating = FiosTVApplication.getInstance().getPrefManager().getParentalControlRating();
        if (category.equals("TVS")) {
            return false;
        }
        if (checkifConTentTypeIsMovie(category)) {
            return (mParentalControlRating != 4);
        }
        return false;
    }

    /**
     * Exact, case-insensitive match against MOV, MOVIE or MOVIES. Throws on null, which is why
     * callers default empty categories first.
     */
    public static boolean checkifConTentTypeIsMovie(String category)
    {
        if((category.equalsIgnoreCase("MOV")) || (category.equalsIgnoreCase("MOVIE")) || (category.equalsIgnoreCase("MOVIES")))
            return true;
        return false;
    }

    /**
     * Uses the episode rating when it is rated, else the movie rating when that is rated. If
     * neither is rated, isTvContent decides: the TV path never blocks unrated content, and the
     * movie path blocks it unless the level is 4.
     */
    public static boolean isContentBlockedWatchNowOrTVL(String epRat, String mpRat,boolean isTvContent,Context context) {
        if (FiosTVApplication.getInstance().getPrefManager().getParentalControlRating() <= -1) {
            return false;
        }
        if (epRat != null && !isContentNotRated(epRat.trim())) {
            return isLinearContentBlocked(epRat, "TVS");
        } else {
            if (mpRat != null && !isContentNotRated(mpRat.trim())) {
                return isLinearContentBlocked(mpRat, "MOV");
            }
        }
        // Both ratings are unrated here, so this reaches the unrated branch of
        // isLinearContentBlocked.
        if(isTvContent) {
            return isLinearContentBlocked(epRat, "TVS");

        }else {
            return isLinearContentBlocked(mpRat, "MOV");
        }
    }
    /**
     * Linear check for a single rating, with the category chosen by the flag: "TVS" for TV
     * content, "MOV" otherwise.
     */
    public static boolean isLinearContentBlockedGeneric(String rat,boolean isTvContent) {
        if (FiosTVApplication.getInstance().getPrefManager().getParentalControlRating() <= -1) {
            return false;
        }
        if(isTvContent) {
            return isLinearContentBlocked(rat, "TVS");

        }else {
            return isLinearContentBlocked(rat, "MOV");
        }
    }


    /**
     * True when the stored level is 0 or higher. This is the same threshold every blocking check
     * uses to return false early.
     */
    public static boolean isParentalControlApplied()
    {
        if (FiosTVApplication.getInstance().getPrefManager().getParentalControlRating() <= -1) {
            return false;
        }else {
            return true;
        }
    }

    /**
     * A case-sensitive substring test with a few casings. "Movies & Series" contains "Mov" and is
     * not TV, while "MoViE" matches none of them and counts as TV. A null category counts as not
     * TV.
     */
    public static boolean isTVContent(String category) {

        if ((category == null)) return false;
        else if (category.contains("MOVIE") ||
                category.contains("MOV") ||
                category.contains("MOVIES") ||
                category.contains("Movies") ||
                category.contains("Movie") ||
                category.contains("Mov") ||
                category.contains("movies") ||
                category.contains("movie") ||
                category.contains("mov")) {
        return false;}


        return true;

    }

}
