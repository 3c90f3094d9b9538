package taldenia.app.com.gps;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jjoe64.graphview.GraphView;

import org.junit.Test;

public class PerformanceTest extends AppSetup {

    @Test
    public void dataTabListsTheEventsAndGraphHasASeriesPerTypeCode() throws Exception {
        final PerformanceActivity performance = open(home(), 5, 0, PerformanceActivity.class);
        View screen = performance.findViewById(android.R.id.content);
        pick(screen, 0, 1, 2);
        assertEquals("From date can not be greater than To date", popupMessage());

        pick(screen, 0, 2, 2);
        waitFor(() -> performance.performance_datas != null);
        RecyclerView list = (RecyclerView) performance.adapter.data_performance_report.getView().findViewById(R.id.device_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Harsh Acceleration", text(row(list, 0), R.id.type_val));
        assertEquals(daysAgo(2) + " 09:30:00", text(row(list, 0), R.id.time_stamp_val));
        assertEquals("20 - 48 Km", text(row(list, 0), R.id.speed_val));
        GraphView graph = (GraphView) performance.adapter.graph_performance_report.getView().findViewById(R.id.graph);
        assertEquals(2, graph.getSeries().size());
    }
}
