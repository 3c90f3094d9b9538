/*
 * Runs a navigation drawer menu as a RecyclerView of header and child rows taken from one shared
 * list of Menu_Item. Headers can fold: clicking a header with child rows right below it moves
 * those rows out of menuList into the header's invisiblechilds list, and clicking it again puts
 * them back in the same order and clears that list. A header with no children below it, and every
 * child row, instead calls takeAction, which closes the drawer of the owning HomeActivity and
 * starts the screen for the item's action code.
 */
package taldenia.app.com.gps.Adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import taldenia.app.com.gps.About_Activity;
import taldenia.app.com.gps.Alert_List_Activity;
import taldenia.app.com.gps.Data.Menu_Item;
import taldenia.app.com.gps.HomeActivity;
import taldenia.app.com.gps.PerformanceActivity;
import taldenia.app.com.gps.Playback_Activity;
import taldenia.app.com.gps.R;
import taldenia.app.com.gps.ReportActivity;
import taldenia.app.com.gps.Utils.Util;

public class Menu_Adapter extends RecyclerView.Adapter {
    /**
     * These values are compared with Menu_Item.type, and getItemViewType maps every type other
     * than HEADER to CHILD, so onCreateViewHolder only sees 0 or 1.
     */
    public final int HEADER = 0;
    public final int CHILD = 1;
    /**
     * Folding and unfolding insert and remove rows in this list, so an item's position can change
     * after it has been bound.
     */
    public ArrayList<Menu_Item> menuList;
    HomeActivity activity;

    public Menu_Adapter(HomeActivity activity,ArrayList<Menu_Item> menuList ) {
        this.menuList = menuList;
        this.activity=activity;
    }

    @Override
    public int getItemViewType(int position) {
        return (menuList.get(position).type==HEADER)?HEADER:CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder  = null;
        switch(viewType) {
            case HEADER:
                View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item_header, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            case CHILD:
                View childview= LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item_child, parent, false);
                holder = new ChildViewHolder(childview);
                break;
        }
        return holder;
    }
    int checkedposition=-1;

    /**
     * Action codes 1 to 5 each open one screen, and any other code does nothing. Only code 1
     * passes report_index, and from is used only in the log line. Each case closes the drawer and
     * starts the activity; codes 1, 2, 3 and 5 also pass the activity's live_datas as "data".
     */
    public void takeAction(int action,int report_index,String from){
        System.out.println("action+ from = "+action+from);
        switch(action){
            case 1:

                activity.mDrawerLayout.closeDrawer(Gravity.START);
                Util.GA_Trackin("Reports", "Reports List","Reports List");
                Intent intent1 = new Intent(activity, ReportActivity.class);
                intent1.putExtra("data",activity.live_datas);
                intent1.putExtra("report_index",report_index);
                activity.startActivity(intent1);


                break;

            case 2:

                activity.mDrawerLayout.closeDrawer(Gravity.START);

                Intent intent2 = new Intent(activity, Alert_List_Activity.class);
                intent2.putExtra("data",activity.live_datas);
                activity.startActivity(intent2);
                break;

            case 3:
                activity.mDrawerLayout.closeDrawer(Gravity.START);
                Intent intent3 = new Intent(activity, Playback_Activity.class);
                intent3.putExtra("data",activity.live_datas);
                activity.startActivity(intent3);

                break;

            case 4:
                Util.GA_Trackin("About Us", "About Us","About Us Viewed");
                activity.mDrawerLayout.closeDrawer(Gravity.START);
                Intent intent = new Intent(activity, About_Activity.class);
                activity.startActivity(intent);
                break;





            case 5:
                activity.mDrawerLayout.closeDrawer(Gravity.START);
                Intent intent4 = new Intent(activity, PerformanceActivity.class);
                intent4.putExtra("data",activity.live_datas);
                activity.startActivity(intent4);
            break;

        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so both click listeners can read the item bound to this row.
        final Menu_Item menu_item= menuList.get(position);
        switch (menu_item.type) {
            case HEADER:
                final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.menu_item=menu_item;
                headerViewHolder.header.setText(menu_item.Heading);
                // A null invisiblechilds means the header is open or has no children, and a
                // non-null list means its children are folded away, so the arrow points down.
                if (menu_item.invisiblechilds == null) {
                    headerViewHolder.arrow.setImageResource(R.drawable.uparrow);

                    // The up arrow shows only when the next row is a child, so a header that has
                    // nothing to fold gets no arrow.
                    if(menuList.size()>position+1&&menuList.get(position+1).type==CHILD){
                        headerViewHolder.arrow.setVisibility(View.VISIBLE);
                    }else{

                        headerViewHolder.arrow.setVisibility(View.GONE);
                    }



                } else {
                    headerViewHolder.arrow.setImageResource(R.drawable.downarrow);
                    headerViewHolder.arrow.setVisibility(View.VISIBLE);
                }

                // The bind-time position is kept as the view id for the action lookup below.
                headerViewHolder.view.setId(position);
                headerViewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(menu_item.invisiblechilds==null) {
                            // The header's current index is looked up again because earlier folds
                            // may have moved it since this row was bound.
                            int pos = menuList.indexOf(headerViewHolder.menu_item);
                            int count = 0;
                            if(menuList.size()>pos+1&&menuList.get(pos+1).type==CHILD) {

                                menu_item.invisiblechilds = new ArrayList<>();

                                // Each removal shifts the next row into pos + 1, so the loop keeps
                                // taking that index until a non-child row or the list end.
                                // Example: header at 2 with children at 3 and 4 and a header at 5
                                // removes index 3 twice, count becomes 2, and the old header 5
                                // moves to 3.
                                while (menuList.size() > pos + 1 && menuList.get(pos + 1).type == CHILD) {
                                    menu_item.invisiblechilds.add(menuList.remove(pos + 1));
                                    count++;
                                }

                                notifyItemRangeRemoved(pos + 1, count);
                                // A full rebind follows the range notice so every visible row gets
                                // its position id set again after the shift.
                                notifyDataSetChanged();
                                headerViewHolder.arrow.setImageResource(R.drawable.downarrow);
                            }else{
                                System.out.println("v.getId() "+v.getId());
                                // A header with nothing to fold acts like a menu entry and uses
                                // the action of the item at its bind-time position.
                                takeAction(menuList.get(v.getId()).action, menuList.get(v.getId()).report_index,"Header");

                            }
                        }else{
                            int pos = menuList.indexOf(headerViewHolder.menu_item);
                            int index=pos+1;
                            // The saved children go back in their saved order right after the
                            // header. Example: header at 2 with two saved children puts them at 3
                            // and 4, index ends at 5, and 5 - 2 - 1 = 2 rows are reported as
                            // inserted.
                            for (Menu_Item i : menu_item.invisiblechilds) {
                                menuList.add(index, i);
                                index++;
                            }

                            notifyItemRangeInserted(pos + 1, index - pos - 1);
                            notifyDataSetChanged();
                            headerViewHolder.arrow.setImageResource(R.drawable.uparrow);
                            // Setting this back to null marks the header as open for the next
                            // click and the next bind.
                            menu_item.invisiblechilds = null;
                        }


                    }

                });

                break;

            case CHILD:
                final ChildViewHolder childViewHolder = (ChildViewHolder) holder;

                childViewHolder.menu_header.setText(menu_item.Heading);
                childViewHolder.view.setId(position);

                childViewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Child rows always run their action; they never fold.
                        takeAction(menuList.get(v.getId()).action, menuList.get(v.getId()).report_index,"child");

                    }
                });

                break;

        }
    }



    @Override
    public int getItemCount() {
        return menuList.size();
    }

    /**
     * Keeps the bound Menu_Item so the click handler can find the header's current index in
     * menuList.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView arrow;
        TextView header;
        Menu_Item menu_item;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            view=itemView;
            arrow=(ImageView)itemView.findViewById(R.id.arrow);
            header = (TextView) itemView.findViewById(R.id.menu_header);
        }
    }


    public static class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView menu_header;
           View view;
        public ChildViewHolder(View itemView) {
            super(itemView);
            view=itemView;
            menu_header = (TextView) itemView.findViewById(R.id.menu_header);
        }
    }
}
