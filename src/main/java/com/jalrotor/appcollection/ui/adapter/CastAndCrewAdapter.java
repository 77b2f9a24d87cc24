/*
 * Feeds a RecyclerView with the members of one CastAndCrew object, showing each member's portrait,
 * name and character name. setCastAndCrew stores the object and refreshes the list. getItemCount
 * adds the lengths of the cast and crew arrays, and onBindViewHolder maps each position into one
 * of the two arrays, cast first. A tap on a row tags the view with its member and passes it to the
 * click listener given to the constructor.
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
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.video.vod.castandcrew.CastAndCrew;
import com.jalrotor.tve.connectivity.video.vod.castandcrew.Member;
import com.jalrotor.tve.models.ImageData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class CastAndCrewAdapter extends RecyclerView.Adapter<CastAndCrewAdapter.CastNCrewHolder> {

    private final Context mContext;
    private final LayoutInflater inflater;
    /**
     * Null until setCastAndCrew is called; until then getItemCount returns 0, so no row is bound.
     */
    private CastAndCrew mCastAndCrew;
    private final View.OnClickListener dbItemClickListener;

    public CastAndCrewAdapter(Context context, View.OnClickListener dbItemClickListener) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dbItemClickListener = dbItemClickListener;
    }

    public void setCastAndCrew(CastAndCrew castAndCrew) {
        mCastAndCrew = castAndCrew;
        notifyDataSetChanged();
    }

    public CastAndCrew getCastAndCrew() {
        return mCastAndCrew;
    }

    @Override
    public CastNCrewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cast_n_crew_childview, null);
        return new CastNCrewHolder(view);
    }

    /**
     * Holds the row's views, looked up once when the holder is created, so binding only sets
     * values.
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

    @Override
    public void onBindViewHolder(final CastNCrewHolder holder, final int position) {

        final Member castAndCrewMember;

        // Cast members come first, followed by crew members
        int castCount = mCastAndCrew.getCast() != null ? mCastAndCrew.getCast().length : 0;
        // With 3 cast and 2 crew members, positions 0 to 2 read cast[0] to cast[2], and position 4
        // reads crew[4 - 3] = crew[1]. A null cast array counts as 0, so every position then reads
        // the crew.
        if (position < castCount) {
            castAndCrewMember = mCastAndCrew.getCast()[position];
        } else {
            int fetchPosition = position - castCount;
            castAndCrewMember = mCastAndCrew.getCrew()[fetchPosition];
        }

        // Picks the member image in the portrait size that suits the device's resources; the
        // result may be null.
        final ImageData memberImage = ImageData.getSizedImage(holder.itemView.getResources(), castAndCrewMember.getImages(), "portrait");

        // Without an image or a URL, the default drawable is set directly, which also clears a
        // portrait left on a recycled row.
        if ((memberImage != null && !TextUtils.isEmpty(memberImage.getUrl()))) {
            // Picasso shows the default drawable while loading and again on failure, and fit
            // scales the image to the size of the thumbnail view.
            Picasso.with(holder.castThumbnailImage.getContext())
                    .load(memberImage.getUrl())
                    .error(R.drawable.cast_n_crew_default)
                    .placeholder(R.drawable.cast_n_crew_default)
                    .fit().centerInside()
                    .into(holder.castThumbnailImage,
                            new Callback() {

                                public void onSuccess() {
                                }

                                // A failed load only logs the URL, because the error drawable is
                                // already on screen.
                                public void onError() {
                                    MsvLog.e(CastAndCrewAdapter.class.getSimpleName(), new ImageLoadProblem(memberImage.getUrl()));
                                }
                            });
        } else {
            holder.castThumbnailImage.setImageResource(R.drawable.cast_n_crew_default);
        }

        holder.title.setText(castAndCrewMember.getName());
        holder.titleRole.setText(castAndCrewMember.getCharacterName());

        // A new listener is set on every bind, so a recycled row reports the member it now shows.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The member travels on the view tag, because OnClickListener only receives the
                // view.
                view.setTag(castAndCrewMember);
                dbItemClickListener.onClick(view);
            }
        };
        holder.parentLayout.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        // Null arrays count as empty, so a CastAndCrew with only crew, or with neither, still
        // gives a valid count.
        if (mCastAndCrew == null) {
            return 0;
        }
        int count = 0;

        if (mCastAndCrew.getCast() != null) {
            count = count + mCastAndCrew.getCast().length;
        }

        if (mCastAndCrew.getCrew() != null) {
            count = count + mCastAndCrew.getCrew().length;
        }

        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String formThumbnailUrl(String thumbnailUrl) {
        String url = thumbnailUrl;
        if (url != null && url.length() > 0 && !thumbnailUrl.contains("http")) {
            url = CommonUtils.getBootStrapPropertyValue(mContext, "IMAGE_LIB_BASE_URL") + thumbnailUrl;
        }
        return url;
    }
}
