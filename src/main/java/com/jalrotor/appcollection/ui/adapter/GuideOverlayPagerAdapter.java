/*
 * Supplies one CoachMarkFragment per coach-mark image. The page count, base URL and image name
 * base are all taken from the CoachmarksInfo given at construction.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalrotor.appcollection.ui.fragment.CoachMarkFragment;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.global.session.CoachmarksInfo;

public class GuideOverlayPagerAdapter extends FragmentStatePagerAdapter {
    private boolean mIsFromStartup = false;
    private String baseUrl = null;
    private String baseName = null;
    private Context mContext;
    private final CoachmarksInfo coachmarksInfo;
    public GuideOverlayPagerAdapter(FragmentManager fm, boolean isFromStartup,  Context context,CoachmarksInfo coachmarksInfo) {
       super(fm);
        mIsFromStartup = isFromStartup;
        this.coachmarksInfo = coachmarksInfo;
        mContext = context;
        baseUrl = coachmarksInfo.getBaseUrl();
        baseName = coachmarksInfo.getImageNameBase();
    }

    @Override
    public Fragment getItem(int i) {
        Fragment frag = null;
        int count = coachmarksInfo.getImageCount();
        // Pages are numbered from 1, and the last-page flag is set when the page number reaches
        // the image count. For example, with 3 images, position 2 builds page 3 flagged as last;
        // with 1 image, position 0 is already last.
        if( i == 0)
        {
            frag = CoachMarkFragment.newInstance(baseUrl, baseName, i + 1,  i + 1 == count);
        }
        if( i > 0 )
        {
            frag = CoachMarkFragment.newInstance(baseUrl, baseName, i + 1,  i + 1 >= count);
        }

        // The value logged as "decrement" is the 1-based page number, i + 1.
        MsvLog.d(getClass().getSimpleName(),String.format("returning %s for position %d and decrement %d", frag.getClass().getSimpleName(), i, i + 1));

        return frag;
    }

    @Override
    public int getCount() {
        return coachmarksInfo.getImageCount();
    }
}
