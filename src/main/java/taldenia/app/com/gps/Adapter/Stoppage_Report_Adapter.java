/*
 * Lists the stops from a vehicle report in a RecyclerView, with from and to times, duration,
 * address, nearest site, and a link that opens the stop's coordinates on a map. The adapter shares
 * the caller's list, and addData and removeData change it at one position and notify only that
 * position. The click handler finds its row through the position stored in the link view's id and
 * starts a view intent through the constructor's context.
 */
package taldenia.app.com.gps.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import taldenia.app.com.gps.Data.Stoppage_Report_Data;
import taldenia.app.com.gps.R;

public class Stoppage_Report_Adapter extends RecyclerView.Adapter<Stoppage_Report_Adapter.ListItemViewHolder>{
    ArrayList<Stoppage_Report_Data> data;
    /**
     * Used only in the click handler, to check for the map app and to start the intent.
     */
    Context context;

    public Stoppage_Report_Adapter(Context context, ArrayList<Stoppage_Report_Data> data) {
        this.data = data;
        this.context = context;
    }



    /**
     * The position must be between 0 and the list size or ArrayList throws before any
     * notification.
     */
    public void addData(Stoppage_Report_Data newModelData, int position) {
        data.add(position, newModelData);
        notifyItemInserted(position);
    }

    public void removeData(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }


    public Stoppage_Report_Data getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stoppge_report_container, viewGroup, false);
        return new ListItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder viewHolder, int i) {
        Stoppage_Report_Data model = data.get(i);
        viewHolder.from.setText(model.from);
        viewHolder.to.setText(model.to);
        viewHolder.duration.setText(model.duration);

        // A null value and the literal text "null" are both shown as an empty field.
        if(model.address==null||model.address.equals("null")) {
            viewHolder.address.setText("");
        }else{
            viewHolder.address.setText(model.address);
        }

        // The nearest site follows the same rule as the address: null or "null" shows as blank.
        if(model.nearby==null||model.nearby.equals("null")){
            viewHolder.nearest_site.setText("");
        }else{
            viewHolder.nearest_site.setText(model.nearby);
        }
        // Every row shows the same underlined link text; the coordinates are read only when it is
        // clicked.
        viewHolder.location.setText(Html.fromHtml("<u>View Loaction</u>"));
        // The row position is kept as the view id so the listener can look up this stop through
        // v.getId().
        viewHolder.location.setId(i);
        viewHolder.location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strUri = "http://maps.google.com/maps?q=loc:" + data.get(v.getId()).lat + ","+data.get(v.getId()).lng + " (" + data.get(v.getId()).address + ")";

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



    /**
     * Caches the six text views of one row so binding skips repeated findViewById lookups.
     */
    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {
        TextView location,from,to,duration,nearest_site,address;
        public ListItemViewHolder(View itemView) {
            super(itemView);
            location=(TextView) itemView.findViewById(R.id.location);
            from=(TextView) itemView.findViewById(R.id.from);
            to = (TextView) itemView.findViewById(R.id.to);
            duration = (TextView) itemView.findViewById(R.id.duration);
            nearest_site =  (TextView) itemView.findViewById(R.id.nearest_site);
            address =  (TextView) itemView.findViewById(R.id.address);




        }
    }
}
