/*
 * Fills a RecyclerView with Performance_Data records. onCreateViewHolder inflates one
 * performance_list_container row and builds a holder, whose constructor looks up the three
 * TextViews once. onBindViewHolder then copies the record at each position into those views. The
 * adapter keeps the very list it was given rather than a copy, so later changes to that list show
 * only after the RecyclerView is told to refresh.
 */
package taldenia.app.com.gps.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import taldenia.app.com.gps.Data.Performance_Data;
import taldenia.app.com.gps.R;

public class MyRecyclerView_Performance_Adapter extends RecyclerView.Adapter<MyRecyclerView_Performance_Adapter.ListItemViewHolder>{
    ArrayList<Performance_Data> data;
    public MyRecyclerView_Performance_Adapter(ArrayList<Performance_Data> data) {
        this.data = data;

    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.performance_list_container, viewGroup, false);
        return new ListItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder viewHolder, int i) {
        Performance_Data model = data.get(i);
        viewHolder.type_val.setText(model.type);
        viewHolder.time_stamp_val.setText(model.datetime);
        // The speed cell reads as a range: for example, speedfrom 20 and speedto 60 give "20 - 60
        // Km".
        viewHolder.speed_val.setText(model.speedfrom+" - "+model.speedto+" Km");
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, because its size is read here for
        // the row count.
        return data.size();
    }



    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {
        TextView type_val,time_stamp_val,speed_val;
        public ListItemViewHolder(View itemView) {
            super(itemView);
            type_val=(TextView) itemView.findViewById(R.id.type_val);
            time_stamp_val=(TextView) itemView.findViewById(R.id.time_stamp_val);
            speed_val=(TextView) itemView.findViewById(R.id.speed_val);
        }
    }
}
