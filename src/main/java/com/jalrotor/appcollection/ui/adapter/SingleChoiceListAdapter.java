/*
 * Lists fixed string choices with a check mark on the one chosen at construction. The array and
 * the selected index are fixed at construction, so a different selection needs a new adapter.
 * getView builds a fresh row on every call instead of recycling convertView.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.mm.MsvLog;

/**
 * Adapter showing a list of choices with the selected one checked.
 *
 */
public class SingleChoiceListAdapter extends BaseAdapter {

    private final Context context;
    private final String[] choiceList;
    /**
     * An index outside the array, such as -1, leaves every row unchecked.
     */
    private final int selectedPosition;
    private static final String CLASSTAG = SingleChoiceListAdapter.class.getSimpleName();

    /**
     * Creates a new instance of {@link SingleChoiceListAdapter}.
     *
     * @param context           current app context.
     * @param choiceStringValue a string array of choice values.
     * @param selectedIndex     the index of the selected choice.
     */
    public SingleChoiceListAdapter(Context context, String[] choiceStringValue, int selectedIndex) {
        super();
        this.context = context;
        this.choiceList = choiceStringValue;
        this.selectedPosition = selectedIndex;

        MsvLog.v("FiosTV", " " + CLASSTAG + " contents size - " + this.choiceList.length);
    }

    @Override
    public int getCount() {
        return this.choiceList.length;
    }

    @Override
    public Object getItem(int position) {
        return choiceList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        String choice = choiceList[position];
        // Inflating anew on each call means no state carries over between rows, at the cost of one
        // inflation per row shown.
        View view = LayoutInflater.from(this.context).inflate(R.layout.checked_list_item_1, null);
        ImageView checksView = (ImageView) view.findViewById(R.id.icon1);
        // Only the row at the selected index gets the "on" drawable; every other row gets the
        // "off" drawable.
        if (position == this.selectedPosition) {
            checksView.setImageResource(R.drawable.btn_check_on);
        } else {
            checksView.setImageResource(R.drawable.btn_check_off);
        }
        TextView choiceLabelView = (TextView) view.findViewById(R.id.text1);
        choiceLabelView.setText(choice);
        return view;
    }
}
