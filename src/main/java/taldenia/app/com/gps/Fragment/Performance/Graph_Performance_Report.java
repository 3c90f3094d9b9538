/*
 * Plots performance records held by the hosting PerformanceActivity as up to ten line series on a
 * time axis, and lets the user pick the activity's start and end dates. onCreate captures the
 * activity and onViewCreated finds the GraphView, so setGraphData can only run after both. Each
 * call to setGraphData rebuilds the whole graph from performance_datas. onCreateDialog records
 * which date is being edited in the id field. The shared datePickerListener reads that field later
 * to decide whether the chosen date goes to the activity's start or end text and its TextView.
 */
package taldenia.app.com.gps.Fragment.Performance;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.DateAsXAxisLabelFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import taldenia.app.com.gps.PerformanceActivity;
import taldenia.app.com.gps.R;

public class Graph_Performance_Report extends Fragment {

    /**
     * Which dialog is open: 999 edits the start date and 998 the end date. It is set by
     * onCreateDialog and read when a date is picked.
     */
    int id;
    PerformanceActivity performanceActivity;
    GraphView graph;
    /**
     * One series and one point list per type code, A1–A5 and B1–B5. The point lists are rebuilt on
     * every setGraphData call.
     */
    LineGraphSeries<DataPoint> series_a1, series_a2, series_a3, series_a4, series_a5, series_b1, series_b2, series_b3, series_b4, series_b5;
    ArrayList<DataPoint> points_a1, points_a2, points_a3, points_a4, points_a5, points_b1, points_b2, points_b3, points_b4, points_b5;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unchecked, so this fragment only works inside a PerformanceActivity, whose
        // fields both setGraphData and the date dialogs read.
        performanceActivity = (PerformanceActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.performance_graph_view, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // graph stays null until this runs, so setGraphData called before the view exists would
        // fail.
        graph = (GraphView) view.findViewById(R.id.graph);
    }

    /**
     * Sorts each record into a bucket by type code, turns its datetime into an x value, and adds
     * one coloured series for each nonempty bucket.
     */
    public void setGraphData() {
        // Clearing first keeps repeated calls from stacking old series under the new ones.
        graph.removeAllSeries();

        // X values are times, so the axis labels are shown as dates rather than raw numbers.
        graph.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(getActivity()));

        points_a1 = new ArrayList<>();
        points_a2 = new ArrayList<>();
        points_a3 = new ArrayList<>();
        points_a4 = new ArrayList<>();
        points_a5 = new ArrayList<>();
        points_b1 = new ArrayList<>();
        points_b2 = new ArrayList<>();
        points_b3 = new ArrayList<>();
        points_b4 = new ArrayList<>();
        points_b5 = new ArrayList<>();

        // Record datetimes must match this pattern. A record that fails to parse throws inside the
        // try below and is skipped, and the loop goes on to the next one.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        for (int i = 0; i < performanceActivity.performance_datas.size(); i++) {
            try {
                if (performanceActivity.performance_datas.get(i).typecode.equals("A1")) {
                    // The y value is the list size before adding, so the nth A1 record gets n-1.
                    // Three A1 records plot at heights 0, 1 and 2, a running count over time.
                    points_a1.add(new DataPoint(format.parse(performanceActivity.performance_datas.get(i).datetime), points_a1.size()));
                    // continue skips the B checks once a code has matched. Codes outside A1–A5 and
                    // B1–B5 add nothing.
                    continue;
                } else if (performanceActivity.performance_datas.get(i).typecode.equals("A2")) {
                    points_a2.add(new DataPoint(format.parse(performanceActivity.performance_datas.get(i).datetime), points_a2.size()));
                    continue;
                } else if (performanceActivity.performance_datas.get(i).typecode.equals("A3")) {
                    points_a3.add(new DataPoint(format.parse(performanceActivity.performance_datas.get(i).datetime), points_a3.size()));
                    continue;
                } else if (performanceActivity.performance_datas.get(i).typecode.equals("A4")) {
                    points_a4.add(new DataPoint(format.parse(performanceActivity.performance_datas.get(i).datetime), points_a4.size()));
                    continue;
                } else if (performanceActivity.performance_datas.get(i).typecode.equals("A5")) {
                    points_a5.add(new DataPoint(format.parse(performanceActivity.performance_datas.get(i).datetime), points_a5.size()));
                    continue;
                }
                if (performanceActivity.performance_datas.get(i).typecode.equals("B1")) {
                    // Every B record sits at height 1, so these series show when events happened,
                    // not how many there were.
                    points_b1.add(new DataPoint(format.parse(performanceActivity.performance_datas.get(i).datetime), 1));
                    continue;
                } else if (performanceActivity.performance_datas.get(i).typecode.equals("B2")) {
                    points_b2.add(new DataPoint(format.parse(performanceActivity.performance_datas.get(i).datetime), 1));
                    continue;
                } else if (performanceActivity.performance_datas.get(i).typecode.equals("B3")) {
                    points_b3.add(new DataPoint(format.parse(performanceActivity.performance_datas.get(i).datetime), 1));
                    continue;
                } else if (performanceActivity.performance_datas.get(i).typecode.equals("B4")) {
                    points_b4.add(new DataPoint(format.parse(performanceActivity.performance_datas.get(i).datetime), 1));
                    continue;
                } else if (performanceActivity.performance_datas.get(i).typecode.equals("B5")) {
                    points_b5.add(new DataPoint(format.parse(performanceActivity.performance_datas.get(i).datetime), 1));
                    continue;
                }
            } catch (Exception e) {
                // Any failure here, such as an unparsable datetime or a null typecode, drops only
                // that one record.
                e.printStackTrace();
            }
        }
        // Series are built only for nonempty lists, so a code with no records adds nothing to the
        // graph and leaves its series field as it was.
        if ( points_a1.size()>0) {

            // LineGraphSeries takes an array, so the list is copied in order. Points keep the
            // order in which their records appear in performance_datas.
            DataPoint[] temp = new DataPoint[points_a1.size()];
            for (int i = 0; i < temp.length; i++) {
                temp[i] = points_a1.get(i);
            }
            series_a1 = new LineGraphSeries<>(temp);
            // Each of the ten series has its own fixed colour, which is how the type codes are
            // told apart on the graph.
            series_a1.setColor(Color.parseColor("#3366CC"));
            graph.addSeries(series_a1);
        }
        if (points_a2.size()>0) {

            DataPoint[] temp = new DataPoint[points_a2.size()];
            for (int i = 0; i < temp.length; i++) {
                temp[i] = points_a2.get(i);
            }
            series_a2 = new LineGraphSeries<>(temp);
            series_a2.setColor(Color.parseColor("#DC3912"));
            graph.addSeries(series_a2);
        }
        if ( points_a3.size()>0) {

            DataPoint[] temp = new DataPoint[points_a3.size()];
            for (int i = 0; i < temp.length; i++) {
                temp[i] = points_a3.get(i);
            }
            series_a3 = new LineGraphSeries<>(temp);
            series_a3.setColor(Color.parseColor("#FF9900"));
            graph.addSeries(series_a3);
        }
        if ( points_a4.size()>0) {

            DataPoint[] temp = new DataPoint[points_a4.size()];
            for (int i = 0; i < temp.length; i++) {
                temp[i] = points_a4.get(i);
            }
            series_a4 = new LineGraphSeries<>(temp);
            series_a4.setColor(Color.parseColor("#109618"));
            graph.addSeries(series_a4);
        }
        if ( points_a5.size()>0) {

            DataPoint[] temp = new DataPoint[points_a5.size()];
            for (int i = 0; i < temp.length; i++) {
                temp[i] = points_a5.get(i);
            }
            series_a5 = new LineGraphSeries<>(temp);
            series_a5.setColor(Color.parseColor("#990099"));
            graph.addSeries(series_a5);
        }
        if (points_b1.size()>0) {

            DataPoint[] temp = new DataPoint[points_b1.size()];
            for (int i = 0; i < temp.length; i++) {
                temp[i] = points_b1.get(i);
            }
            series_b1 = new LineGraphSeries<>(temp);
            series_b1.setColor(Color.parseColor("#0099C6"));
            graph.addSeries(series_b1);
        }
        if ( points_b2.size()>0) {

            DataPoint[] temp = new DataPoint[points_b2.size()];
            for (int i = 0; i < temp.length; i++) {
                temp[i] = points_b2.get(i);
            }
            series_b2 = new LineGraphSeries<>(temp);
            series_b2.setColor(Color.parseColor("#DD4477"));
            graph.addSeries(series_b2);
        }
        if ( points_b3.size()>0) {

            DataPoint[] temp = new DataPoint[points_b3.size()];
            for (int i = 0; i < temp.length; i++) {
                temp[i] = points_b3.get(i);
            }
            series_b3 = new LineGraphSeries<>(temp);
            series_b3.setColor(Color.parseColor("#66AA00"));
            graph.addSeries(series_b3);
        }
        if ( points_b4.size()>0) {

            DataPoint[] temp = new DataPoint[points_b4.size()];
            for (int i = 0; i < temp.length; i++) {
                temp[i] = points_b4.get(i);
            }
            series_b4 = new LineGraphSeries<>(temp);
            series_b4.setColor(Color.parseColor("#B82E2E"));
            graph.addSeries(series_b4);
        }
        if ( points_b5.size()>0) {

            DataPoint[] temp = new DataPoint[points_b5.size()];
            for (int i = 0; i < temp.length; i++) {
                temp[i] = points_b5.get(i);
            }
            series_b5 = new LineGraphSeries<>(temp);
            series_b5.setColor(Color.parseColor("#316395"));
            graph.addSeries(series_b5);
        }
    }

    /**
     * Opens a date picker seeded with the activity's current start date (999) or end date (998).
     * Any other id is stored but shows nothing.
     */
    public void onCreateDialog(int id) {

        this.id = id;
        if (id == 999) {

            int year = 0, month = 0, day = 0;
            Calendar today = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // If the text does not parse as yyyy-MM-dd, the catch leaves year, month and day
                // at 0 and the picker opens on those values.
                today.setTime(format.parse(performanceActivity.start_date_txt));
                year = today.get(Calendar.YEAR);
                day = today.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH is zero-based, which is the form DatePickerDialog takes, so no
                // adjustment is needed here.
                month = today.get(Calendar.MONTH);
            } catch (Exception ewx) {
            }

            DatePickerDialog datePicker;

            datePicker = new DatePickerDialog(getActivity(), R.style.AppTheme, datePickerListener, year, month, day);
            // Not cancelable, so the dialog closes only through its own buttons.
            datePicker.setCancelable(false);

            datePicker.setTitle("Select the date");
            datePicker.show();

        } else if (id == 998) {

            int year = 0, month = 0, day = 0;
            Calendar today = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                today.setTime(format.parse(performanceActivity.end_date_txt));
                year = today.get(Calendar.YEAR);
                day = today.get(Calendar.DAY_OF_MONTH);
                month = today.get(Calendar.MONTH);
            } catch (Exception ewx) {
            }

            DatePickerDialog datePicker;

            datePicker = new DatePickerDialog(getActivity(), R.style.AppTheme, datePickerListener, year, month, day);
            datePicker.setCancelable(false);

            datePicker.setTitle("Select the date");
            datePicker.show();
        }
    }

    /**
     * Shared by both dialogs. The id saved by the last onCreateDialog call decides which date this
     * writes.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear,
                              int selectedMonth, int selectedDay) {

            String year1 = String.valueOf(selectedYear);
            // The picker's month is zero-based, so one is added, and single digits are
            // zero-padded: month index 2 becomes "03" and day 5 becomes "05". This keeps the text
            // in the yyyy-MM-dd form that onCreateDialog parses.
            String month1 = String.valueOf(selectedMonth + 1);

            if ((selectedMonth + 1) < 10) {
                month1 = "0" + month1;
            }
            String day1 = String.valueOf(selectedDay);
            if (selectedDay < 10) {
                day1 = "0" + day1;
            }
            if (id == 999) {
                performanceActivity.start_date_txt = year1 + "-" + month1 + "-" + day1;
                performanceActivity.start_date.setText(performanceActivity.start_date_txt);
            } else {
                performanceActivity.end_date_txt = year1 + "-" + month1 + "-" + day1;
                performanceActivity.end_date.setText(performanceActivity.end_date_txt);
            }
        }
    };
}
