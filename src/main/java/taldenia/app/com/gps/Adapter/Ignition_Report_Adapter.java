/*
 * Shows one row per ignition report entry: its time, an "Ignition ..." label coloured by state,
 * its address, and an underlined link that opens a map at the entry's coordinates. Rows are
 * inflated from a layout, their views are cached in a holder, and each row is filled by position
 * from the shared list. The link's click listener finds its entry again through the view id that
 * binding sets.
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

import taldenia.app.com.gps.Data.Ignition_Report_Data;
import taldenia.app.com.gps.R;

public class Ignition_Report_Adapter extends RecyclerView.Adapter<Ignition_Report_Adapter.ListItemViewHolder>{
    /**
     * The caller's list is kept as given, and size and positions are read from it at bind and
     * click time. Changes to it need a notify call on the adapter.
     */
    ArrayList<Ignition_Report_Data> data;
    Context context;

    public Ignition_Report_Adapter(Context context, ArrayList<Ignition_Report_Data> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ignition_report_container, viewGroup, false);
        return new ListItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder viewHolder, int i) {
        Ignition_Report_Data model = data.get(i);
        viewHolder.time_date.setText(model.dateTime);
        viewHolder.ignition.setText("Ignition "+model.ignition);
        // Only the exact text "ON" turns green; "OFF" and any other value show red.
        viewHolder.ignition.setTextColor(model.ignition.equals("ON") ? Color.GREEN : Color.RED);

        // Both a missing address and the literal text "null" leave the field empty, so the row
        // never shows the word "null".
        if(model.address==null||model.address.equals("null")) {
            viewHolder.address.setText("");
        }else{
            viewHolder.address.setText(model.address);
        }
        viewHolder.location.setText(Html.fromHtml("<u>View Location</u>"));
        // Stores the row position as the view's id so the click listener can look up the entry.
        // Rebinding a recycled row overwrites it with the new position, and the holder keeps its
        // own reference, so the changed id does not affect it.
        viewHolder.location.setId(i);
        viewHolder.location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, lat "21.1", lng "79.0" and address "Depot" give q=loc:21.1,79.0
                // (Depot), where the bracketed part is the label.
                String strUri = "http://maps.google.com/maps?q=loc:" + data.get(v.getId()).lat + ","+data.get(v.getId()).lng + " (" + data.get(v.getId()).address + ")";

                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUri));

                // Asks for the Google Maps app first.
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
        TextView time_date,ignition,address,location;
        public ListItemViewHolder(View itemView) {
            super(itemView);
            time_date=(TextView) itemView.findViewById(R.id.time_date);
            ignition=(TextView) itemView.findViewById(R.id.ignition);
            address=(TextView) itemView.findViewById(R.id.address);
            location=(TextView) itemView.findViewById(R.id.location);
        }
    }
}
