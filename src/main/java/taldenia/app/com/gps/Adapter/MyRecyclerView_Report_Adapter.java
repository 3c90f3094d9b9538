/*
 * Shows Report_Device records in a RecyclerView, one report_container row each with a date and a
 * distance. The holder finds both TextViews when the row is inflated, and binding fills them from
 * the record at that position.
 */
package taldenia.app.com.gps.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import taldenia.app.com.gps.Data.Report_Device;
import taldenia.app.com.gps.R;

public class MyRecyclerView_Report_Adapter extends RecyclerView.Adapter<MyRecyclerView_Report_Adapter.ListItemViewHolder>{
    ArrayList<Report_Device> data;
    public MyRecyclerView_Report_Adapter(ArrayList<Report_Device> data) {
        this.data = data;

    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.report_container, viewGroup, false);
        return new ListItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder viewHolder, int i) {
        Report_Device model = data.get(i);
        viewHolder.time_date.setText(model.FDate);
        // The distance gets a unit suffix, so a distance of 12.5 shows as "12.5 Km".
        viewHolder.distance.setText(model.distance+" Km");
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so the constructor needs a non-null list.
        return data.size();
    }



    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {
        TextView time_date,distance;
        public ListItemViewHolder(View itemView) {
            super(itemView);
            time_date=(TextView) itemView.findViewById(R.id.time_date);
            distance=(TextView) itemView.findViewById(R.id.distance);
        }
    }
}
