package app.meter;

import android.graphics.Color;
import android.util.Log;

import c.c.a.a.d.h;
import c.c.a.a.e.j;

import com.github.mikephil.charting.charts.LineChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Wraps one LineChart with a single styled data set and tracks the lowest and highest lux seen.
 */
public class ChartHelper {
	public LineChart chart;  
	public c.c.a.a.d.i leftAxis;  
	public c.c.a.a.d.i rightAxis;  
	public h xAxis;  
	public j dataSet;
	public c.c.a.a.e.i lineData;  
	
	public List<String> labels = new ArrayList<String>();  
	public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Start values sit outside any expected reading so that the first sample replaces both.
	 */
	public float maxLux = -1;
	public float minLux = 999999;

	/**
	 * Styles the chart, legend and axes, then attaches empty chart data. The data set is built
	 * with no entries.
	 */
	public ChartHelper(LineChart chart, String label, int color) {
		this.chart = chart;  
        // X軸
        xAxis = chart.getXAxis(); 
		
        leftAxis = chart.getAxisLeft();  
        rightAxis = chart.getAxisRight();  

		chart.setDrawGridBackground(false);
		chart.setDrawBorders(false); // Border

		c.c.a.a.d.c_2 description = new c.c.a.a.d.c_2();
		description.g = "";
		chart.setDescription(description);

		chart.invalidate();

		// legend
		c.c.a.a.d.e_2 l = chart.getLegend();  
		l.o = c.c.a.a.d.e_2.b_2.LINE;  
		l.a(11f);  
		l.k = c.c.a.a.d.e_2.e_3.BOTTOM;
		l.j = c.c.a.a.d.e_2.c_2.LEFT;  
		l.l = c.c.a.a.d.e_2.d_2.HORIZONTAL;  
		l.m = false;  
		l.f = Color.WHITE;
		
        xAxis.P = h.a_2.BOTTOM;  
		xAxis.q = 1f; 
        xAxis.r = true; 
        
        xAxis.b(15);
        xAxis.f = Color.WHITE;
        xAxis.t = false;
        xAxis.u = true;
        xAxis.b(2f);

        // Y axes
        leftAxis.u = true;
        leftAxis.t = false;  
        leftAxis.c(0f);
        leftAxis.f = Color.WHITE;
        leftAxis.b(2f);

        rightAxis.c(0f);
        rightAxis.f = Color.WHITE; 
        rightAxis.t = false;  
        rightAxis.u = false;
        rightAxis.v = false;  

		// data set
        dataSet = new j(null, label);
		dataSet.c(2.5f);
		dataSet.d(4.5f); 

		c.c.a.a.e.d_2 NewSet = dataSet;
		//  clear color lists
		if (NewSet.a == null) {
			NewSet.a = new ArrayList<>(); // ArrayList<Integer>
		}
		NewSet.a.clear(); // clear list

		// add color
		NewSet.a.add(color); // add new color

		// Same null-then-clear pattern, so repeated setup never stacks colors.
		if (dataSet.I == null) {
			dataSet.I = new ArrayList<>(); // ArrayList<Integer>
		}
		dataSet.I.clear(); // clear list
		dataSet.I.add(color); // add new color

		// CircleHole color
		dataSet.x = color;

		dataSet.d.clear();  // clear list
		dataSet.d.add(Color.WHITE); // add new color
		dataSet.n = false;// no fill color
		dataSet.a(true); // 

		// axis
		NewSet.f = c.c.a.a.d.i.a_2.LEFT;
		NewSet.a(10f);

		lineData = new c.c.a.a.e.i();
		chart.setData(lineData);  
		// invalidate the chart
		chart.invalidate();  	
    }  

	/**
	 * Empties both the data set and the chart data, then redraws. The extremes are reset to 0 and
	 * 999999.
	 */
	public void clearData() {  
		dataSet.s.clear();
		dataSet.l();
		List values = lineData.i_3;
		if (values != null) {
			values.clear();
		}
		lineData.d();
		chart.o();

		chart.invalidate();

		maxLux = 0;
		minLux = 999999;
	}  

	/**
	 * Adds one reading at the next x with its time label, moves maxLux and minLux, and redraws.
	 * The data set joins the chart data with the first reading.
	 */
	public void addEntry(float lux) {
		if (!lineData.i_3.contains(dataSet)) {
			lineData.i_3.add(dataSet);
		}
		dataSet.s.add(new c.c.a.a.e.f(dataSet.s.size(), lux));
		labels.add(timeFormat.format(new Date()));
		if (lux > maxLux) {
			maxLux = lux;
		}
		if (lux < minLux) {
			minLux = lux;
		}
		dataSet.l();
		lineData.d();
		chart.o();
		chart.invalidate();
	}

	// replaces the limit line of the left axis
	public void addLimitLine(float limit, String lineName, int color)   
	{  
		// A null name falls back to the default label text.
		lineName = (lineName==null)?"高限制線":lineName;
		c.c.a.a.d.g limitLine = new c.c.a.a.d.g(limit, lineName);
		//  width
		limitLine.h = c.c.a.a.m.h.a(2f);
		// fontsize
        limitLine.a(12f);
        //  text color
		limitLine.i = color;
		// line color
		limitLine.f = color; 
		// position
		limitLine.m = c.c.a.a.d.g.a_2.RIGHT_BOTTOM;


        // get the left axis
		// Clearing first means each call replaces the previous line instead of adding another.
		leftAxis.z.clear();
		leftAxis.z.add(limitLine);
		if (leftAxis.z.size() > 6)
		{  
			Log.e("MPAndroiChart", "Warning! You have more than 6 LimitLines on your axis, do you really want that?");  
		}  

		chart.invalidate();
	}  
	
	// Y axis range
	public void setAxisRange(float min, float max, int labelCount)   
    {  
		if (min > max){ return;}
		
		leftAxis.F = true;  
		leftAxis.G = max;  
		leftAxis.I = Math.abs(max - leftAxis.H);  
		this.leftAxis.c(min);
		this.leftAxis.a(labelCount, false);

		rightAxis.F = true;              
		rightAxis.G = max;  
		rightAxis.I = Math.abs(max - rightAxis.H);          
		this.rightAxis.c(min);
		this.rightAxis.a(labelCount, false);
        
        chart.invalidate();  
    }  
}
