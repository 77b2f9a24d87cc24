/*
 * Renders a mixed list in which Long entries become date separator rows and every other entry is
 * treated as a Content showing. A showing row displays the channel logo and number, a start-to-end
 * runtime, a title and a record button whose label and icon follow the recording state found in
 * the shared DVR cache. Each showing row builds a fresh DVRProgram from its Content and stores it
 * as the tag of its record and overflow buttons, where onClick reads it back. Date text, time
 * parsing and record handling go to a MoreShowTimesListener, and overflow clicks go to a
 * DvrAdapterListner; both must be set through their setters before rows are drawn or clicked.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.Content;
import com.jalrotor.appcollection.data.DVRDataCache;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.LiveTVUtils;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.DVRManagerListener;
import com.jalrotor.appcollection.utils.ui.DvrAdapterListner;
import com.jalrotor.appcollection.utils.ui.MoreShowTimesListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DVRMoreShowTimesAdapter extends BaseAdapter implements View.OnClickListener, DVRManagerListener {
    private static final String CLASSTAG = MoreShowTimesAdapter.class.getSimpleName();

    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_COMBINED = 1;

    /**
     * Each type constant equals its own index, so mViewTypes[VIEW_TYPE_DEFAULT] is 0 and
     * mViewTypes[VIEW_TYPE_COMBINED] is 1. getViewTypeCount returns 2, giving ListView separate
     * recycle pools for separators and showings.
     */
    private final int[] mViewTypes = {VIEW_TYPE_DEFAULT, VIEW_TYPE_COMBINED,};

    private LayoutInflater mLayoutInflater;
    private List<Object> mContentListUdated;
    private Context mContext;
    private MoreShowTimesListener mMoreShowTimeListener;

    private DVRDataCache dvrCache;
    private Program progDetailClicked;
    private DVRManager mDvrManager;
    private FiosUserProfile mFiosUserProfile;
    private FiosTVApplication fiosTvApp;


    public DVRMoreShowTimesAdapter(Context context, List<Object> contentList) {
        mContext = context;
        mContentListUdated = contentList;
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fiosTvApp = (FiosTVApplication) mContext.getApplicationContext();
        mFiosUserProfile = fiosTvApp.getUserProfile();

    }

    @Override
    public int getViewTypeCount() {
        return mViewTypes.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Any Long counts as a separator timestamp; every other object gets the combined type and
        // is later cast to Content.
        if (mContentListUdated.get(position) instanceof Long) {
            return mViewTypes[VIEW_TYPE_DEFAULT];
        }
        return mViewTypes[VIEW_TYPE_COMBINED];
    }

    @Override
    public int getCount() {
        return mContentListUdated.size();
    }

    @Override
    public Object getItem(int position) {
        return mContentListUdated.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Object item = getData(position);
        ViewHolder viewHolder;

        int viewtype = getItemViewType(position);
        // Separator rows are inflated anew on each call and convertView is ignored, so they never
        // use a holder.
        if (viewtype == VIEW_TYPE_DEFAULT) {
            View view = mLayoutInflater.inflate(R.layout.dvr_scheduled_list_separator, null);
            String date = mMoreShowTimeListener.getFormattedDate((Long) item);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(date);
            return view;
        }

        // Reached only for non-Long items, which must be Content for this cast to succeed.
        final Content content = (Content) item;
        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(
                    R.layout.dvr_more_show_times_list_item, null);
            viewHolder.channelLogoImgView = (ImageView) convertView
                    .findViewById(R.id.channel_logo_image_view);
            viewHolder.channelValueTextView = (TextView) convertView
                    .findViewById(R.id.channel_number);
            viewHolder.recordButton = (TextView) convertView
                    .findViewById(R.id.record_button);
            viewHolder.recordIcon = (ImageView) convertView.findViewById(R.id.recorded_image_icon);
            viewHolder.titletextview = (TextView) convertView.findViewById(R.id.title_textview);
            viewHolder.episodeDetail = (TextView) convertView.findViewById(R.id.episode_detail_textview);
            viewHolder.runtimeTextView = (TextView) convertView.findViewById(R.id.runtime_textview);
            viewHolder.optionButton = (TextView) convertView.findViewById(R.id.overflow_menu_item);
            viewHolder.episodeDetail = (TextView) convertView.findViewById(R.id.episode_detail_textview);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Layout variants may lack some views, hence the null checks before each optional field.
        if (viewHolder.channelValueTextView != null) {
            viewHolder.channelValueTextView.setText(content.getChannelNumber());
        }

        // A new program is built on every bind, so the tags on a recycled row's buttons are
        // replaced and no state carries over from the row's previous item.
        final DVRProgram program = new DVRProgram(0);
        dvrCache = FiosTVApplication.getDvrCache();
        program.setName(content.getTitle());
        program.setFiosId(content.getFiosId());
        program.setActualServiceId(content.getActualFiosServiceId());
        program.setSeriesID(content.getSeriesID());
        program.setEpisodeTitle(content.getEpisodeTitle());
        program.setFsid(content.getFiosServiceId());
        program.setChannelNumber(content.getChannelNumber());
        program.setChannelName(content.getChannelName());
        program.setChannelId(content.getChannelId());

        //Set Show Runtime
        if (viewHolder.runtimeTextView != null) {
            viewHolder.runtimeTextView.setVisibility(View.VISIBLE);
            String startTime = null;
            String endTime = null;
            // Times print on a 12-hour clock with an AM/PM marker in the getSTBTimeZone zone; for
            // example, 14:05 in that zone shows as "02:05 PM". The Calendar's default zone only
            // carries the instant and does not change the text.
            final SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
            dateFormat.setTimeZone(CommonUtils.getSTBTimeZone());
            if (!TextUtils.isEmpty(content.getStartTime())) {
                java.util.Calendar dt = java.util.Calendar.getInstance();
                // The listener's millisecond value becomes the program's start time before the
                // cache checks further down read the program.
                final long startTime5 = mMoreShowTimeListener.getTime(content.getStartTime());
                program.setStartTime(startTime5);
                dt.setTimeZone(TimeZone.getDefault());//sets timezone
                dt.setTimeInMillis(startTime5);
                startTime = dateFormat.format(dt.getTime());

            }
            if (!TextUtils.isEmpty(content.getEndTime())) {
                final long endTime5 = mMoreShowTimeListener.getTime(content.getEndTime());
                program.setEndTime(endTime5);
                java.util.Calendar dt = java.util.Calendar.getInstance();
                dt.setTimeZone(TimeZone.getDefault());//sets timezone
                dt.setTimeInMillis(endTime5);
                endTime = dateFormat.format(dt.getTime());
            }
            if (viewHolder.episodeDetail != null) {
                viewHolder.episodeDetail.setText(program.getDescription());
            }
            if (viewHolder.titletextview != null) {
                if (!TextUtils.isEmpty(program.getSeasonNumber())) {
                    viewHolder.titletextview.setText(program.getSeasonNumber());
                }
                if (!TextUtils.isEmpty(program.getEpisodeTitle())) {
                    // With a season number the episode name follows it after a comma, e.g. "S2,Pilot".
                    String episode = TextUtils.isEmpty(program.getSeasonNumber()) ? program.getEpisodeTitle() :
                            (program.getSeasonNumber() + "," + program.getEpisodeTitle());

                    viewHolder.titletextview.setText(episode);
                }
            }

            // Runtime is computed only when both strings are present, using this class's getTime.
            // Both ends are shifted by the same offset, so the difference is unaffected. For
            // example, a start of 08:00:00 and an end of 08:30:00 differ by 1,800,000 ms, which
            // shows as "Runtime:30 mins". toMinutes truncates, so 29 min 59 s shows as 29.
            if (startTime != null && endTime != null) {
                long startTimeMS = getTime(content.getStartTime());
                long endTimeMS = getTime(content.getEndTime());
                long diff = endTimeMS - startTimeMS;
                long runtime = TimeUnit.MILLISECONDS.toMinutes(diff);

                viewHolder.runtimeTextView.setText(String.format("Runtime:%s mins", runtime));

            } else {
                // If runtime not available then align the channel text
                // with the top of the channel logo
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.channelValueTextView.getLayoutParams();
                // The rules are added to the channel text's existing params object, pinning it to
                // the logo's top edge and to the right of the record icon with zero margins.
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.channel_logo_image_view);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.recorded_image_icon);
                params.setMargins(0, 0, 0, 0);
                viewHolder.channelValueTextView.setLayoutParams(params);
                viewHolder.runtimeTextView.setVisibility(View.GONE);
            }
        }

        // The tag is how onClick gets back the program for this exact row.
        viewHolder.recordButton.setTag(program);
        viewHolder.recordButton.setOnClickListener(this);
        viewHolder.optionButton.setTag(program);
        viewHolder.optionButton.setOnClickListener(this);

        // Recording and recorded flags are read from the cache independently, so a program can
        // carry both.
        if (dvrCache.isProgramRecording(program)) {
            program.setRecording(true);
        } else {
            program.setRecording(false);
        }
        if (dvrCache.isProgramRecorded(program)) {
            program.setRecorded(true);
        } else {
            program.setRecorded(false);
        }

        // A conflict also marks the program scheduled; the checks below test for a conflict first,
        // so conflicting programs get the conflict handling.
        if (dvrCache.isProgramConflicting(program)) {
            program.setConflict(true);
            program.setScheduled(true);
        } else {
            boolean isProgramScheduled = dvrCache.isProgramScheduled(program);
            if (isProgramScheduled) {
                program.setScheduled(true);
            } else {
                program.setScheduled(false);
            }
            program.setConflict(false);
        }

        // A recycled row keeps its earlier text and drawable, so the defaults are reset before the
        // state-specific branch runs.
        viewHolder.recordButton.setVisibility(View.VISIBLE);
        viewHolder.recordButton.setText(R.string.record);

        viewHolder.recordButton
                .setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.dvr_record_button_selector, 0, 0);
        // The branches run in priority order: conflict, recording, recorded, scheduled, then plain
        // record. For example, a program flagged both recording and recorded shows "stop
        // recording".
        if (program.isInConflict()) {
            viewHolder.recordButton
                    .setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.dvr_details_cancel_btn_selector, 0,
                            0);
            viewHolder.recordButton.setText(R.string.cancel_recording);
            MsvLog.i(CLASSTAG, "BTN_CANCEL_RECORDING");
        } else if (program.isRecording()) {
            viewHolder.recordButton.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.dvr_delete_btn_selector, 0, 0);
            viewHolder.recordButton.setText(R.string.stop_recording);
            MsvLog.i(CLASSTAG, "BTN_DELETE_RECORDING_PROGRAM");
        } else if (program.isRecorded()) {
            viewHolder.recordButton.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.dvr_delete_btn_selector, 0, 0);
            viewHolder.recordButton.setText(R.string.delete_recording);
            MsvLog.i(CLASSTAG, "BTN_DELETE_RECORDED_PROGRAM");
        } else if (program.isScheduled()) {
            viewHolder.recordButton
                    .setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.dvr_details_cancel_btn_selector, 0, 0);
            viewHolder.recordButton.setText(R.string.cancel_recording);
            MsvLog.i(CLASSTAG, "BTN_CANCEL_RECORDING");
        } else {
            viewHolder.recordButton
                    .setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.dvr_record_button_selector, 0, 0);
            viewHolder.recordButton.setText(R.string.record);
            MsvLog.i(CLASSTAG, "BTN_ADD_RECORDING");
        }

        // The logo URL is keyed by the program's service id with the "_s.png" suffix.
        String channelLogoUrl = LiveTVUtils.getChannelLogoThumbnailUrl(mContext, program.getFsid(), "_s.png");

        // The icon follows the same priority as the button, but recorded and recording share one
        // image. INVISIBLE keeps the icon's space, so neighbours anchored to it keep their place.
        if (viewHolder.recordIcon != null) {
            if (program.isInConflict()) {
                viewHolder.recordIcon.setVisibility(View.VISIBLE);
                viewHolder.recordIcon.setImageResource(R.drawable.icon_dvr_conflict);
            } else if (program.isRecorded() || program.isRecording()) {
                viewHolder.recordIcon.setVisibility(View.VISIBLE);
                viewHolder.recordIcon.setImageResource(R.drawable.tvlisting_icon_record);
            } else if (program.isScheduled()) {
                viewHolder.recordIcon.setVisibility(View.VISIBLE);
                viewHolder.recordIcon.setImageResource(R.drawable.icon_dvr_scheduled);
            } else {
                viewHolder.recordIcon.setVisibility(View.INVISIBLE);
            }
        }

        // Picasso loads the logo asynchronously into the view. A failure is only logged, and
        // success needs no action.
        Picasso.with(viewHolder.channelLogoImgView.getContext())
                .load(channelLogoUrl)
                .into(viewHolder.channelLogoImgView, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        MsvLog.e(CLASSTAG, new ImageLoadProblem(channelLogoUrl));
                    }
                });

        return convertView;
    }

    private Object getData(final int index) {
        return mContentListUdated.get(index);
    }

    public void setMoreShowTimeListener(final MoreShowTimesListener moreShowTimeListener) {
        mMoreShowTimeListener = moreShowTimeListener;
    }

    @Override
    public void onClick(View v) {
        // The program is kept in a field so that updateDvrSelection can later act on the last
        // button clicked.
        progDetailClicked = (Program) v.getTag();

        switch (v.getId()) {

            // The manager is fetched only on the first record click; the record action itself is
            // handed to the listener.
            case R.id.record_button:
                if (mDvrManager == null) {
                    mDvrManager = DVRManager.getInstance(mContext);

                }
                mMoreShowTimeListener.handleRecordBtnClick(progDetailClicked);
                break;

            case R.id.overflow_menu_item:

                // The overflow listener receives the clicked view and a fixed 0.
                mDvrAdapterListner.showPopUp(v, 0);
                break;
        }
    }

    @Override
    public void updateDvrSelection(String option) {
        // The option string is not read; this acts on the program from the latest onClick, which
        // is null if no button has been clicked yet.
        mMoreShowTimeListener.handleRecordBtnClick(progDetailClicked);
    }

    /**
     * This and the other DVRManagerListener callbacks below do nothing in this adapter.
     */
    @Override
    public void showProgressDialog() {
    }

    @Override
    public void showLoadingIndicator() {
    }

    @Override
    public void onDvrUsageUpdateSuccess() {
    }

    @Override
    public void onDvrUsageUpdateError() {

    }

    @Override
    public void onCancelStopRecordDialog() {
    }

    @Override
    public void dvrManagerOnSuccess(int dvrOperationTypeEnum) {
    }

    @Override
    public void dvrManagerOnError(Message msg) {

    }

    public static Long getTimeFormattedLong(String date) {
        // The pattern expects a three-letter month, day, four-digit year and 12-hour time, with
        // milliseconds after a colon and an AM/PM marker with no space. It is read in the
        // getSTBTimeZone zone.
        String dateFormat = "MMM dd yyyy hh:mm:ss:SSSaaa";
        final SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        format.setTimeZone(CommonUtils.getSTBTimeZone());
        Date programDate = null;
        try {
            programDate = format.parse(date);
            return programDate.getTime();
        } catch (ParseException e) {
            programDate = new Date();
            return programDate.getTime();
        }
    }

    /**
     * Parses the string, then adds the getSTBTimeZone offset minus the GMT offset, which is 0.
     * Both offsets are taken at the current instant, not the parsed one. For example, a zone at
     * UTC-5 gives -18,000,000 ms, moving the result five hours earlier.
     */
    public long getTime(String date) {
        long startTimeMS = getTimeFormattedLong(date);
        long currentTimeMS = System.currentTimeMillis();
        int stbOffset = CommonUtils.getSTBTimeZone().getOffset(currentTimeMS)
                - TimeZone.getTimeZone("GMT").getOffset(currentTimeMS);
        int offsetHour = stbOffset / (1000 * 60 * 60);
        return (startTimeMS + stbOffset);
    }

    /**
     * Receives overflow-button clicks; it is set through setDVRAdapterListner.
     */
    private DvrAdapterListner mDvrAdapterListner;

    public void setDVRAdapterListner(DvrAdapterListner dvrAdapterListner) {
        mDvrAdapterListner = dvrAdapterListner;
    }

    /**
     * The class is static, so holders keep no reference to the adapter.
     */
    static class ViewHolder {
        private ImageView channelLogoImgView;
        private TextView channelValueTextView;
        private TextView recordButton;
        private ImageView recordIcon;
        private TextView runtimeTextView;
        private TextView episodeDetail;
        public TextView titletextview;
        public TextView optionButton;
        public ImageView divider;
    }

    private DVRManagerListener mDVDvrManagerListener;

    /**
     * Both formatters use the default zone, so the wall-clock digits carry over unchanged into a
     * 14-digit 24-hour form. For example, 02:30:00 PM ends in "143000". If parsing fails, the
     * method returns the text "Date not found".
     */
    public String getUpdateFormattedTimeString(String notFormattedTime) {
        final String formatFrom = "MMM dd yyyy hh:mm:ss:SSSaaa";
        final String formatTo = "yyyyMMddHHmmss";
        String formattedTime = "";
        final SimpleDateFormat dateFormat1 = new SimpleDateFormat(formatFrom);
        SimpleDateFormat dateFormat2 = new SimpleDateFormat(formatTo);
        Date date;
        try {
            date = dateFormat1.parse(notFormattedTime);
            formattedTime = dateFormat2.format(date);

        } catch (ParseException e1) {
            MsvLog.i(CLASSTAG, "Failed to parse time string");
            formattedTime = "Date not found";
        }
        return formattedTime;
    }

}
