/*
 * Builds the rows of an expandable side menu from a list of MenuItemsExpandableData groups. Most
 * groups take their children from their sub menu list, while the group with id "VMS" takes its
 * children from the set-top boxes returned by StreamPortal. getGroupView and getChildView bind
 * recycled rows through view holders, picking icons, styled text and colors from the selected
 * group and child positions that callers store through the setters. onGroupExpanded collapses the
 * group expanded before, using the list view captured in getChildView, once that view is known.
 * changeStreamSourceFrom then acts on the selected child of the VMS group: it switches the
 * streaming source or starts provisioning, depending on that box's provisioning state, and
 * ResultReceiver fields react to dialog results.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.MenuEnum;
import com.jalrotor.appcollection.data.MenuFragmentModel;
import com.jalrotor.appcollection.data.MenuItemsExpandableData;
import com.jalrotor.appcollection.manager.ExpandableMenuManager;
import com.jalrotor.appcollection.tvlchannel.TVLChannelManager;
import com.jalrotor.appcollection.ui.activity.HomeActivity;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.SettopBox;

import java.util.ArrayList;
import java.util.List;

public class MenuItemsExpandableAdapter extends BaseExpandableListAdapter {
	protected static final String TAG = "MenuItemsExpandableAdapter";
	/**
	 * Index of the highlighted group. It defaults to 1 and is recomputed by the three-argument
	 * constructor. getGroupView compares it with each group, and getChildView highlights a child
	 * only when this and mSelectedChildPosition both match.
	 */
	private int mSelectedGroupPosition = 1;
    /**
     * -1 means no child is selected, so no child row matches it. changeStreamSourceFrom and
     * notProvisionedReceiver pass this value to getSelectedSTB to resolve the chosen box.
     */
    private int mSelectedChildPosition = -1;
	private LayoutInflater mLayoutInflator;
	private ArrayList<MenuItemsExpandableData> listMenuItems = new ArrayList<>();;
	private ExpandableMenuManager menuManager;
	/**
	 * Stays -1 until the first expansion. onGroupExpanded skips collapsing while it is negative,
	 * and the collapse calls elsewhere reuse the last value it stored.
	 */
	private int lastExpandedGroupPosition = -1;
	/**
	 * Null until getChildView first runs, because it is only captured from that method's parent
	 * argument.
	 */
	private ExpandableListView mListView;
	private Activity activity;
	private final Resources res;
	/**
	 * Refreshed from StreamPortal each time it is read, so it mirrors the current box list rather
	 * than a snapshot.
	 */
	private List<SettopBox> mStbList;

	/**
	 * Written by changeStreamSourceFrom before a dialog opens, and read later by
	 * provisionRemovedDevice when the dialog answers. The receiver therefore acts on the box that
	 * was chosen when the dialog was shown.
	 */
	private String stbId;


	/**
	 * Leaves the group list empty and the selected group at 1, so rows appear only after
	 * setListMenuItems is called.
	 */
	public MenuItemsExpandableAdapter(Activity activity) {
		this.activity = activity;
		res = FiosTVApplication.getAppContext().getResources();
		mLayoutInflator = LayoutInflater.from(activity.getApplicationContext());
		menuManager = ExpandableMenuManager.getInstance();
	}

	public MenuItemsExpandableAdapter(Activity activity,
			ArrayList<MenuItemsExpandableData> listMenuItems,
			VmsMobilityController vmConroller) {
		this.activity = activity;
		this.res = FiosTVApplication.getAppContext().getResources();

		setListMenuItems(listMenuItems);
		mLayoutInflator = LayoutInflater.from(activity.getApplicationContext());
		menuManager = ExpandableMenuManager.getInstance();
		// Holds the negation of the controller's check, so in the ternaries below this flag is
		// true exactly when that check returns false.
		boolean isQuantumUser = !vmConroller.isQuantumUser();
		if(FiosTVApplication.isVASAccount()){
			// Only the promotion setting and the flag decide the index here. Example: promotion
			// enabled and the controller check true makes the flag false, giving 1; in every other
			// case the result is 0.
			mSelectedGroupPosition = CommonUtils.getPromotionModel().isEnable() && !isQuantumUser ? 0 + 1 : 0 ;
		}else {
			List<SettopBox> stbList = StreamPortal.getInstance().getSetTopBoxes();
			if (stbList!=null && stbList.size() != 0) {
				// With at least one box, each true condition moves the selection down one group.
				// Example: promotion enabled and the controller check false gives 1; promotion
				// enabled and the check true gives 2; promotion off gives 0 or 1 by the same
				// check.
				mSelectedGroupPosition = CommonUtils.getPromotionModel().isEnable() ? (isQuantumUser ? 1 : 2) : (isQuantumUser ? 0 : 1);
			}else{
				mSelectedGroupPosition = CommonUtils.getPromotionModel().isEnable() && !isQuantumUser ? 0 + 1 : 0 ;
			}
		}

	}

    /**
     * Replaces the activity used for colors, dialogs and the cast in ToggleButtonClickListener.
     */
    public void setContext(Activity activity) {
        this.activity = activity;
    }

    /**
     * Maps a child index of the VMS group to a box. When streaming from cloud, the index is used
     * directly. Otherwise the box whose id equals the current source is skipped: children before
     * it map directly, and later ones shift by one. Example: boxes [A,B,C] with source B (index
     * 1): child 0 gives A, child 1 gives C, and child 2 gives null because 2 < 2 fails. With zero
     * or one box, or if no id matches, lookups follow the same rules. Callers treat a null result
     * as the Cloud entry.
     */
    public SettopBox getSelectedSTB(int  childPosition)
	{
		String streamSource = FiosTVApplication.getVMSUserProfile().getAppStreamingSource();
		boolean isStreamFromCloud = FiosTVApplication.getVMSUserProfile().isStreamingFromCloud();
		SettopBox  selectedStb = null;
		mStbList = StreamPortal.getInstance().getSetTopBoxes();

		if(isStreamFromCloud) // check if Cloud is the streaming source
		{
			// Assumes a non-null box list and a childPosition below its size.
			selectedStb = mStbList.get(childPosition);
		} else {
			int index = 0;
			if (mStbList.size() > 1) {
				for (index = 0; index < mStbList.size(); index++) {
					// If no id matches, index ends at the list size, so every child below the size
					// maps directly.
					if(mStbList.get(index).getStbId().equals(streamSource))
						break;
				}
				if (childPosition < index)
					selectedStb = mStbList.get(childPosition);
				else if ( childPosition < mStbList.size() -1)
					selectedStb = mStbList.get(childPosition+1);
			}
		}

		return  selectedStb;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View myView, ViewGroup parent) {

		ViewHolderChild holder;
		// Captures the list view here, since onGroupExpanded and the collapse calls have no other
		// reference to it.
		mListView = (ExpandableListView)parent;
		// A recycled row already carries its holder in the tag, so inflation and findViewById run
		// only for new rows.
		if (myView == null) {
			myView = mLayoutInflator.inflate(R.layout.menu_list_item_child,
					null);
			holder = new ViewHolderChild();
			holder.title = (TextView) myView
					.findViewById(R.id.menu_title_textview);
			holder.desc = (TextView) myView
					.findViewById(R.id.menu_description_textview);

            holder.mChildHeightView = myView
                    .findViewById(R.id.child_height_view);
			myView.setTag(holder);

		}
		holder = (ViewHolderChild) myView.getTag();
		holder.desc.setVisibility(View.GONE);
		if (holder != null) {


            // Only non-VMS groups have their rows in getSubMenuItem(); VMS rows come from the box
            // list, so for a non-VMS group an index past the sub menu is drawn with no text set.
            boolean hasSubItem = childPosition < listMenuItems.get(groupPosition).getSubMenuItem().size();
            if(!hasSubItem && !"VMS".equalsIgnoreCase(listMenuItems.get(groupPosition).getId())) {
                return myView;
            }

            String textChild = hasSubItem ? listMenuItems.get(groupPosition)
                    .getSubMenuItem().get(childPosition).getDescription() : "";
			int imgId = 0;
			holder.title.setText(textChild);
			setAccissibilityIds(textChild, myView);
			// Looked up by the group id and the child id. It stays null when the VMS group has no
			// matching sub item.
			MenuFragmentModel menuModel = hasSubItem ? menuManager.getFragKeyFromPosition(
					listMenuItems.get(groupPosition).getId(),
					listMenuItems.get(groupPosition).getSubMenuItem()
							.get(childPosition).getId()) : null;
			String parentMenuId = listMenuItems.get(groupPosition).getId();
			if(!parentMenuId.equalsIgnoreCase("VMS")) {
				imgId = (menuModel != null) ? menuModel.getDrawableId() : 0;
				holder.mChildHeightView.setVisibility(View.VISIBLE);
				holder.title.setCompoundDrawablesWithIntrinsicBounds(imgId, 0,
						0, 0);
				// Stores the label under the R.id.menu_title_textview key, the same key
				// getGroupView uses for group rows.
				myView.setTag(
						R.id.menu_title_textview,
						listMenuItems.get(groupPosition).getSubMenuItem()
								.get(childPosition).getDescription());
				// A child is highlighted only when both the stored child and group positions match
				// this row.
				if (mSelectedChildPosition == childPosition&& mSelectedGroupPosition==groupPosition) {
					myView.setBackgroundColor(activity.getResources().getColor(
							R.color.action_bar));
					holder.title.setTextColor(activity.getResources().getColor(
							R.color.menu_text_selected));
				} else {

					if (childPosition == (getChildrenCount(groupPosition) - 1))
						myView.setBackgroundColor(activity.getResources()
								.getColor(R.color.bg_menu_child));
					else
						myView.setBackgroundColor(activity.getResources()
								.getColor(R.color.bg_menu_child));
					holder.title.setTextColor(activity.getResources().getColor(
							R.color.menu_text_default));
				}
			}else if(parentMenuId.equalsIgnoreCase("VMS")){
				holder.desc.setVisibility(View.VISIBLE);
				holder.mChildHeightView.setVisibility(View.GONE);
				mStbList = StreamPortal.getInstance().getSetTopBoxes();

				holder.title.setTextColor(activity.getResources().getColor(
						R.color.menu_text_default));
				// Resolves the row's box through the same skip rule used by
				// changeStreamSourceFrom, so the row drawn at an index is the box acted on when
				// that index is selected.
				SettopBox stb =getSelectedSTB(childPosition) ;
				if(stb != null)	{
					String stbId = stb.getStbId();

					int provisionState = VmsMobilityController.getInstance().getProvisioningState(stbId);
					// Two lines of height hold the heading line and the box name below it.
					holder.title.setHeight(holder.title.getLineHeight() * 2);

					int drawableId = MenuEnum.getDrawableId(provisionState);
					String desc = MenuEnum.getDescription(provisionState);
					String status = MenuEnum.getHeading(FiosTVApplication.getAppContext(), provisionState);
					// The newline is added only for a non-empty heading, so len covers the heading
					// plus its newline. Example: a 5-character heading gives len 6, and the
					// display name starts at index 6.
					if(!TextUtils.isEmpty(status))
						status+="\n";

					// Only the heading part is styled
					int len = status.length();
					status += "" + stb.getDisplayName();
					holder.desc.setText(desc);
					SpannableString textToDisplay = new SpannableString(status);
					// Both spans cover only the heading prefix, so the box name keeps the view's
					// normal size and the default text color set above.
					textToDisplay.setSpan(new RelativeSizeSpan(0.75f), 0, len,0);
					textToDisplay.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.vms_not_provisioned_color)), 0, len, 0);
					holder.title.setText(textToDisplay);
					holder.title.setCompoundDrawablesWithIntrinsicBounds(drawableId,
							0, 0, 0);
				}else{
					// A null box is drawn as the Cloud entry, with the cloud drawable and its
					// description string.
					holder.desc.setText(res.getString(R.string.msg_desc_cloud));
					holder.title.setText("Cloud");
					holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.stb_cloud,
							0, 0, 0);
				}

				if (childPosition == (getChildrenCount(groupPosition) - 1))
					myView.setBackgroundColor(activity.getResources()
							.getColor(R.color.bg_menu_child));
				else
					myView.setBackgroundColor(activity.getResources()
							.getColor(R.color.bg_menu_child));
			}



		}

		return myView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null because rows are built from listMenuItems by index, not from these objects.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, which matches hasStableIds returning false.
		return childPosition;
	}

	/**
	 * For the VMS group, counts boxes only while the device is in home, and otherwise returns 0.
	 * Other groups count their sub menu items, with 0 for a null list. Example: VMS with three
	 * boxes and the device out of home gives 0, so the group cannot show children.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {

		int stbCount = 0;
		String parentMenuId;
		List<MenuItemsExpandableData> menuModelList = getListMenuItems();
		// Guards against a null list or an index past its end, returning 0 instead of failing.
		if(menuModelList == null || groupPosition >= menuModelList.size()) {
			return 0;
		}
		parentMenuId = menuModelList.get(groupPosition).getId();
		if(!parentMenuId.equalsIgnoreCase("VMS") ||
				(parentMenuId.equalsIgnoreCase("VMS") && Session.getActivation().isDeviceInHome() )) {
			mStbList = StreamPortal.getInstance().getSetTopBoxes();
			stbCount = mStbList == null ? 0 : mStbList.size();
		}
		if(getGroupCount()>0) {
			if (menuModelList.get(groupPosition).getId().equalsIgnoreCase("VMS"))
				return stbCount;
			else {
				return menuModelList.get(groupPosition).getSubMenuItem() == null ? 0
						: ((menuModelList.get(groupPosition).getSubMenuItem()
						.size() > 0) ? menuModelList.get(groupPosition)
						.getSubMenuItem().size() : 0);
			}
		}else
			return stbCount;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		 // A null list counts as zero groups.
		 return getListMenuItems() == null ? 0 : getListMenuItems().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View myView, ViewGroup parent) {


        ViewHolder holder;

        if (myView == null) {
            myView = mLayoutInflator.inflate(R.layout.menu_list_item, null);
            holder = new ViewHolder();

            holder.title = (TextView) myView
                    .findViewById(R.id.menu_title_textview);

            holder.vmsName = (TextView) myView.findViewById(R.id.menu_vms_textview);
            holder.groupIndicator = (ImageView) myView.findViewById(R.id.menu_icon_group_indicator);
            holder.groupIndicatorVMS = (ImageView) myView.findViewById(R.id.group_icon_arrow);
            holder.icon = (ImageView) myView.findViewById(R.id.menu_icon_imageview);
            holder.bgView = myView.findViewById(R.id.parent_view);
            holder.desc = (TextView) myView.findViewById(R.id.menu_description_textview);
            holder.toggleParentalControl = (ToggleButton) myView.findViewById(R.id.toggle);
            holder.titleFiosQuntumTV = (TextView) myView.findViewById(R.id.title_fios_quntum_tv_textview);
			myView.setTag(holder);

        }

        // The group id decides the branch below: VMS, PC or any other key.
        final String key = listMenuItems.get(groupPosition).getId();

		holder = (ViewHolder) myView.getTag();
        int imgId;

        if (holder != null) {

			setAccissibilityIds(listMenuItems.get(groupPosition).getDescription(),myView);
			// Recycled rows may carry state from another group, so the VMS arrow, the description,
			// the name drawable and the title badge are reset before each branch.
			holder.groupIndicatorVMS.setVisibility(View.GONE);
			holder.desc.setVisibility(View.GONE);

			// Reset all drawable
			holder.vmsName.setCompoundDrawablesWithIntrinsicBounds(0,
					0, 0, 0);

			holder.titleFiosQuntumTV.setVisibility(View.GONE);
			imgId = 0;
			if (key.equalsIgnoreCase("VMS")) {

                // The VMS description shows only while the device is in home and the group is
                // expanded.
                if(Session.isDeviceInHome() && isExpanded){
                    holder.desc.setVisibility(View.VISIBLE);
                }else{
                    holder.desc.setVisibility(View.GONE);
                }
                holder.toggleParentalControl.setVisibility(View.GONE);
                holder.icon.setVisibility(View.GONE);
                holder.titleFiosQuntumTV.setVisibility(VmsMobilityController.getInstance().isQuantumUser() ? View.VISIBLE: View.GONE);
                String streSource = FiosTVApplication.getVMSUserProfile().getAppStreamingSource();
                // A Cloud source uses the fixed state 5 for its drawable and description. Any
                // other source looks up that box's provisioning state, so the source string must
                // be non-null.
                if(streSource.equals("Cloud")) {
                    int provisionState = 5;
                    imgId = MenuEnum.getDrawableId(provisionState);
                    String desc = MenuEnum.getDescription(provisionState);

                    holder.desc.setText(desc);

                }else{
                    int deviceProvisionState = VmsMobilityController.getInstance().getProvisioningState(streSource);
                    imgId = MenuEnum.getDrawableId(deviceProvisionState);
                    String desc = MenuEnum.getDescription(deviceProvisionState);
                    holder.desc.setText(desc);
                }

            /*Set Vms selected Stb Display and provision status Icon*/
				holder.vmsName.setCompoundDrawablesWithIntrinsicBounds(
						imgId, 0, 0, 0);

			} else if (key.equalsIgnoreCase("PC")) {

				// The PC group swaps its icon for a toggle. The toggle is checked whenever a
				// stored parental rating above -1 exists, and clicks go through
				// ToggleButtonClickListener.
				holder.toggleParentalControl.setVisibility(View.VISIBLE);
				holder.icon.setVisibility(View.GONE);
				holder.toggleParentalControl.setOnClickListener(ToggleButtonClickListener);
                if(FiosTVApplication.getInstance().getPrefManager().getParentalControlRating() > -1){
                    holder.toggleParentalControl.setChecked(true);
                }else{
                    holder.toggleParentalControl.setChecked(false);
                }
			}
			else {
                holder.toggleParentalControl.setVisibility(View.GONE);
                holder.icon.setVisibility(View.VISIBLE);

				// Other groups get their icon from the manager, using the group id and an empty
				// child id. The PROMO group clears the background instead.
				MenuFragmentModel menuModel = menuManager
						.getFragKeyFromPosition(listMenuItems.get(groupPosition)
								.getId(), "");
				if (menuModel != null) {
					if (menuModel.getDrawableId() >= 0) {
						if(listMenuItems.get(groupPosition).getId().equalsIgnoreCase("PROMO")){
                            holder.icon.setBackgroundResource(0);
                        }else{
                            holder.icon.setBackgroundResource(menuModel.getDrawableId());
                        }


					}
				}

			}


			String streamSource = FiosTVApplication.getVMSUserProfile().getAppStreamingSource();
			// INVISIBLE keeps the title's layout space, while GONE removes vmsName from the
			// layout. Only the VMS branch shows the name view instead of the title.
			holder.title.setVisibility(View.INVISIBLE);
			holder.vmsName.setVisibility(View.GONE);

			if (key.equalsIgnoreCase("VMS")) {
				holder.vmsName.setVisibility(View.VISIBLE);

				holder.groupIndicator.setVisibility(View.INVISIBLE);

                holder.vmsName.setHeight(holder.vmsName.getLineHeight()*2);


                // The VMS heading is the group description, a newline, and then either "Cloud" or
                // the box display name.
                String status = listMenuItems.get(groupPosition).getDescription()+"\n";


				if(streamSource.equals("Cloud"))
					status += streamSource;
				else
					status += VMSUtils.getSTBDisplayName(streamSource);


                // subLen excludes the newline, so the smaller size and color apply to the
                // description only. Example: a description of 6 characters spans indices 0 to 6.
                int subLen = listMenuItems.get(groupPosition).getDescription().length();
                SpannableString textToDisplay = new SpannableString(status);
                textToDisplay.setSpan(new RelativeSizeSpan(0.75f), 0, subLen,0);
				textToDisplay.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.vms_not_provisioned_color)), 0, subLen, 0);
                holder.vmsName.setText(textToDisplay);

            } else {
                holder.title.setVisibility(View.VISIBLE);

                holder.title.setText(listMenuItems.get(groupPosition)
                        .getDescription());
            }
            // Stores the label under the same key as child rows.
            myView.setTag(R.id.menu_title_textview,
                    listMenuItems.get(groupPosition).getDescription());

            //Check group is expandable or not
            if (getChildrenCount(groupPosition) <= 0) {
                holder.groupIndicator.setVisibility(View.INVISIBLE);
                holder.groupIndicatorVMS.setVisibility(View.INVISIBLE);
            } else {

                if (key.equalsIgnoreCase("VMS") || key.equalsIgnoreCase("PC")) {
                    holder.groupIndicator.setVisibility(View.INVISIBLE);
                    holder.groupIndicatorVMS.setVisibility(View.VISIBLE);

                    if (isExpanded) {
                        holder.groupIndicatorVMS.setImageResource(R.drawable.arrow_up);
                    } else {
                        holder.groupIndicatorVMS.setImageResource(R.drawable.arrow_btn);
                    }
                } else {
                    holder.groupIndicator.setVisibility(View.VISIBLE);
                    holder.groupIndicatorVMS.setVisibility(View.INVISIBLE);
                    if (isExpanded) {
                        holder.groupIndicator.setImageResource(R.drawable.icn_arrow_open);
                    } else {
                        holder.groupIndicator.setImageResource(R.drawable.icn_arrow_closed);

                    }
                }
            }


        }

        // The selected group takes the selected text color only when expanded. It uses the child
        // background when expanded with children, the group background when collapsed, and the
        // action bar color when it has no children.
        if (mSelectedGroupPosition == groupPosition) {
            if (isExpanded)
                holder.title.setTextColor(activity.getResources().getColor(
                        R.color.menu_text_selected));
            else
                holder.title.setTextColor(activity.getResources().getColor(
                        R.color.menu_text_default));

            if (getChildrenCount(groupPosition) > 0) {
                if (isExpanded) {
                    myView.setBackgroundColor(activity.getResources().getColor(
                            R.color.bg_menu_child));
                    holder.icon.setSelected(true);
                } else {
                    myView.setBackgroundColor(activity.getResources().getColor(
                            R.color.bg_menu_group));
                    holder.icon.setSelected(false);
                }
            } else {
                myView.setBackgroundColor(activity.getResources().getColor(
                        R.color.action_bar));
                holder.icon.setSelected(true);
            }

        } else {
            holder.title.setTextColor(activity.getResources().getColor(
                    R.color.menu_text_default));
            holder.icon.setSelected(false);
            // An expanded group with children uses the child background and a selected icon even
            // when it is not the selected group.
            if (isExpanded && getChildrenCount(groupPosition) > 0) {
                myView.setBackgroundColor(activity.getResources().getColor(
                        R.color.bg_menu_child));
                holder.icon.setSelected(true);
            } else
                myView.setBackgroundColor(activity.getResources().getColor(
                        R.color.bg_menu_group));

        }

		// Disable the menu items a VAS account cannot use
		if(FiosTVApplication.isVASAccount()) {
			// Only the listed keys stay enabled for this account type. Every other row is
			// disabled, keeps clickable set to true, and is greyed.
			if(!(key.equalsIgnoreCase("MLB") || key.equalsIgnoreCase("MLD") || key.equalsIgnoreCase("SET") || key.equalsIgnoreCase("HLP") || key.equalsIgnoreCase("MyFiOS"))){
				myView.setEnabled(false);
				myView.setClickable(true);
				holder.title.setTextColor(activity.getResources().getColor(R.color.grey));
			}else {
				myView.setEnabled(true);
				myView.setClickable(false);
			}
		}

        return myView;
    }

	/**
	 * Caches the group row's views in the row tag, so rebinding avoids repeated findViewById
	 * calls.
	 */
	static class ViewHolder {
		TextView title,vmsName;
		TextView desc,titleFiosQuntumTV;

		ImageView groupIndicator,groupIndicatorVMS;
		ImageView icon;
		View bgView;
		ToggleButton toggleParentalControl;

	}

	/**
	 * Same caching for child rows. mChildHeightView is shown for sub menu rows and hidden for box
	 * rows.
	 */
	static class ViewHolderChild {
		TextView title;
		TextView desc;
        public View mChildHeightView;

    }

	@Override
	public boolean hasStableIds() {
		// Returning false tells the list that ids may change with the data, matching the
		// position-based ids above.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child can be selected, including the Cloud row and non-VMS rows past their sub
		// menu.
		return true;
	}

	public int getmSelectedGroupPosition() {
		return mSelectedGroupPosition;
	}

	public void setmSelectedGroupPosition(int mSelectedGroupPosition) {
		this.mSelectedGroupPosition = mSelectedGroupPosition;
	}

	public int getmSelectedChildPosition() {
		return mSelectedChildPosition;
	}

	public void setmSelectedChildPosition(int mSelectedChildPosition) {
		this.mSelectedChildPosition = mSelectedChildPosition;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		if ((groupPosition != lastExpandedGroupPosition) 
				&& (lastExpandedGroupPosition >=0) && (mListView !=null)) {
			mListView.collapseGroup(lastExpandedGroupPosition);
		}
		super.onGroupExpanded(groupPosition);
		lastExpandedGroupPosition = groupPosition;
	}

	public ArrayList<MenuItemsExpandableData> getListMenuItems() {
		return listMenuItems;
	}

	public void setListMenuItems(ArrayList<MenuItemsExpandableData> listMenuItems) {
		this.listMenuItems = listMenuItems;
	}

	/**
	 * Acts on the selected VMS child, and only while the device is in home. A null box or a Cloud
	 * id saves Cloud as the source, broadcasts the change, reloads the channel list, collapses and
	 * refreshes. Otherwise the box's provisioning state picks the step: 2 sets the start marker
	 * and returns, 3 opens an OK and Cancel dialog answered by provisionRemovedDevice, 4 opens an
	 * OK-only dialog, 0 starts connectingToDVR, and any other state switches the source straight
	 * to the box.
	 */
	public void changeStreamSourceFrom(){

        if(Session.getActivation().isDeviceInHome()) {
            SettopBox stb = getSelectedSTB(mSelectedChildPosition);
            // Assigning the field, not a local, lets provisionRemovedDevice read the same id after
            // the dialog closes.
            stbId = "Cloud";
            if (stb != null)
                stbId = stb.getStbId();
            if(stbId.equals("Cloud")){
                FiosTVApplication.getVMSUserProfile().setStreamingSourceInPreferManager(
                        "Cloud");
                VMSUtils.sendStreamingSourceChangedMessage();
                TVLChannelManager.getInstance().updateListFromDB();
                if(mListView !=null) {
                    mListView.collapseGroup(lastExpandedGroupPosition);

                }
                notifyDataSetChanged();
                return;
            }
            VmsMobilityController vmsCon = VmsMobilityController.getInstance();
            int provisionState = vmsCon.getProvisioningState(stbId);
            if(provisionState == 2) {
               VMSUtils.vmsProvisionStartsFrom = 1000;
                return;
            }
            if (provisionState == 3) {
                FiosError provisionError = AppUtils.getErrorObject("FM0035");
                String errorTitle = provisionError.getErrorTitle();
                String errorMsg = provisionError.getErrorMessage();

                CommonUtils.showFiOSAlertDialog(1,
                        provisionRemovedDevice, errorTitle,
                        errorMsg, 0,
                        res.getString(R.string.btn_str_OK),
                        res.getString(R.string.btn_str_cancel), "",
                        false, true, activity);


            } else if (provisionState == 4) {
                FiosError provisionError = AppUtils.getErrorObject("FM0034");
                String errorTitle = provisionError.getErrorTitle();
                String errorMsg = provisionError.getErrorMessage();

                CommonUtils.showFiOSAlertDialog(1,
                        null, errorTitle, errorMsg, 0,
                        res.getString(R.string.btn_str_OK), null, "", false, true,
                        activity);
            } else if (provisionState == 0) {
                connectingToDVR(stbId, null);
                mListView.collapseGroup(lastExpandedGroupPosition);
                notifyDataSetChanged();
            }else {

                VMSUtils.changeStreamingSourceToProvisionedBox(stbId, true);
                if (mListView != null)
                    mListView.collapseGroup(lastExpandedGroupPosition);
                notifyDataSetChanged();
            }
        }//end of if(Session.getActivation().isDeviceInHome())
	}

	/**
	 * If the saved source is Cloud, the source first switches to this box, records it as the
	 * selected DVR box and broadcasts the change. Provisioning then starts with the marker set to
	 * 1000. A true result collapses the open group and refreshes. A false result records a failed
	 * status for the box, shows the error icon when an image is given, and resets the marker to
	 * -1.
	 */
	private void connectingToDVR(String stbID, final ImageView connectingImg) {

        String streamingSource = FiosTVApplication.getInstance()
                .getPrefManager().getStreamFrom();
        if (streamingSource != null
                && streamingSource
                .equalsIgnoreCase("Cloud")) {
            FiosTVApplication.getVMSUserProfile().setAppStreamSource(stbID);
            FiosTVApplication.getInstance().getPrefManager()
                    .setDvrSelectedSTBId(stbID);
            VMSUtils.sendStreamingSourceChangedMessage();
        }
        VMSUtils.vmsProvisionStartsFrom = 1000;
        VmsMobilityController vmsController = VmsMobilityController
                .getInstance();

        boolean startProvisionError = vmsController.startProvisioning(stbID,
                true);

        if (startProvisionError) {
            mListView.collapseGroup(lastExpandedGroupPosition);
            notifyDataSetChanged();
        } else {

            FiosTVApplication.getInstance().getUserProfile()
                    .setStatus(stbID, "Provision Failed");
            // update the Status Error Icon
            if (connectingImg != null)
                connectingImg.setImageResource(R.drawable.stb_error);
            VMSUtils.vmsProvisionStartsFrom = -1;

        }

    }
    /**
     * Created with a null handler, so each result is delivered on the thread that sends it. A 101
     * result provisions the box stored in the stbId field, and any exception from that call is
     * caught.
     */
    ResultReceiver provisionRemovedDevice = new ResultReceiver(
            null) {

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == 101) {

                try {
                    VmsMobilityController
                            .getInstance().provisionRemovedBox(
                            stbId);
                } catch (Exception e) {

                }
            }

        }
    };
	/**
	 * A 101 result resolves the selected child box, falling back to the "Cloud" id when there is
	 * no box, and starts connectingToDVR with it. Every result then collapses the open group and
	 * refreshes the rows.
	 */
	ResultReceiver notProvisionedReceiver = new ResultReceiver(
			null) {

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			try {
				if (resultCode == 101) {
					SettopBox stb =getSelectedSTB(mSelectedChildPosition) ;
					String stbId = "Cloud";
					if(stb != null)
						stbId = stb.getStbId();
					connectingToDVR(stbId, null);
				}
				mListView.collapseGroup(lastExpandedGroupPosition);
				notifyDataSetChanged();
			}catch (Exception e){

			}
		}
	};

	/**
	 * Hands the toggle to HomeActivity, so the activity given to this adapter must be a
	 * HomeActivity.
	 */
	public View.OnClickListener ToggleButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			MsvLog.i(TAG, "Toggle Clicked.......");
			((HomeActivity)activity).respondPcToggleButtonClick((ToggleButton) view);
		}
	};

	/**
	 * Gives rows with one of these exact labels a fixed view id. A label outside the switch leaves
	 * the view's current id unchanged.
	 */
	private void setAccissibilityIds(String description, View myView){

		switch (description){
			case "Dashboard":
				myView.setId(R.id.menu_dashboard);
				break;
			case "Watch Now":
				myView.setId(R.id.menu_watchnow);
				break;
			case "TV Listings":
				myView.setId(R.id.menu_tvlistings);
				break;
			case "DVR":
				myView.setId(R.id.menu_dvr);
				break;
			case "On Demand":
				myView.setId(R.id.menu_ondemand);
				break;
			case "Featured":
				myView.setId(R.id.menu_ondemand_featured);
				break;
			case "Movies":
				myView.setId(R.id.menu_ondemand_movies);
				break;
			case "TV Shows":
				myView.setId(R.id.menu_ondemand_tvshows);
				break;
			case "Premium":
				myView.setId(R.id.menu_ondemand_premium);
				break;
			case "Networks":
				myView.setId(R.id.menu_ondemand_networks);
				break;
			case "My Library":
				myView.setId(R.id.menu_mylibrary);
				break;
			case "My Bookmarks":
				myView.setId(R.id.menu_mybookmarks);
				break;
			case "Settings":
				myView.setId(R.id.menu_settings);
				break;
			case "Help":
				myView.setId(R.id.menu_help);
				break;
			case "My Account":
				myView.setId(R.id.menu_myaccount);

				break;
		}
	}
}
