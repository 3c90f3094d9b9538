/*
 * Shows geofence crossing events in a RecyclerView, one row per GeoFence_Report_Data item, with
 * its time, an entry or exit marker and the fence name as an underlined link. The adapter keeps
 * the caller's list by reference, so addData and removeData change that same list and then tell
 * the RecyclerView about the one changed position. Tapping the fence name builds a map query URL
 * from that item's coordinates and name, then starts a view intent through the context given to
 * the constructor.
 */
package taldenia.app.com.gps.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import taldenia.app.com.gps.Data.GeoFence_Report_Data;
import taldenia.app.com.gps.R;

public class GeeoFence_Report_Adapter extends RecyclerView.Adapter<GeeoFence_Report_Adapter.ListItemViewHolder>{
    /**
     * The list passed to the constructor, held by reference, so changes made here are seen by the
     * caller and the reverse.
     */
    ArrayList<GeoFence_Report_Data> data;
    /**
     * Used only in the click handler, to check whether the map app is installed and to start the
     * intent.
     */
    Context context;

    public GeeoFence_Report_Adapter(Context context, ArrayList<GeoFence_Report_Data> data) {
        this.data = data;
        this.context = context;
    }



    /**
     * The position must lie between 0 and the list size, or ArrayList throws before the
     * RecyclerView is notified.
     */
    public void addData(GeoFence_Report_Data newModelData, int position) {
        data.add(position, newModelData);
        notifyItemInserted(position);
    }

    public void removeData(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }


    public GeoFence_Report_Data getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.report_geofence_container, viewGroup, false);
        return new ListItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder viewHolder, int i) {
        GeoFence_Report_Data model = data.get(i);
        viewHolder.time.setText(model.datetime);

        // A substring test: any type containing "IN", such as "INSIDE", shows the green entry
        // marker, and every other value shows the red exit marker.
        if(model.type.contains("IN")){
            viewHolder.in_out.setText("<<<IN");
            viewHolder.in_out.setTextColor(Color.GREEN);
        }else{
            viewHolder.in_out.setText("OUT>>>");
            viewHolder.in_out.setTextColor(Color.RED);
        }

        // The underline makes the fence name look like a tappable link.
        viewHolder.location.setText(Html.fromHtml("<u>"+model.fencename+"</u>"));
        // The row position is stored as the view id so the shared listener can find its item
        // through v.getId() instead of capturing i.
        viewHolder.location.setId(i);
        viewHolder.location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strUri = "http://maps.google.com/maps?q=loc:" + data.get(v.getId()).latitude + ","+data.get(v.getId()).longitude + " (" + data.get(v.getId()).fencename + ")";

                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUri));

                // The maps app activity is tried first, and resolveActivity checks that it is
                // installed before the intent is sent.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                if (intent.resolveActivity(context.getPackageManager()) == null)
                    intent.setComponent(null); // no Google Maps app: any map or browser opens the link

                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }



    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {
        TextView time,location,in_out;
        public ListItemViewHolder(View itemView) {
            super(itemView);
            time=(TextView) itemView.findViewById(R.id.time_date);
            location=(TextView) itemView.findViewById(R.id.location);
            in_out=(TextView) itemView.findViewById(R.id.in_out);
        }
    }
}
