/*
 * Shows alert entries in a RecyclerView, one row per Alert_Data with its device name, alarm text,
 * device time and speed. Rows have no click handling. The adapter shares the caller's list, and
 * addData and removeData change it at one position and notify only that position.
 */
package taldenia.app.com.gps.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import taldenia.app.com.gps.Data.Alert_Data;
import taldenia.app.com.gps.R;

public class MyRecyclerView_Alert_Adapter extends RecyclerView.Adapter<MyRecyclerView_Alert_Adapter.ListItemViewHolder>{
    ArrayList<Alert_Data> data;
    public MyRecyclerView_Alert_Adapter(ArrayList<Alert_Data> data) {
        this.data = data;

    }



    /**
     * The position must be between 0 and the list size or ArrayList throws before any
     * notification.
     */
    public void addData(Alert_Data newModelData, int position) {
        data.add(position, newModelData);
        notifyItemInserted(position);
    }

    public void removeData(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }


    public Alert_Data getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.alert_list_container, viewGroup, false);
        return new ListItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder viewHolder, int i) {
        Alert_Data model = data.get(i);
        // "##.##" keeps up to two decimals and drops trailing zeros, so 12.345 prints "12.35 Km"
        // and 30.0 prints "30 Km".
        viewHolder.speed.setText(new DecimalFormat("##.##").format(model.speed)+" Km");
        viewHolder.time_stamp_val.setText(model.deviceTime);
        viewHolder.type_val.setText(model.alarm);
        viewHolder.device_name.setText(model.device_name);


    }

    @Override
    public int getItemCount() {
        return data.size();
    }



    /**
     * Caches the four text views of one row so binding skips repeated findViewById lookups.
     */
    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {
        TextView speed,time_stamp_val,type_val,device_name;
        public ListItemViewHolder(View itemView) {
            super(itemView);
            speed=(TextView) itemView.findViewById(R.id.speed_val);
            time_stamp_val=(TextView) itemView.findViewById(R.id.time_stamp_val);
            type_val =(TextView) itemView.findViewById(R.id.type_val);
            device_name =(TextView) itemView.findViewById(R.id.device_name);
        }
    }
}
