/*
 * Shows a settings screen where the user picks one option in each of three groups (playback
 * option, network use and data transfer warning), and each pick is written straight to the app
 * preference manager. onActivityCreated resolves the activity, the list view and the preference
 * manager, then builds NetworkListAdapter. The adapter lays out the resource string array plus
 * three sub-header rows, with the headers at positions 0, 4 and 7. It keeps a map from position to
 * selected state, which drives the radio images; a click clears its group's flags, saves the new
 * value through setValue and redraws the list.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.manager.FiosPrefManager;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.utils.common.OmniNames;
import com.jalrotor.appcollection.utils.common.TrackingHelper;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.util.HashMap;

public class NetworkSettingFragment extends SettingBaseFragment
{
    private final static String TAG = NetworkSettingFragment.class.getSimpleName();

    private ListView mListView;

    private NetworkListAdapter mNetworkAdapter_network;
    private FiosPrefManager mPrefs;

    /**
     * These fields hold the choices read from preferences; both initPref and the adapter's
     * getDefaultPrefsValues assign them.
     */
    private int mUser_choice_playback = 0; //Save the user choice of playback
    private int mUser_choice_wifiOnlyPref = 0; // Save the user choice of wifi only
    private int mUser_choice_transferWarningPref = 0; // Save the user choice of data transfer warning

    /**
     * View-type ids returned by getItemViewType; they must lie in 0 to getViewTypeCount()-1 so
     * ListView can recycle rows by type.
     */
    public final int NETWORK_LIST_ITEM = 0;
    public final int NETWORK_SUB_HEADER = 1;

    private AppCompatActivity mActivity;

    public NetworkSettingFragment()
    {
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        return inflater.inflate( R.layout.network_setting, container, false );
    }


    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated(savedInstanceState);

        TrackingUtils.setCurrentPage(new OmniNames("network setting"));


        // The activity must be resolved before init and initPref, since both look views up through
        // it.
        mActivity = (AppCompatActivity) getActivity();

        FIOSTextView titlebar = mActivity.findViewById(R.id.toolbar).findViewById(R.id.toolbar_title);

        titlebar.setVisibility(View.VISIBLE);
        titlebar.setText(getResources().getString(R.string.action_bar_settings_manage_video_quality_title));

        // A page load is tracked only on first creation, not when the fragment is rebuilt from
        // saved state.
        if ( savedInstanceState == null )
        {
            TrackingHelper.trackPageLoad();
        }

        // Get Prefs Manager object
        mPrefs = FiosTVApplication.getInstance().getPrefManager();

        // init must run before initPref, which attaches the adapter to the list that init finds.
        // mPrefs must already be set, because the adapter constructor reads it.
        init();

        initPref();

        setIndex( 3 );

        mCurrFragment = this;
    }


    @Override
    public void onResume()
    {
        // Setting the current page again on each resume makes tracking name this screen again when
        // the user comes back to it.
        TrackingUtils.setCurrentPage(new OmniNames("network setting"));

        super.onResume();
    }


    private void init()
    {

        mListView = (ListView) mActivity.findViewById( R.id.list_network );
    }


    private void initPref()
    {
        // The playback choice is stored as a string and parsed, with "2" as the default; a
        // non-numeric stored value would throw NumberFormatException here.
        mUser_choice_playback = Integer.parseInt(mPrefs.getPrefString("videoPlaybackPref", "2"));
        mUser_choice_wifiOnlyPref = mPrefs.getPrefInt("wifiOnlyPref", 0);
        mUser_choice_transferWarningPref = mPrefs.getPrefInt("transferWarningPref", 0);

        // Values above zero are shifted down by one, e.g. a stored "2" becomes 1; zero stays zero.
        if ( mUser_choice_playback != 0 )
        {
            mUser_choice_playback= mUser_choice_playback - 1;
        }

        // The adapter constructor reads the preferences again and reassigns the three choice
        // fields, so after this line their values come from getDefaultPrefsValues.
        mNetworkAdapter_network = new NetworkListAdapter(mActivity, getResources().getStringArray(R.array.listNetworkSettings), mUser_choice_wifiOnlyPref, 1);

        mListView.setAdapter(mNetworkAdapter_network);
    }

    /**
     * Caches a row's views in its tag so recycled rows skip findViewById; rdbImageView stays null
     * for sub-header rows.
     */
    static class ViewHolder
    {
        TextView title;
        ImageView rdbImageView;
    }

    private class NetworkListAdapter extends BaseAdapter
    {
        private LayoutInflater mLayoutInflator;
        private String[] mArray;
        /**
         * Maps each list position to whether its radio image shows as selected; header positions
         * stay false and are never read.
         */
        private HashMap<Integer, Boolean> mMapSettings;
        private final int PLAYBACK_OPTION_LIST = 0;
        private final int NETWORK_USE_LIST = 1;
        private final int TRANSFER_WARNING_LIST = 2;

        public NetworkListAdapter( Context context, String[] values, int selectedOption, int selectedList )
        {
            // TODO need to use selectedList
            mArray = values;
            mLayoutInflator = LayoutInflater.from( context );

            initializeMap();

            getDefaultPrefsValues();
        }

        private void initializeMap()
        {
            // Gives every position from 0 to getCount()-1 a false entry, so the unboxing in
            // getView never meets a missing key; the constructor argument is only an initial
            // capacity.
            mMapSettings = new HashMap<>( getCount() -1 );

            for ( int i = 0; i <= getCount() -1; i++ )
                mMapSettings.put(i, false);
        }


        private void getDefaultPrefsValues()
        {
            // Playback Option
            mUser_choice_playback = Integer.parseInt(mPrefs.getPrefString("videoPlaybackPref", "2"));
            // The playback value is used as a position directly, so a stored "2" flags row 2,
            // which is inside the playback group at positions 1 to 3.
            mMapSettings.put(mUser_choice_playback, true);

            // Network Use
            mUser_choice_wifiOnlyPref = mPrefs.getPrefInt("wifiOnlyPref", 0);
            // Network use options start at position 5, so wifiOnlyPref 0 flags row 5 and 1 flags
            // row 6; transfer warning options likewise start at 8.
            mMapSettings.put(mUser_choice_wifiOnlyPref + 5, true);

            //Transfer Warning
            mUser_choice_transferWarningPref = mPrefs.getPrefInt("transferWarningPref", 0);
            mMapSettings.put(mUser_choice_transferWarningPref + 8, true);

            MsvLog.d(TAG, mUser_choice_playback + " - " + "user_choice_wifiOnlyPref " + mUser_choice_wifiOnlyPref + " user_choice_transferWarningPref:" + mUser_choice_transferWarningPref);
        }


        @Override
        public int getCount()
        {
            // The three extra rows are the group sub-headers at positions 0, 4 and 7.
            return mArray.length + 3; //for three sub heading
        }


        /**
         * Rows are built from the position alone, so no item object is exposed.
         */
        public Object getItem( int position )
        {
            return null;
        }


        public long getItemId( int position )
        {
            return position;
        }


        @Override
        public int getViewTypeCount()
        {
            return 2;
        }


        @Override
        public int getItemViewType( int position )
        {
            if ( position == 0 || position == 4 || position == 7 )
                return NETWORK_SUB_HEADER;
            else
                return NETWORK_LIST_ITEM;
        }


        @Override
        public View getView( final int position, View convertView, ViewGroup parent )
        {
            View view = convertView;
            ViewHolder viewHolder;

            int type = this.getItemViewType( position );

            // ListView hands back a recycled view only for the same view type, so its tagged
            // holder matches the row being bound.
            if ( convertView == null )
            {
                viewHolder = new ViewHolder();

                if ( type == NETWORK_SUB_HEADER )
                {
                    view = mLayoutInflator.inflate( R.layout.setting_network_subheader, null );

                    viewHolder.title = (TextView) view.findViewById( R.id.sub_heading );
                }
                else if ( type == NETWORK_LIST_ITEM )
                {
                    view = mLayoutInflator.inflate( R.layout.network_setting_listview_row, null );

                    viewHolder.title = (TextView) view.findViewById( R.id.managevideoquality_lbl );
                    viewHolder.rdbImageView = (ImageView) view.findViewById( R.id.managevideoquality_radiobtn );
                }

                view.setTag( viewHolder );
            }
            else
            {
                viewHolder = (ViewHolder) view.getTag();
            }

            if ( position == 0 )
            {
                viewHolder.title.setText( getString( R.string.playback_option_title ) );
            }
            else if ( position == 4 )
            {
                viewHolder.title.setText( getString( R.string.network_use_title ) );
            }
            else if ( position == 7 )
            {
                viewHolder.title.setText( getString( R.string.transferwarning_title ) );
            }
            else
            {
                // Each group's offset subtracts the headers above it: position 1 maps to
                // mArray[0], 5 to mArray[3] and 8 to mArray[5].
                if ( position >= 1 && position <= 3 )
                {
                    viewHolder.title.setText( mArray[position - 1] );
                }
                else if ( position >= 5 && position <= 6 )
                {
                    viewHolder.title.setText( mArray[position - 2] );
                }
                else if ( position >= 8 && position <= 9 )
                {
                    viewHolder.title.setText( mArray[position - 3] );
                }

                // get(position) is unboxed, which relies on initializeMap having added every
                // position.
                if ( mMapSettings.get( position ) )
                {
                    viewHolder.rdbImageView.setBackgroundResource( R.drawable.opt_btn_selected );
                }
                else
                {
                    viewHolder.rdbImageView.setBackgroundResource( R.drawable.opt_btn_normal );
                }

                // The listener captures this position, so a recycled row gets a new listener each
                // time it is bound.
                view.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick( View v )
                    {
                        MsvLog.i(TAG, "positionClicked........." + position);

                        if ( position >= 1 && position <= 3 )
                        {
                            // Clearing the whole group first keeps a single selection per group.
                            for ( int i = 1; i <= 3; i++ )
                                mMapSettings.put(i, false);

                            // Passes the option's offset within its group, e.g. position 6 gives
                            // setValue(NETWORK_USE_LIST, 1).
                            setValue(PLAYBACK_OPTION_LIST, position -1);
                        }
                        else if ( position >= 5 && position <= 6 )
                        {
                            for ( int i = 5; i <= 6; i++ )
                                mMapSettings.put(i, false);

                            setValue(NETWORK_USE_LIST, position -5);
                        }
                        else if ( position >= 8 && position <= 9 )
                        {
                            for ( int i = 8; i <= 9; i++ )
                                mMapSettings.put(i, false);

                            setValue(TRANSFER_WARNING_LIST, position - 8 );
                        }

                        mMapSettings.put( position, true );

                        // Redraws every row so the radio images follow the updated map.
                        notifyDataSetChanged();
                    }
                });
            }

            return view;
        }

        /**
         * Looks up the entry at optionClickedPosition in the group's value array and saves it
         * under that group's preference key. The two int groups parse the entry first, so it must
         * be numeric, and the index must lie within the array.
         */
        private void setValue( int listOption, int optionClickedPosition )
        {
            if ( listOption == PLAYBACK_OPTION_LIST )
            {
                String[] vals = getResources().getStringArray( R.array.video_playback_values );
                mPrefs.setPrefString( "videoPlaybackPref", vals[optionClickedPosition] );
            }
            else if ( listOption == NETWORK_USE_LIST )
            {
                String[] vals = getResources().getStringArray( R.array.listValuesTransferWarningSettings );
                mPrefs.setPrefInt( "wifiOnlyPref", Integer.parseInt(vals[optionClickedPosition]) );
            }
            else if ( listOption == TRANSFER_WARNING_LIST )
            {
                String[] vals = getResources().getStringArray( R.array.listValuesTransferWarningSettings );
                mPrefs.setPrefInt( "transferWarningPref", Integer.parseInt(vals[optionClickedPosition]) );
            }
        }
    }


    @Override
    public void onDestroyView()
    {
        try
        {
            MsvLog.i(TAG, "cleanup NetworkSettingFragment resouces");
            // Dropping the references to the adapter, list, preferences and activity lets them be
            // collected once the view is gone; the adapter is detached from the list before the
            // list reference is cleared.
            mNetworkAdapter_network = null;

            if ( mListView != null )
                mListView.setAdapter(null);

            mListView = null;

            mPrefs = null;

            mActivity = null;
        }
        catch ( Exception e )
        {
            MsvLog.e("FiOS", "exception occured in clean up resources", e);
        }

        super.onDestroyView();
    }

    @Override
    public void cleanUpResources()
    {

    }
}
