/*
 * Feeds a RecyclerView with a flat list of CastNCrew entries, showing each entry's thumbnail, full
 * name and character name. setCastNCrewList replaces the list and refreshes it. onBindViewHolder
 * reads the entry at the position, resolves its thumbnail URL through formThumbnailUrl and loads
 * it with Picasso. A tap tags the row view with its entry and forwards it to the listener given to
 * the constructor.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.msv.data.CastNCrew;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CastNCrewAdapter extends RecyclerView.Adapter<CastNCrewAdapter.CastNCrewHolder> {

    private final Context mContext;
    private final LayoutInflater inflater;
    private final View.OnClickListener dbItemClickListener;
    /**
     * Null until it is set; getItemCount treats null as an empty list.
     */
    private List<CastNCrew> castNCrewList;

    public CastNCrewAdapter(Context context, View.OnClickListener dbItemClickListener) {
        this.mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dbItemClickListener = dbItemClickListener;
    }

    public void setCastNCrewList(List<CastNCrew> castNCrewList) {
        this.castNCrewList = castNCrewList;
        notifyDataSetChanged();
    }

    public List<CastNCrew> getCastNCrewList() {
        return castNCrewList;
    }

    @Override
    public CastNCrewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cast_n_crew_childview, null);
        return new CastNCrewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CastNCrewHolder holder, final int position) {

        final CastNCrew castNCrew;
        castNCrew = castNCrewList.get(position);

        // Relative image paths become full URLs here. A null or empty path stays that way and
        // falls through to the default image below.
        final String thumbnailUrl = formThumbnailUrl(mContext, castNCrew.getSml1ImgUrl());

        if ((!TextUtils.isEmpty(thumbnailUrl))) {
            Picasso.with(holder.castThumbnailImage.getContext())
                    .load(thumbnailUrl)
                    .error(R.drawable.cast_n_crew_default)
                    .placeholder(R.drawable.cast_n_crew_default)
                    .fit().centerInside()
                    .into(holder.castThumbnailImage,
                            new Callback() {

                                public void onSuccess() {
                                }

                                public void onError() {
                                    // Logs the resolved URL rather than the raw path, so the
                                    // logged value is the one Picasso tried to load.
                                    MsvLog.e(CastNCrewAdapter.class.getSimpleName(), new ImageLoadProblem(thumbnailUrl));
                                }
                            });
        } else {
            holder.castThumbnailImage.setImageResource(R.drawable.cast_n_crew_default);
        }

        // Joins the first and last names with one space; for example, "Jane" and "Doe" give "Jane
        // Doe".
        holder.title.setText(castNCrew.getFName() + " " + castNCrew.getLName());
        holder.titleRole.setText(castNCrew.getCharName());

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tagging before the call lets the shared listener read the tapped entry from the
                // view it receives.
                view.setTag(castNCrew);
                dbItemClickListener.onClick(view);
            }
        };
        holder.parentLayout.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        if (castNCrewList == null) {
            return 0;
        }
        return castNCrewList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the row's views, found once for each holder that is created.
     */
    public static class CastNCrewHolder extends RecyclerView.ViewHolder {
        RelativeLayout parentLayout;
        ImageView castThumbnailImage;
        TextView title;
        TextView titleRole;

        public CastNCrewHolder(View itemView) {
            super(itemView);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.castItemLayout);
            castThumbnailImage = (ImageView) itemView.findViewById(R.id.cast_thumbnail_imageview);
            title = (TextView) itemView.findViewById(R.id.cast_title_textview);
            titleRole = (TextView) itemView.findViewById(R.id.cast_role_textview);
        }
    }

    /**
     * Prefixes IMAGE_LIB_BASE_URL from the bootstrap properties to any non-empty path that does
     * not contain "http". Because the check is a substring match, https URLs are left alone too.
     * For example, img/a.jpg becomes the base value followed by img/a.jpg, while null or empty
     * input is returned unchanged.
     */
    public static String formThumbnailUrl(Context context, String thumbnailUrl) {
        String url = thumbnailUrl;
        if (url != null && url.length() > 0 && !thumbnailUrl.contains("http")) {
            url = CommonUtils.getBootStrapPropertyValue(context, "IMAGE_LIB_BASE_URL") + thumbnailUrl;
        }
        return url;
    }
}
