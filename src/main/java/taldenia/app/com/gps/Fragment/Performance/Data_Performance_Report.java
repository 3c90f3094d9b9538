/*
 * Lists the host PerformanceActivity's performance_datas in a vertical RecyclerView. It takes the
 * activity in onCreate and inflates performance_data_view in onCreateView. onViewCreated then sets
 * up the list and attaches the adapter if the data already exists; while the data is null, the
 * list stays empty until setAdaptor is called.
 */
package taldenia.app.com.gps.Fragment.Performance;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import taldenia.app.com.gps.Adapter.MyRecyclerView_Performance_Adapter;
import taldenia.app.com.gps.PerformanceActivity;
import taldenia.app.com.gps.R;

public class Data_Performance_Report extends Fragment {

    PerformanceActivity performanceActivity;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a PerformanceActivity; any other host throws
        // ClassCastException here.
        performanceActivity = (PerformanceActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.performance_data_view, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.device_list);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is skipped while the data is null, because the adapter's getItemCount reads
        // the list's size.
        if (performanceActivity.performance_datas != null) {
            setAdaptor();
        }
    }

    /**
     * This needs onViewCreated to have run first, since recyclerView is assigned only there. Each
     * call wraps the activity's current list in a new adapter.
     */
    public void setAdaptor() {
        MyRecyclerView_Performance_Adapter myRecyclerView_performance_adapter = new MyRecyclerView_Performance_Adapter(performanceActivity.performance_datas);
        recyclerView.setAdapter(myRecyclerView_performance_adapter);
    }
}
