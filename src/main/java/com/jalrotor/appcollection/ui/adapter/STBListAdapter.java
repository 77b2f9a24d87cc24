/*
 * Lists set-top boxes as radio rows. Each row gets a status icon, title suffix and description
 * drawn from the box's provisioning state in VmsMobilityController. setSettopBoxList supplies the
 * boxes and the position shown as checked. Tapping a row's radio container fires the radio
 * button's own click listener and then reports the box and its position to the
 * OnStbSelectedListener given to the constructor. At bind time, the checked mark comes only from
 * the stored position.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.view.FIOSTextView;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.tve.models.SettopBox;

import java.util.List;

public class STBListAdapter extends BaseAdapter implements View.OnClickListener {

    /** The Constant TAG. */
    private static final String CLASSTAG = "STBListAdapter";

    /**
     * Null until setSettopBoxList is called, and getCount then returns 0.
     */
    private List<SettopBox> settopBoxes;
    private Context mContext;
    private int mSelectPosition;
    /**
     * Taken from the application context, so strings and drawables do not depend on the context
     * passed to the constructor.
     */
    private final Resources res = FiosTVApplication.getAppContext().getResources();
    ViewHolder holder;
    private OnStbSelectedListener listener = null;

    /**
     * Receives the box and position the user tapped. The adapter itself does not change the stored
     * checked position in response.
     */
    public interface OnStbSelectedListener {
        void onStbSelected(SettopBox stb, int position);
    }
    public STBListAdapter(Context context, OnStbSelectedListener stbListener) {
        this.mContext = context;
        this.listener = stbListener;
    }

    @Override
    public int getCount() {
        int deviceCount = 0;
        if (settopBoxes != null) {
            deviceCount = settopBoxes.size();
        }
        return deviceCount;
    }

    /**
     * Stores the list and the checked position without refreshing, so rows already on screen
     * change only after notifyDataSetChanged.
     */
    public void setSettopBoxList(List<SettopBox> list, int position) {
        this.settopBoxes = list;
        this.mSelectPosition = position;
    }

    @Override
    public Object getItem(int position) {
        return settopBoxes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.quantum_tv_streaming_row, null);

            holder.mStbName = (FIOSTextView) convertView
                    .findViewById(R.id.tvStbTitle);

            holder.mStbIcon = (ImageView) convertView.findViewById(R.id.ivStb);
            holder.mStbDesc = (FIOSTextView) convertView
                    .findViewById(R.id.tvStbDesc);

            holder.mCheckBox = (RadioButton) convertView
                    .findViewById(R.id.rbtnStb);

            holder.mRadioRL = (RelativeLayout) convertView
                    .findViewById(R.id.rl_rbtnStb);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder != null) {

            // Set on every bind, so a reused row reports the box it shows now.
            holder.mRadioRL.setOnClickListener(new OnStbClickListener(position, holder.mCheckBox));

            SettopBox stb = settopBoxes.get(position);

            holder.mStbName.setText(stb.getDisplayName());

            holder.mCheckBox.setChecked(false);
            if (mSelectPosition == position) {
                holder.mCheckBox.setChecked(true);
            } else {
                holder.mCheckBox.setChecked(false);
            }



            // Provisioning state for this box id. In the switch below, 0 uses the error icon with
            // the reconnect heading and not-provisioned description, 1 the go icon with the
            // provisioned description, 2 the connecting heading, 3 only the removed icon, 4 the
            // offline icon with the unavailable heading, and any other value the error icon.
            int status = VmsMobilityController.getInstance()
                    .getProvisioningState(stb.getStbId());

            String sName = "";
            String sDesc = "";
            String sSuffix = "";
            res.getColor(R.color.action_bar);

            // Reads the title that was just set from getDisplayName. A display name that begins
            // with the cloud title string therefore gets the cloud icon and description, and its
            // provisioning state is not used.
            if (holder.mStbName.getText().toString()
                    .startsWith(res.getString(R.string.cloud_title))) {
                // Cloud entries are recognised by their name prefix
                holder.mStbIcon.setImageResource(R.drawable.stb_cloud);
                sSuffix = "";

                sName += stb.getDisplayName();
                sDesc = res.getString(R.string.desc_vms_cloud);
            } else {
                switch (status) {

                    case 0:
                        holder.mStbIcon.setImageResource(R.drawable.stb_error);
                        sName += stb.getDisplayName();
                        sSuffix = " | "
                                + res.getString(R.string.msg_vms_status_heading_reconnect);
                        sDesc = res.getString(R.string.desc_vms_not_provisioned);
                        break;

                    case 4:
                        sName += stb.getDisplayName();
                        holder.mStbIcon.setImageResource(R.drawable.stb_offline);
                        sSuffix = " | "
                                + res.getString(R.string.msg_vms_status_heading_unavailable);
                        break;

                    case 3:
                        sName += stb.getDisplayName();
                        holder.mStbIcon.setImageResource(R.drawable.stb_removed);
                        break;

                    case 2:
                        sName += stb.getDisplayName();
                        sSuffix = " | "
                                + res.getString(R.string.msg_vms_status_heading_connecting);
                        break;

                    case 1:
                        sName += stb.getDisplayName();
                        holder.mStbIcon.setImageResource(R.drawable.stb_go);
                        sDesc = res.getString(R.string.desc_vms_provisioned);
                        break;

                    default:
                        holder.mStbIcon.setImageResource(R.drawable.stb_error);
                        break;
                }
            }
            // The title is the display name plus any status suffix; for example, a box named Den
            // in state 4 shows Den, then " | ", then the unavailable heading. Cases that set no
            // description leave the description text empty.
            holder.mStbName.setText(sName + sSuffix);
            holder.mStbDesc.setText(sDesc);
        }

        return convertView;
    }

    /**
     * Created on each bind with that row's position and radio button.
     */
    class OnStbClickListener implements View.OnClickListener {

        private final int position;
        private RadioButton mCheckBox;

        public OnStbClickListener(int position, RadioButton rbMainRadio) {
            this.position = position;
            this.mCheckBox = rbMainRadio;
        }

        @Override
        public void onClick(View v) {
            if(mCheckBox != null) {
                // callOnClick runs only a click listener attached to the radio button. It does not
                // go through performClick, so it does not toggle the check itself.
                mCheckBox.callOnClick();
            }
            // The size check drops a click whose stored position lies past the end of a list
            // replaced since binding, instead of throwing.
            if(listener != null && settopBoxes != null && settopBoxes.size() > position) {
                listener.onStbSelected(settopBoxes.get(position), position);
            }
        }
    }

    class ViewHolder {
        private TextView mStbName;
        private TextView mStbDesc;
        private RadioButton mCheckBox;
        private ImageView mStbIcon;
        public RelativeLayout mRadioRL;
    }

    @Override
    public void onClick(View v) {
    }
}
