/*
 * Maps an EPGView id constant to a new view instance on every call. Any id outside the five
 * constants, such as 5004 or -1, falls back to EPGViewAll, so the result is never null. A favorite
 * view created here registers itself with TVListingFavoriteManager in its constructor.
 */
package com.jalrotor.appcollection.tvlisting.migration.filter;

import com.jalrotor.appcollection.utils.mm.MsvLog;

public class EPGViewFactory {

    private static final String TAG = EPGViewFactory.class.getSimpleName();

    public static EPGView getEPGView(int viewAll) {
        EPGView epgView = null;
        MsvLog.d(TAG, "Selected type : " + viewAll);
        switch (viewAll) {

            case EPGView.EPG_VIEW_HD:
                epgView = new EPGViewHD();
                break;

            case EPGView.EPG_VIEW_ALL:
                epgView = new EPGViewAll();
                break;

            case EPGView.EPG_VIEW_FAVORITE:
                epgView = new EPGViewFavorite();
                break;

            case EPGView.EPG_VIEW_LIVE_TV:
                epgView = new EPGViewLiveTV();
                break;

            case EPGView.EPG_VIEW_SUBSCRIBE:
                epgView = new EPGViewSubscribe();
                break;
            default:
                epgView = new EPGViewAll();
                break;
        }

        return epgView;
    }

}
