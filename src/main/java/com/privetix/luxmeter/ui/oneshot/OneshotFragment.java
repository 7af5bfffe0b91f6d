/*
 * Collects one-shot samples from MainActivity.sensorReading into a static list of DeviceSummary
 * rows, shows them in a swipe-to-delete list, and plots lux and colour temperature as two line
 * series next to their averages. The add button calls recordSample, which calls addSample: it
 * checks the link, clamps and formats the reading, appends a numbered row, adds chart points and
 * recalculates the averages. Deleting a row renumbers the remaining rows and rebuilds both series
 * through refreshCharts, which ends by calling updateAverages. Because records, avgLux and avgCct
 * are static, the data outlives the views and is replotted each time the view is built. A
 * one-second Runnable, posted by e0 and removed by a0 and g0, only follows link state.
 */
package com.privetix.luxmeter.ui.oneshot;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.meter.DeviceSummary;
import app.meter.lux.LuxViewModel;

import b.k.a.c_2;
import b.m.p;

import c.e.a.h.b_2;
import c.e.a.h.d_2;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.jjoe64.graphview.GraphView;
import com.privetix.luxmeter.R;
import com.privetix.luxmeter.ui.MainActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OneshotFragment extends c_2 {
    public LuxViewModel model; // View模型，利用数据绑定

    public final Handler handler = new Handler();

    public SwipeMenuListView listView;

    public TextView avgLuxText;
    public TextView avgCctText;

    public GraphView luxChart;
    public GraphView cctChart;
    public d_2<b_2> luxSeries;
    public d_2<b_2> cctSeries;
    public ImageView linkStateView;

    /**
     * Hold the last averages computed by updateAverages; being static they survive the view, and
     * the clean button resets only the labels, not these values.
     */
    public static double avgLux = 0;
    public static double avgCct = 0;

    /**
     * With a display density of 2.0, 90 dip becomes 180 px; any fraction is dropped by the int
     * cast.
     */
    public static int dipToPx(OneshotFragment oneshotFragment, int dip) {
        // 由于不同设备的屏幕密度不同，因此不能直接通过设置 px 的方式来指定控件的大小
        // 为了保证在不同屏幕密度的设备上显示效果一致，因此通过 dip 方式为控件指定大小
        // 然后再通过 applyDimension 方法将 dip 转为 px
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                oneshotFragment.x().getDisplayMetrics());  // 获得设备的屏幕信息
    }

    /**
     * Separate from the HomeFragment counter but follows the same 1 to 11 cycle.
     */
    public static int tickCount = 0;
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (tickCount > 10) {
                tickCount = 0;
            }
            tickCount++;

            // This loop reads no sample values; a positive countdown only turns the icon blue.
            if (MainActivity.sensorReading.linkCountdown > 0) {
                linkStateView.setImageResource(R.drawable.ic_link_blue_24x24);
            } else if (MainActivity.sensorReading.linkCountdown == 0) {
                // Setting linkCountdown to -1 stops this branch from matching again, so the failure
                // message is shown once per dropped connection instead of every second.
                if (!MainActivity.pairingDone) {
                    linkStateView.setImageResource(R.drawable.ic_link_red_24x24);
                    if (e() != null) {
                        Toast toast = android.widget.Toast.makeText(e(), a(R.string.Prompt_FailConnect), Toast.LENGTH_LONG);
                        toast.show();
                    }
                    MainActivity.sensorReading.linkCountdown = -1;
                }
            }

            handler.postDelayed(this, 1000);  // 每秒定时更新
        }
    };


    @Override
    public void a0() {
        super.a0();
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void e0() {
        super.e0();
        handler.postDelayed(refreshTask, 1000);
    }

    @Override
    public void g0() {
        super.g0();
        // Forget the pending handler tasks.
        handler.removeCallbacks(refreshTask);
    }

    // 统计数据方法
    public final void updateAverages() {
        // min starts at 99999 so the first counted value replaces it, and max starts at 0.
        double[] sum = {0, 0};
        double[] avg = {0, 0};
        double[] max = {0, 0};
        double[] min = {99999, 99999};
        int counted = 0;

        // Rows whose lux or cct text is not numeric, such as "---", are left out of the sums and
        // of the divisor.
        if (records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {

                if (!isNumeric(records.get(i).lux) || !isNumeric(records.get(i).cct)) {
                    continue;
                }

                counted++;
                double sumLux = Double.valueOf(records.get(i).lux);
                double sumCct = Double.valueOf(records.get(i).cct);
                sum[0] += sumLux;
                if (sumLux > max[0]) max[0] = sumLux;
                if (sumLux < min[0]) min[0] = sumLux;

                sum[1] += sumCct;
                if (sumCct > max[1]) max[1] = sumCct;
                if (sumCct < min[1]) min[1] = sumCct;
            }
            // Dividing by at least 1 keeps an all-skipped list from dividing by zero; the result
            // is then rounded to one decimal, e.g. 1594 lx over 3 rows is 531.333, shown as
            // "531.3lx".
            avg[0] = sum[0] / Math.max(counted, 1);
            avg[0] = Math.round(avg[0] * 10.0) / 10.0;
            avgLuxText.setText(String.valueOf(avg[0]) + "lx");
            // The cct sum is truncated to int before integer division, so the average is whole:
            // 12738 over 3 rows gives 4246, shown as "4246.0K". With no counted row both show 0.
            avg[1] = ((int) sum[1]) / Math.max(counted, 1);
            avgCctText.setText(String.valueOf(avg[1]) + "K");
            avgLux = avg[0];
            avgCct = avg[1];

        } else {
            avgLuxText.setText("---");
            avgCctText.setText("---");
        }

        // These two fields follow the row count, so 3 rows set them to 1 and 4; the view builder
        // first sets them to 0 and 2.
        luxChart.getViewport().i.a = 1;
        luxChart.getViewport().i.b = records.size() + 1;
        luxChart.getViewport().f(true);

        cctChart.getViewport().i.a = 1;
        cctChart.getViewport().i.b = records.size() + 1;
        cctChart.getViewport().f(true);
    }

    // 判断是否为数字
    public static boolean isNumeric(String str) {
        // Accepts an optional minus sign, digits and an optional fraction with at least one digit:
        // "500" and "-3.5" match, while "---", "4.", ".5" and "1e3" do not.
        return str.matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * Static and final, so every OneshotFragment shares one list that survives view rebuilds; each
     * row number is a 1-based string that must match the row's position.
     */
    public static final List<DeviceSummary> records = new ArrayList<DeviceSummary>(); // 数据集合


    // 历史数据记录内部类
    public class RecordAdapter extends c.b.a.a_2 {

        @Override
        public DeviceSummary getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(OneshotFragment.this.e().getApplicationContext(),
                        R.layout.item_list_app, null);
                holder = new ViewHolder(convertView);
            }
            // New views get their holder through the ViewHolder constructor, which stores itself
            // as the view's tag, so this line serves both new and recycled views.
            holder = (ViewHolder) convertView.getTag();
            DeviceSummary record = records.get(position);
            holder.noText.setText(record.number);
            holder.timeText.setText(record.time);
            holder.luxText.setText(record.lux);
            holder.cctText.setText(record.cct);
            return convertView;
        }

        @Override
        public boolean a(int position) {
            return true;
        }

        public class ViewHolder {
            public TextView noText;
            public TextView timeText;
            public TextView luxText;
            public TextView cctText;

            public ViewHolder(View view) {
                this.noText = view.findViewById(R.id.listdata_no);
                this.timeText = view.findViewById(R.id.listdata_times);
                this.luxText = view.findViewById(R.id.listdata_lumi);
                this.cctText = view.findViewById(R.id.listdata_cct);
                view.setTag(this);
            }
        }
    }
    public RecordAdapter adapter = new RecordAdapter();

    public OneshotFragment() {
        String[] tableTitle =      {"no", "1", "2", "3"};
        String[] tableTitleTime =  {"time", "1", "2", "3"};
        String[] tableLux =        {"LUX", "500" ,"512", "582"};
        String[] tableCct =        {"CCT(K)", "4200" ,"4180", "4358"};
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        d(true);
    }

    /**
     * Static entry point used by the add button; all the work is done in addSample.
     */
    public static void recordSample(OneshotFragment fragment) {
        fragment.addSample();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        model = a.a.a.a.a_2.a(OneshotFragment.this).a(LuxViewModel.class);    // fragment 数据绑定 更新

        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.fragment_oneshot, container, false);

        avgLuxText = view.findViewById(R.id.snapshot_avg_lux);
        avgCctText = view.findViewById(R.id.snapshot_avg_cct);


        listView = view.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        // 最新数据自动滑动到表格最后一行
        if (records.size() > 6) {
            listView.setSelection(records.size() - 6);
        }

        // create a MenuCreator
        c.b.a.d_2 creator = new c.b.a.d_2() {
            @Override
            public void a(c.b.a.b_2 menu) {
                // one red delete item, index 0 of the click listener below
                c.b.a.e deleteItem = new c.b.a.e(e().getApplicationContext());
                deleteItem.a(new ColorDrawable(Color.RED));
                // The 90 dip width is converted to pixels for the current screen density.
                deleteItem.a(dipToPx(OneshotFragment.this, 90));
                deleteItem.a("Delete");
                menu.a(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);


        // listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.b_2() {
            public boolean a(int position, c.b.a.b_2 menu, int index) {
                switch (index) {
                    case 0:
                        // delete
                        records.remove(position); // remove item
                        for (int i=0; i<records.size(); i++) {
                            DeviceSummary entity = records.get(i);
                            entity.number = String.valueOf(i+1);
                        }
                        adapter.notifyDataSetChanged();
                        // The series are rebuilt rather than edited because each point's x value
                        // is its row number, and row numbers shift after a removal.
                        refreshCharts();
                        break;
                    case 1:
                        records.remove(position);   // remove item
                        for (int i=0; i<records.size(); i++) {
                            DeviceSummary entity = records.get(i);
                            entity.number = String.valueOf(i+1);
                        }
                        adapter.notifyDataSetChanged();
                        refreshCharts();
                        break;
                }
                return false;
            }
        });

        // set SwipeListener
        listView.setOnSwipeListener(new SwipeMenuListView.d_2() {
        });

        // set MenuStateChangeListener
        listView.setOnMenuStateChangeListener(new SwipeMenuListView.c_2() {
        });

        Button addButton = view.findViewById(R.id.button_oneshot);
        addButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                recordSample(OneshotFragment.this);
            }
        });

        Button sendButton = view.findViewById(R.id.button_oneshot_send);  //分享得到的导出数据至指定文件
        sendButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Export runs only when at least one row exists; the view passed in is the clicked
                // button.
                if (records.size() > 0) {
                    MainActivity mainAct = (MainActivity) OneshotFragment.this.e();
                    mainAct.exportExcel(v);
                }
            }
        });

        Button cleanButton = view.findViewById(R.id.button_oneshot_clean);  //清除数据
        cleanButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Each series is reset to a single point at (0,0), and the labels are reset to
                // "---"; the static avgLux and avgCct keep their last values.
                records.clear();
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);

                b_2[] emptySeries = {new b_2(0, 0)};
                luxSeries.a(emptySeries);
                cctSeries.a(emptySeries);

                avgLuxText.setText("---");
                avgCctText.setText("---");
            }
        });



        // The callback is empty, so changes to the lux reading update nothing on this screen.
        model.getLuxReading().a(OneshotFragment.this, new p() { // model view 数据绑定更新
            @Override
            public void a(Object o) {
            }
        });

        linkStateView = view.findViewById(R.id.oneshot_linkState);

        // A linkCountdown of -1 marks a connection that already failed.
        if (MainActivity.sensorReading.linkCountdown == -1) {
            if (e() != null) {
                Toast toast =  android.widget.Toast.makeText(e(), a(R.string.Prompt_FailConnect), Toast.LENGTH_LONG);
                toast.show();
            }
            linkStateView.setImageResource( R.drawable.ic_link_red_24x24);
        } else {
            linkStateView.setImageResource( R.drawable.ic_link_blue_24x24);
        }

        luxChart = view.findViewById(R.id.lux_chart);
        cctChart = view.findViewById(R.id.cct_chart);

        luxSeries = new d_2<b_2>(new b_2[0]);
        luxSeries.a(Color.rgb(72, 156, 229));     // rgb
        // i.a is set to 11 here and to 8 a few lines down, so 8 is the value that remains.
        luxSeries.i.a = 11;
        luxSeries.b(Color.rgb(34, 70, 96));
        luxSeries.a(10.0F);

        luxSeries.a(true);
        luxSeries.b(true);
        luxSeries.i.a = 8;
        luxChart.a(luxSeries);

        luxChart.setTitle(a(R.string.oneshot_lux_chart));
        luxChart.setTitleColor(Color.WHITE);
        luxChart.getGridLabelRenderer().a(Color.GRAY);
        luxChart.getGridLabelRenderer().a(c.e.a.c_2.a_2.NONE);

        luxChart.getViewport().e(true);

        luxChart.getGridLabelRenderer().d(Color.WHITE);
        luxChart.getGridLabelRenderer().b(Color.WHITE);
        luxChart.getGridLabelRenderer().c(30);  //vertical tag text size
        luxChart.getGridLabelRenderer().a(20.0F); // horizontal tag
        luxChart.getGridLabelRenderer().l();

        cctSeries = new d_2<b_2>(new b_2[]{
        });
        cctSeries.a(Color.rgb(72, 156, 229));     // rgb
        cctSeries.i.a = 11;
        cctSeries.b(true);
        cctSeries.a(10.0F);
        cctSeries.i.a = 8;
        cctSeries.b(Color.rgb(34, 70, 96));
        cctSeries.a(true);
        cctChart.a(cctSeries);

        cctChart.setTitle(a(R.string.oneshot_cct_chart));
        cctChart.setTitleColor(Color.WHITE);
        cctChart.getGridLabelRenderer().a(Color.GRAY);
        cctChart.getGridLabelRenderer().a(c.e.a.c_2.a_2.NONE);
        cctChart.getViewport().e(true);

        cctChart.getGridLabelRenderer().d(Color.WHITE);
        cctChart.getGridLabelRenderer().b(Color.WHITE);
        cctChart.getGridLabelRenderer().c(30);  //vertical tag text size
        cctChart.getGridLabelRenderer().a(20.0F); // horizontal tag
        cctChart.getGridLabelRenderer().l();

        // Starting values for the first view: lux 0 and 2 with 0 and 10, cct 0 and 2 with 2000 and
        // 3000; with rows present, updateAverages later resets the first pair from the row count.
        luxChart.getViewport().i.a = 0;
        luxChart.getViewport().i.b = 2;

        luxChart.getViewport().i.d = 0;
        luxChart.getViewport().i.c = 10;
        luxChart.getViewport().f(true);

        cctChart.getViewport().i.a = 0;
        cctChart.getViewport().i.b = 2;

        cctChart.getViewport().i.d = 2000;
        cctChart.getViewport().i.c = 3000;
        cctChart.getViewport().f(true);

        // Rows kept in the static list from an earlier view are plotted and averaged here, before
        // the view is returned.
        refreshCharts();
        return view;
    }
    /**
     * Each series is reset to one point at (0,0), and then each row with a numeric value is added
     * at x = index + 1; rows "500", "---", "582" give lux points (1,500) and (3,582), leaving a
     * gap at 2.
     */
    public final void refreshCharts() {
        if (records.size() > 0) {
            b_2[] emptySeries = {new b_2(0, 0)};
            luxSeries.a(emptySeries);
            cctSeries.a(emptySeries);

            for (int i = 0; i < records.size(); i++) {

                if (isNumeric(records.get(i).lux)) {
                    b_2 luxPoint = new b_2(i + 1, Double.valueOf(records.get(i).lux));
                    luxSeries.a(luxPoint, true, records.size(), false);
                }

                if (isNumeric(records.get(i).cct)) {
                    b_2 cctPoint = new b_2(i + 1, Double.valueOf(records.get(i).cct));
                    cctSeries.a(cctPoint, true, records.size(), false);
                }
            }
            updateAverages();

        } else {
            b_2[] emptySeries = {new b_2(0, 0)};
            luxSeries.a(emptySeries);
            cctSeries.a(emptySeries);

            avgLuxText.setText("---");
            avgCctText.setText("---");

        }

    }

    // 往列表添加一组数据并且统计数据
    public final void addSample() {

        // Without an open link nothing is recorded. On a fresh drop (linkCountdown 0, pairing not
        // done) the red icon and a one-time message are shown, and linkCountdown becomes -1.
        if (MainActivity.sensorReading.linkCountdown <= 0) {
            if (MainActivity.sensorReading.linkCountdown == 0) {
                if (!MainActivity.pairingDone) {
                    linkStateView.setImageResource(R.drawable.ic_link_red_24x24);
                    if (e() != null) {
                        Toast toast = android.widget.Toast.makeText(e(), a(R.string.Prompt_FailConnect), Toast.LENGTH_LONG);
                        toast.show();
                    }
                    MainActivity.sensorReading.linkCountdown = -1;
                }
            }

            return;
        }


        // Wall-clock time in 24-hour form using the default time zone, e.g. "14:05:09".
        String timeTxt = new SimpleDateFormat("HH:mm:ss").format(new Date());

        // analysis lux and cct
        double luxValue = 999;
        double cctValue = 999;

        DecimalFormat fmt = new DecimalFormat("#.#");

        // Values are clamped to 1 to 10000 lx and 2000 to 7000 K before they are stored or
        // plotted, but the branches below test the unclamped reading.
        luxValue = MainActivity.sensorReading.lux;
        if (luxValue > 10000) {
            luxValue = 10000;
        } else if (luxValue < 1) {
            luxValue = 1;
        }
        cctValue = MainActivity.sensorReading.cct;
        if (cctValue > 7000) {
            cctValue = 7000;
        } else if (cctValue < 2000) {
            cctValue = 2000;
        }

        // The raw reading chooses which cells become "---": lux 0.5 blanks both; lux 800 with 9000
        // K gives "800.0" and "---"; lux 12000 with 5000 K gives "---" and "5000"; lux 523.86 with
        // 4358.7 K gives "523.9" and "4358".
        DeviceSummary sampleData;
        if (MainActivity.sensorReading.lux < 1) {
            // The new row is numbered one past the current count, which matches its position once
            // it is added.
            sampleData = new DeviceSummary(String.valueOf(records.size() + 1), timeTxt,
                    "---", "---");
        } else if (MainActivity.sensorReading.lux < 1 || (MainActivity.sensorReading.cct > 7000 || MainActivity.sensorReading.cct < 2000)) {
            sampleData = new DeviceSummary(String.valueOf(records.size() + 1), timeTxt,
                    String.valueOf(Math.round(luxValue * 10.0) / 10.0), "---");
        } else if (MainActivity.sensorReading.lux > 10000 && (MainActivity.sensorReading.cct < 7000 || MainActivity.sensorReading.cct > 2000)) {
            sampleData = new DeviceSummary(String.valueOf(records.size() + 1), timeTxt,
                    "---", String.valueOf((int)cctValue));
        } else {
            sampleData = new DeviceSummary(String.valueOf(records.size() + 1), timeTxt,
                    String.valueOf(Math.round(luxValue * 10.0) / 10.0), String.valueOf((int)cctValue));
        }
        records.add(sampleData);
        adapter.notifyDataSetChanged();

        if (records.size() > 6) {
            listView.setSelection(records.size() - 6);
        }

        // The new point sits at x = the new row count, matching its number. Its y value is the
        // clamped reading truncated to int, e.g. 523.8 lx plots as 523. A "---" cell gets no
        // point, as in refreshCharts.
        if (isNumeric(sampleData.lux)) {
            b_2 luxPoint = new b_2(records.size(), (int) luxValue);
            luxSeries.a(luxPoint, true, records.size(), false);
        }

        if (isNumeric(sampleData.cct)) {
            b_2 cctPoint = new b_2(records.size(), (int) cctValue);
            cctSeries.a(cctPoint, true, records.size(), false);
        }


        // Recalculates the averages over every numeric row, including the one just added, and
        // resets the chart viewports to the new row count.
        updateAverages();

    }

}
