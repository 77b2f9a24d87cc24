/*
 * Binds a list of channels to grid cells showing the current program's poster, title, an "Up Next"
 * line, a new badge, the channel number with call sign and a lock icon. getView inflates a cell
 * once, caches its child views in a holder stored as the view tag, and rebinds that holder each
 * time the cell is recycled. The first cell inflated or bound after a reset becomes the origin,
 * and its layout listener copies the origin's size onto the destination view whenever one is set.
 * Parental-control checks swap the poster and text for a blocked state, except on the row at
 * unblockedIndex. Posters load through Picasso, and the program title is drawn over the fallback
 * image when a load fails. resetQuantomViews lets a new origin be picked, and cleanup drops the
 * context, inflater, dialog and list.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.HydraProgram;
import com.jalrotor.appcollection.manager.QuantumUserManager;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.global.session.Session;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class LiveTVGridAdapter extends LiveTVAdapter
{
    private static final String TAG = LiveTVGridAdapter.class.getSimpleName();
    /**
     * origin is the cell whose layout drives the size of destination; both stay null until getView
     * or the caller sets them.
     */
    private View origin, destination;

    // Keeps the destination view sized like the origin cell whenever the origin is laid out again.
    private View.OnLayoutChangeListener mLayoutChangeListner = new View.OnLayoutChangeListener()
    {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int leftWas, int topWas, int rightWas, int bottomWas) {
            // Nothing is resized until a destination exists, so layout passes before that are
            // ignored.
            if(destination != null){
                ViewGroup.LayoutParams lp = destination.getLayoutParams();
                // The size comes from the new bounds: top 10 and bottom 310 give a height of 300,
                // and left 0 and right 200 give a width of 200.
                lp.height = bottom - top;
                lp.width = right - left;
                destination.setLayoutParams(lp);
                destination.refreshDrawableState();
            }
        }
    };

    /**
     * Passes null for both listeners to the superclass, so only callers that need no command or
     * user-manager callbacks should use this form.
     */
    public LiveTVGridAdapter(Activity context)
    {
        super(context,null,null);
        mInflater = LayoutInflater.from(context);
    }

    public LiveTVGridAdapter(Activity context, CommandListener linnerListener, QuantumUserManager quantumListener)
    {
        super(context, linnerListener, quantumListener);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // The cell is inflated with no parent, so the layout_* attributes on the root of
            // livetv_grid_item_cell are not applied.
            convertView = mInflater.inflate(R.layout.livetv_grid_item_cell, null);

            // Only the first cell inflated while origin is null gets the layout listener, so
            // resizing follows that one view.
            if(origin == null){
                origin = convertView;
                origin.addOnLayoutChangeListener(mLayoutChangeListner);
            }

            ViewHolder holder = new ViewHolder();
            holder.thumbView = (ImageView) convertView.findViewById(R.id.thumbnail_image_view);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_text_view);
            holder.seasonView = (TextView) convertView.findViewById(R.id.season_name_text_view);
            // The season line is hidden when the cell is created, and no later step in this method
            // shows it.
            holder.seasonView.setVisibility(View.GONE);
            holder.channelNumView = (TextView) convertView.findViewById(R.id.channel_number_text_view);
            holder.ivNewView = (ImageView) convertView.findViewById(R.id.iv_new);
            holder.progrssBar = (ProgressBar) convertView.findViewById(R.id.prog_loading);
            holder.upNextView = (TextView) convertView.findViewById(R.id.upnext_text_view);
            holder.optMenu = (ImageView) convertView.findViewById(R.id.overflow_menu_item);
            holder.posterTitle = (TextView)convertView.findViewById(R.id.poster_title);

            // Every clickable part shares mOnClickListener, which tells rows apart by the position
            // tags set further down.
            holder.optMenu.setOnClickListener(mOnClickListener);
            holder.detailSection = (RelativeLayout) convertView.findViewById(R.id.channel_detail_section);
            holder.thumbView.setOnClickListener(mOnClickListener);
            holder.detailSection.setOnClickListener(mOnClickListener);
            holder.ivLockIcon = (ImageView) convertView.findViewById(R.id.lock_icon);
            holder.ivLockIcon.setOnClickListener(mOnClickListener);
            convertView.setOnClickListener(mOnClickListener);
            convertView.setTag(holder);
        }


        // Covers a recycled cell reaching this point after resetQuantomViews cleared origin, since
        // such a cell skips the inflate block.
        if(origin == null){
            origin = convertView;
            origin.addOnLayoutChangeListener(mLayoutChangeListner);
        }
        final HydraChannel data = getItem(position);
        // The position is stored on the cell under a keyed tag before the null check, so even an
        // empty row carries its own index.
        convertView.setTag(R.id.thumbnail_image_view,position);
        // A null item returns the cell without rebinding, so a recycled cell keeps whatever it
        // last showed.
        if (data == null)
        {
            MsvLog.d(TAG, "HydraChannel data item is null, Adding empty view");
            return convertView;
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        final HydraProgram programItem = data.getProgram();
        // The poster and its overlaid title are reset first, because a recycled cell may still
        // show the previous channel's image.
        holder.thumbView.setImageResource(R.drawable.poster_image);
        holder.posterTitle.setText("");

        if (programItem != null)
        {
        	// The URL is read before the branch so that the error callback can log the same value
        	// it tried to load.
        	final String channelPosterUrl = programItem.getChannelPosterUrl(2);

            holder.titleView.setVisibility(View.VISIBLE);
            holder.upNextView.setVisibility(View.VISIBLE);
            // A program the parental-control helper blocks is masked, unless this position is the
            // one recorded as unblocked.
            if(ParentalControlHelper.isContentBlockedWatchNowOrTVL(programItem.getTvrat(),
                    programItem.getMprat(), programItem.isTvShow(), mContext.getApplicationContext()) && unblockedIndex != position )
            {
                // Cancels any Picasso load still pending on this image view, so a late poster from
                // an earlier binding cannot replace the lock image.
                Picasso.with(convertView.getContext()).cancelRequest(holder.thumbView);
                holder.titleView.setText(mContext.getString(R.string.blocked_content));
                holder.thumbView.setImageResource(R.drawable.icon_parentalcontrols_portrait_black);
                holder.upNextView.setText(mContext.getString(R.string.blocked_content));
            }
            else {
                // The episode title wins over the program title when it is not empty, and the
                // error callback below uses the same rule.
                if(!TextUtils.isEmpty(programItem.getEpisodeTitle())){
                    holder.titleView.setText(programItem.getEpisodeTitle());
                }else {
                    holder.titleView.setText(programItem.getTitle());
                }

                if (!TextUtils.isEmpty(programItem.getUpnext()))
                {
                    SpannableString upNext= new SpannableString("Up Next: "+programItem.getUpnext());
                    // The span covers characters 0 to 6 of "Up Next: ", which is "Up Next" without
                    // the colon.
                    upNext.setSpan(highlightTextSpan,0,7,0);
                    holder.upNextView.setText(upNext);
                } else {
                    holder.upNextView.setText("NA");
                    // INVISIBLE rather than GONE keeps the line's space, so cells with and without
                    // an up-next entry keep the same height.
                    holder.upNextView.setVisibility(View.INVISIBLE);
                }


                // The placeholder and error images match the reset image, so a failed load leaves
                // the default poster, with the title shown on it by onError.
                Picasso.with(convertView.getContext()).load(channelPosterUrl)
                        .placeholder(R.drawable.poster_image).error(R.drawable.poster_image).into(holder.thumbView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // A successful load clears the overlay text but does not change its
                        // visibility.
                        holder.posterTitle.setText("");

                    }
                    @Override
                    public void onError() {
                        if(!TextUtils.isEmpty(programItem.getEpisodeTitle())){
                            holder.posterTitle.setText(programItem.getEpisodeTitle());
                        }else {
                            holder.posterTitle.setText(programItem.getTitle());
                        }
                        holder.posterTitle.setVisibility(View.VISIBLE);
                        MsvLog.e(TAG,new ImageLoadProblem(channelPosterUrl));
                    }
                });
            }

            if(programItem.isNew())
            {
                holder.ivNewView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.ivNewView.setVisibility(View.GONE);
            }

            // A bound program hides the loading spinner and tags the overflow menu with the row
            // position for the shared click listener.
            holder.progrssBar.setVisibility(View.INVISIBLE);
            holder.optMenu.setVisibility(View.VISIBLE);
            holder.optMenu.setTag(position);
        }
        else
        {
            // A channel with no program is shown as still loading, with the spinner visible, text
            // hidden, menu hidden and the large poster as the image.
            holder.titleView.setText("NA");
            holder.titleView.setVisibility(View.INVISIBLE);

            holder.upNextView.setText("NA");
            holder.upNextView.setVisibility(View.INVISIBLE);

            holder.ivNewView.setVisibility(View.GONE);

            holder.progrssBar.setVisibility(View.VISIBLE);
            holder.optMenu.setVisibility(View.INVISIBLE);
            holder.thumbView.setImageResource(R.drawable.large_poster);
        }

        // The lock appears only when the channel is unsubscribed and
        // Session.isFiOSActiveCustomerOnly() is true; if either check fails it is hidden.
        if (!isUnSubscribedChannel(data) || !Session.isFiOSActiveCustomerOnly())
        {
            holder.ivLockIcon.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.ivLockIcon.setVisibility(View.VISIBLE);
        }

        // These tags let the shared click listener map a tap on the poster, detail section or lock
        // back to its row.
        holder.thumbView.setTag(position);
        holder.detailSection.setTag(position);
        holder.ivLockIcon.setTag(position);

        // A channel number of 505 with the call sign "XYZ" shows as "505 XYZ".
        holder.channelNumView.setText(data.getNumber()+" "+data.getCallSign());

        return convertView;
    }

    /**
     * After this, the next cell passed through getView becomes the new origin and gets the layout
     * listener.
     */
    public void resetQuantomViews(){
        origin = null;
        destination = null;
    }

    @Override
    public void cleanup()
    {
        mInflater = null;
        mContext  = null;
        mPinDialog = null;
        if(mList != null)
        {
            // The list is emptied before its reference is dropped, so any other holder of the same
            // list object also sees it empty.
            mList.clear();
            mList = null;
        }
    }

}
