/*
 * Lists tracked devices in a RecyclerView, one Live_Data per row, with name, speed, address, fix
 * time, an ignition icon and a vehicle icon chosen from speed and ignition. Tapping a row's track
 * label switches the HomeActivity pager to page 1 and, once that activity's second tab fragment
 * exists, selects the device there by deviceId. The list is shared with the caller; addData and
 * removeData notify one position, while setData only swaps the reference and sends no
 * notification.
 */
package taldenia.app.com.gps.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import taldenia.app.com.gps.Data.Live_Data;
import taldenia.app.com.gps.HomeActivity;
import taldenia.app.com.gps.R;
import taldenia.app.com.gps.Utils.Util;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ListItemViewHolder>{
    ArrayList<Live_Data> data;
    HomeActivity homeActivity;

    public MyRecyclerViewAdapter(ArrayList<Live_Data> data, HomeActivity homeActivity) {
        this.data = data;
        this.homeActivity = homeActivity;

    }

    public void addData(Live_Data newModelData, int position) {
        data.add(position, newModelData);
        notifyItemInserted(position);
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so rows keep showing old
     * data until something triggers a refresh.
     */
    public void setData(ArrayList<Live_Data> data){
        this.data=data;
    }

    public void removeData(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }


    public Live_Data getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.device_list_container, viewGroup, false);
        return new ListItemViewHolder(v);
    }

    /**
     * For "car" the type picks one of four icons, and any type outside 0 to 3 leaves the result 0.
     * "bluedrop" gives one icon whatever the type, and any other string, including a different
     * case, gives the bike icon. The string comparison is exact and case sensitive.
     */
    public int  setICON(int type,String dt_image){
        int icon=0;
        if(dt_image.equals("car")) {

            switch (type){
                case 0:
                    icon = R.drawable.type_0_car0;
                    break;
                case 1:
                    icon = R.drawable.type_1_car0;
                    break;
                case 2:
                    icon = R.drawable.type_2_car0;
                    break;
                case 3:
                    icon = R.drawable.type_3_car0;
                    break;
            }

        }else if(dt_image.equals("bluedrop")){
            icon=R.drawable.bluedrop0;
        }else{
            icon=R.drawable.bike0;
        }

        return icon;
    }

    @Override
    public void onBindViewHolder(final ListItemViewHolder viewHolder, int i) {
        Live_Data model = data.get(i);
        viewHolder.device_name.setText(model.name);
        // "##.##" keeps at most two decimals and drops trailing zeros: 45.678 prints "45.68", 40.0
        // prints "40", and larger values keep every integer digit, so 120.5 prints "120.5".
        viewHolder.speed.setText(new DecimalFormat("##.##").format(model.speed)+" Km");
        viewHolder.address.setText(model.address);
        viewHolder.time_stamp.setText(model.fixTime);
        // The position is stored in the track view's id and read back in the listener to find the
        // device.
        viewHolder.track.setId(i);

        viewHolder.track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeActivity.pager.setCurrentItem(1);

                // The second tab fragment exists only after the pager has created it, so the
                // device is selected only when it is not null.
                if(homeActivity.adapter.tab2 !=null){
                    Util.GA_Trackin("Device List", "Device Clicked","Device Tracked "+data.get(viewHolder.track.getId()).deviceId);
                    homeActivity.adapter.tab2.setSelected(data.get(viewHolder.track.getId()).deviceId);
                }


            }
        });
        // The icon type comes from speed and ignition: stopped with ignition 1 gives type 1,
        // stopped otherwise gives 0, speed above 0 and below 60 gives 2, and anything else gives
        // 3. Example: speed 75 falls to the last branch and gives type 3.
        int icon = 0;
        if (model.speed == 0) {
            if (model.ignition==1) {
                icon=setICON(1,model.dt_image);

            } else {
                icon=setICON(0,model.dt_image);

            }
        } else {
            if (model.speed > 0 && model.speed < 60) {
                icon=setICON(2,model.dt_image);

            } else {
                icon=setICON(3,model.dt_image);

            }
        }

        // Ignition 0 shows the power-off icon and any other value shows power-on.
        if(data.get(i).ignition==0){
            viewHolder.ignition_img.setImageResource(R.drawable.ic_power_off);
        }else{
            viewHolder.ignition_img.setImageResource(R.drawable.ic_power_on);
        }

        viewHolder.device_img.setImageResource(icon);


    }

    @Override
    public int getItemCount() {
        return data.size();
    }



    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {
        TextView device_name,speed,address,time_stamp,track;
        ImageView ignition_img,device_img;
        public ListItemViewHolder(View itemView) {
            super(itemView);
            device_name=(TextView) itemView.findViewById(R.id.device_name);
            speed=(TextView) itemView.findViewById(R.id.speed_val);
            address=(TextView) itemView.findViewById(R.id.loc_val);
            track = (TextView) itemView.findViewById(R.id.track);
            ignition_img = (ImageView) itemView.findViewById(R.id.ignition_img);
            device_img = (ImageView) itemView.findViewById(R.id.device_img);
            time_stamp = (TextView) itemView.findViewById(R.id.time_stamp_val);
        }
    }
}
