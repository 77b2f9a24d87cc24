/*
 * Builds a horizontally scrolling strip of season tiles, one per SeasonInfo, optionally followed
 * by extra asset buttons, and reports taps through a registered SeasonCountClickListener.
 * setSeasons or setCount stores the data and calls addElements, which clears and re-inflates every
 * child, marks the tile at initialPos as selected and scrolls to it. initialPos is shared state:
 * it is both the selected tile's child index and its view id, and onClick moves it when another
 * tile is tapped. Extra buttons and the listener must be set before the rebuild or tap that needs
 * them.
 */
package com.jalrotor.appcollection.mm.tvepisodes;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.msv.data.AllSeasonInfoParent;
import com.jalrotor.appcollection.mm.msv.data.SeasonInfo;
import com.jalrotor.appcollection.ui.adapter.AssetsButtonAdapter;
import com.jalrotor.appcollection.ui.view.AssetButton;

import java.util.ArrayList;
import java.util.List;

public class SeasonCountWidget extends LinearLayout implements View.OnClickListener {

	private Context myContext;
	private int count, initialPos, startIndex, endIndex;
	private HorizontalScrollView hsView;
	private LinearLayout lLayout;
	private SeasonCountClickListener seasonCountListener;
	private AllSeasonInfoParent allSeasonInfoParent;
	private List<SeasonInfo> seasonInfos;
	private List<SeasonInfo> seasonList;
	/**
	 * Marks extra button views so onClick can tell them apart from season tiles, whose tag is
	 * their SeasonInfo.
	 */
	private static final String ASSET_BUTTON_TAG = "is a button";


	public interface SeasonCountClickListener{
		void click(SeasonInfo pos);
	}

	public SeasonCountWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		myContext = context;
		init();
	}

	private List<AssetButton> additionalButtons;

	/**
	 * Resets the range to 1..count and rebuilds, but addElements still reads tiles from
	 * seasonList, so a list with at least count entries must already be set.
	 */
	public void setCount(int count, int initialPos) {
		this.count = count;
		this.initialPos = initialPos;
		this.startIndex = 1;
		this.endIndex = count;
		addElements();
	}

	/**
	 * Count comes from the list size, so each call rebuilds the strip with one tile per season.
	 */
	public void setSeasons(List<SeasonInfo> list, int initialPos) {

		this.seasonList = list;
		this.count = this.seasonList.size();
		this.initialPos = initialPos;
		addElements();
	}

	public void setAdditionalButtons(List<AssetButton> additionalButtons) {
		this.additionalButtons = additionalButtons;
	}

	/**
	 * Creates the list lazily; the new button appears only on the next rebuild, since addElements
	 * reads this list when it runs.
	 */
	public void addAdditionalButton(AssetButton button) {
		if (additionalButtons == null)
			additionalButtons = new ArrayList<>();
		additionalButtons.add(button);
	}

	public void setCount(int count, int initialPos, int startIndex, int endIndex) {
		this.count = count;
		this.initialPos = initialPos;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		addElements();
	}

	public void registerForClickEvents(SeasonCountClickListener listener){
		this.seasonCountListener = listener;
	}

	public void setSeasonModel(AllSeasonInfoParent allSeasonInfoParent){
		this.allSeasonInfoParent = allSeasonInfoParent;
		seasonInfos = allSeasonInfoParent.getSeasonInfo();
	}

	private void addElements() {
		LayoutInflater mInflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lLayout.removeAllViews();
		
		// viewId moves with i, so each tile's id equals its child index; onClick relies on this
		// when it finds the previous tile with getChildAt(initialPos).
		for (int i = 0, viewId=0; i <= count-1; i++, viewId++) {
			SeasonInfo seasonInfo = this.seasonList.get(i);
			RelativeLayout v = (RelativeLayout) mInflater.inflate(R.layout.season_count_item, null);
			TextView textSeasonNumber = v.findViewById(R.id.text_season_number);
			TextView txtSeason = v.findViewById(R.id.txt_season);


			// A season id of "0" is shown as Extras with the season label hidden; any other id is
			// shown as the number text with the label visible.
			if("0".equalsIgnoreCase(seasonInfo.getSeasonId())) {
				textSeasonNumber.setText("Extras");
				txtSeason.setVisibility(GONE);
			} else {
				textSeasonNumber.setText(seasonInfo.getSeasonId());
				txtSeason.setVisibility(VISIBLE);
			}
			v.setOnClickListener(this);
			v.setId(viewId);
			v.setTag(seasonInfo);
			lLayout.addView(v);
		}

		// Extra buttons go after all season tiles, and only when both lists are non-empty, so tile
		// indexes stay equal to their ids.
		if (additionalButtons != null && !additionalButtons.isEmpty() && seasonList != null && !seasonList.isEmpty()) {
			AssetsButtonAdapter assetsButtonAdapter = new AssetsButtonAdapter(myContext, additionalButtons);
			LinearLayout.LayoutParams shareButtonLayoutParams = new LinearLayout.LayoutParams(
					Math.round(getResources().getDimension(R.dimen.season_icon_width)),
					Math.round(getResources().getDimension(R.dimen.asset_details_button_height)));
			shareButtonLayoutParams.height += getResources().getDimension(R.dimen.view_series_share_height_offset);
			// The copy is taken before the top margin offset is added, so the inner
			// asset_button_layout gets the adjusted height but only the outer view gets the extra
			// margin.
			LinearLayout.LayoutParams shareButtonLayoutParams2 = new LinearLayout.LayoutParams(shareButtonLayoutParams);

			shareButtonLayoutParams.topMargin += getResources().getDimension(R.dimen.view_series_share_margin_offset);


			for (int assetButtonIndex = 0; assetButtonIndex < additionalButtons.size(); assetButtonIndex++) {
				View buttonView = assetsButtonAdapter.getView(assetButtonIndex, null, lLayout);
				View buttonLayout = buttonView.findViewById(R.id.asset_button_layout);
				buttonLayout.setLayoutParams(shareButtonLayoutParams2);
				buttonView.setLayoutParams(shareButtonLayoutParams);
				buttonView.setOnClickListener(this);
				buttonView.setTag(ASSET_BUTTON_TAG);

				lLayout.addView(buttonView);
			}
		}

		// initialPos must be a valid child index. The scroll is posted so it runs after layout,
		// when getLeft holds the tile's real position.
		final View initialView = lLayout.getChildAt(initialPos);
		initialView.findViewById(R.id.img_holder).setSelected(true);
		initialView.findViewById(R.id.text_season_number).setSelected(true);
		hsView.post(new Runnable() {
	        @Override
	        public void run() {
	        	hsView.scrollTo(initialView.getLeft(), initialView.getTop());
	        }
	    });
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.seasoncount, this);
		lLayout = findViewById(R.id.season_count);
		hsView = findViewById(R.id.scroll_view);
	}

	@Override
	public void onClick(View v) {

		// Tapping the tile that is already selected does nothing.
		if (initialPos != v.getId()) {

			if (v.getTag() != null && TextUtils.equals(v.getTag().toString(), ASSET_BUTTON_TAG)) {
				// Extra buttons leave the selection unchanged; the listener gets a new SeasonInfo
				// with a fixed id instead of a listed season.
				SeasonInfo seasonButtonInfo = new SeasonInfo();
				seasonButtonInfo.setId("fake season share ID");
				seasonCountListener.click(seasonButtonInfo);
			} else {
				// Clears the highlight on the previous tile, then moves initialPos to the tapped
				// tile's id and highlights it before notifying the listener.
				View curView = lLayout.getChildAt(initialPos).findViewById(R.id.img_holder);
				View textSeason = lLayout.getChildAt(initialPos).findViewById(R.id.text_season_number);
				if (curView != null) {
					curView.setSelected(false);
					textSeason.setSelected(false);
				}
				initialPos = v.getId();
				v.findViewById(R.id.img_holder).setSelected(true);
				v.findViewById(R.id.text_season_number).setSelected(true);
				seasonCountListener.click((SeasonInfo) v.getTag());
			}
		}
	}

}
