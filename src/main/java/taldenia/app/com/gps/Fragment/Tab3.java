/*
 * Shows the home screen's vehicle list in a vertical RecyclerView fed from
 * HomeActivity.live_datas. onViewCreated sets up the list and fills it at once if the data is
 * already there; otherwise a later setData call fills it.
 */
package taldenia.app.com.gps.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import taldenia.app.com.gps.Adapter.MyRecyclerViewAdapter;
import taldenia.app.com.gps.HomeActivity;
import taldenia.app.com.gps.R;

public class Tab3 extends Fragment {
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    MyRecyclerViewAdapter myRecyclerViewAdapter;
    /**
     * Taken in onCreate, so setData relies on the fragment being attached to a HomeActivity.
     */
    HomeActivity homeActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeActivity = (HomeActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_3, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.device_list);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        myRecyclerViewAdapter = null; // a new view needs the adapter set on it again
        if (homeActivity.live_datas != null) {
            setData();
        }
    }

    /**
     * The first call after a view is made creates the adapter and attaches it, and later calls
     * pass the new list to it and redraw every row. It needs recyclerView, so it must not run
     * before onViewCreated.
     */
    public void setData() {
        if (myRecyclerViewAdapter == null) {
            myRecyclerViewAdapter = new MyRecyclerViewAdapter(homeActivity.live_datas, homeActivity);
            recyclerView.setAdapter(myRecyclerViewAdapter);
        } else {
            myRecyclerViewAdapter.setData(homeActivity.live_datas);
            myRecyclerViewAdapter.notifyDataSetChanged();
        }
    }
}
