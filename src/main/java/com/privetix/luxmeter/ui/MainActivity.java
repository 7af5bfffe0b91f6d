/*
 * Runs the app's main screen. It sets up bottom navigation, asks for location and storage
 * permissions, and keeps a Bluetooth LE scan running that decodes sensor advertisements into the
 * static sensorReading. onCreate loads the saved device name, MAC and scan interval, then either
 * requests permissions or starts the scan, and posts scanTick. scanTick reruns every second to
 * restart the scan after Bluetooth comes back and to count down the link timer. scanCallback turns
 * the four raw channels of each accepted packet into tristimulus values, lux and colour
 * temperature. exportExcel writes OneshotFragment's records into a spreadsheet and shares it, and
 * saveAndShareScreenshot shares a JPEG of the window.
 */
package com.privetix.luxmeter.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import b.a.k.m;

import app.meter.Measurement;
import app.meter.ValueEntry;
import app.meter.DeviceRecord;
import app.meter.AxisStyles;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.privetix.luxmeter.MainActivity_pwrUp;
import com.privetix.luxmeter.R;
import com.privetix.luxmeter.ui.oneshot.OneshotFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.format.ScriptStyle;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.WritableWorkbookImpl;

/**
 * Most state here is static, so it outlives one activity instance and is shared by every instance
 * and by any code reading these fields.
 */
public class MainActivity extends m {

    /**
     * Opened in onCreate as "prefile"; only the name, mac and scan_interval keys are read here.
     */
    public SharedPreferences preferences;
    /**
     * Loaded from preferences with "" as the default; exportExcel uses it for the file name and
     * the Device cell.
     */
    public static String deviceName;
    /**
     * An empty MAC means no device is saved, which makes startBluetoothScan open
     * MainActivity_pwrUp. Unless scanAllDevices is set, scanCallback accepts only packets from
     * this address.
     */
    public static String deviceMac;
    /**
     * Gets every device the scan reports, whether or not its packet passed the MAC and marker
     * checks; contains keeps duplicates out.
     */
    public List<BluetoothDevice> foundDevices = new ArrayList<>();
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothManager bluetoothManager;
    public BluetoothLeScanner leScanner;
    public static String appVersion;
    /**
     * Overwritten in place by each accepted packet; scanTick decrements its linkCountdown once per
     * second.
     */
    public static Measurement sensorReading = new Measurement();
    /**
     * When true, each accepted packet bumps sampleCount and recomputes sampleIntervalMs.
     */
    public static Boolean rawDataMode = false;
    /**
     * When true, packets from any MAC are decoded, and each sender's RSSI is kept in scanResults.
     */
    public static boolean scanAllDevices = false;
    public static boolean deviceChosen = false;
    public static boolean pairingDone = false;
    /**
     * Holds one ValueEntry per MAC seen while scanAllDevices is on, with its value refreshed to
     * the latest RSSI.
     */
    public static List<ValueEntry> scanResults= new ArrayList<>();
    /**
     * Set true by scanCallback on each accepted packet; nothing in this class sets it back to
     * false.
     */
    public static boolean dataReceived = false;
    /**
     * Rebuilt from OneshotFragment.records on each export, then flattened into exportRows.
     */
    public List<DeviceRecord> rows;
    public File exportDir;
    public ArrayList<ArrayList<String>> exportRows;
    /**
     * Four column titles written at row 5 of the export, in the same order as the four strings in
     * each export row.
     */
    public static String[] headers = new String[]{"no","time","Lux","CCT (K)"};

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity. It carries scanTick, startScanRunnable and openLocationSettings, and onDestroy
     * clears it.
     */
    public final Handler handler = new Handler();

    /**
     * Calibration matrix used when the fourth/second channel ratio is at least 0.1
     */
    public static final double[] matrixA = new double[]{
        0.42683,  0.34300, 0.01409,
        0.09806,  0.62267, -0.07617,
        0.00082, -0.14189,  1.04760
    }; 
    
    /**
     * Calibration matrix used when the fourth/second channel ratio is below 0.1
     */
    public static final double[] matrixB = new double[]{
        0.76752,  0.09782,  0.18849,
        0.46181,  0.27903,  0.18658,
        -0.20914,  0.14127, 0.95682
    };

    /**
     * Per-channel gain correction applied when the status byte is 0
     */
    public static final double[] channelGains = new double[]{
        0.930,
        0.953,
        0.900,
        0.790,
    };
    public static String scanInterval="2";//scan interval preference
    /**
     * Incremented by every scanTick and reset to 0 when scanTick restarts the scan, so it counts
     * ticks since the last restart.
     */
    public static int scanTimer = 0;
    /**
     * Set while the adapter reports STATE_OFF; the first tick that finds Bluetooth enabled again
     * restarts the scan and clears it.
     */
    public static boolean scanPending = false;
    /**
     * Written only by onRequestPermissionsResult. scanTick starts the scan when this is true and
     * no adapter has been fetched yet.
     */
    public static boolean permissionsGranted = false;
    public static boolean packetReceived = false;

    /**
     * Only changed in raw data mode: sampleCount counts accepted packets and lastSampleTime holds
     * the time of the previous one.
     */
    public static int sampleCount=0;
    public static double sampleIntervalMs=0;
    public static Date lastSampleTime=new Date();


    /**
     * Captures the decor view without the status bar, saves it as name.jpeg in the app's files
     * directory, adds it to the gallery and opens a share chooser. If writing fails, the stack
     * trace is printed and no chooser is shown.
     */
    public void saveAndShareScreenshot(Activity cxt, String name) {
        // 1. View → Bitmap
        View decorView = cxt.getWindow().getDecorView();
        // The drawing cache must be enabled and built before getDrawingCache returns the rendered
        // window.
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap bitmap = decorView.getDrawingCache();

        // 2. Get Status Bar Height
        Rect outRect = new Rect();
        cxt.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // The top of the visible frame is the height taken by the status bar, so the crop below
        // starts at that row.
        int statusBarHeight = outRect.top;

        // 3. Screen size
        int width = cxt.getWindowManager().getDefaultDisplay().getWidth();
        int height = cxt.getWindowManager().getDefaultDisplay().getHeight();

        // 4. Create screenshots
        bitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight, width,height - statusBarHeight);
        // Runs after createBitmap, which reads from the cached bitmap.
        decorView.destroyDrawingCache();

        try {
            // Image file name
            String string = getApplicationContext().getFilesDir().toString();
            // The same path is rebuilt below for the share URI; FileOutputStream replaces any
            // earlier file of that name.
            File file = new File(string, name + ".jpeg");
            OutputStream outputStream = new FileOutputStream(file);
            // Format: JPEG, PNG， WEBP
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
            // Save to Gallery
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    file.getAbsolutePath(), file.getName(), file.getName());
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            // Share
            File filesPath = new File(getFilesDir(), "/");
            // Same file as the one just written, so the shared URI points at the fresh JPEG.
            File newFile = new File(filesPath, name + ".jpeg");
            Uri contentUri = ((FileProvider.b_2) FileProvider.a(MainActivity.this
                    , getPackageName() + ".fileprovider")).a(newFile);
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // Start the chooser in a new task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, "share"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public final Handler permissionHandler = new Handler();
    /**
     * Posted on permissionHandler by onRequestPermissionsResult 2 seconds after a denial that may
     * be asked again. It asks again for every permission still missing.
     */
    public final Runnable retryPermissionRequest= new Runnable() {
        @Override
        public void run() {
            retryPermissions(MainActivity.this);
        }
    };

    /**
     * Checked by exportExcel before writing; missing ones are requested with code 100, the same
     * code onCreate uses.
     */
    public String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    public static void retryPermissions(MainActivity activity) {
        activity.requestMissingPermissions();
    }

    /**
     * Posted 3 seconds after the location-services toast so the user can read it before the
     * settings screen opens.
     */
    public final Runnable openLocationSettings =new Runnable(){
        @Override
        public void run() {
            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    };
    /**
     * Rescheduled every 1000 ms, so it runs as a one-second tick until onDestroy clears the
     * handler.
     */
    public final Runnable scanTick =new Runnable(){
        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            //update scan timer
            scanTimer++;
            // This path starts the first scan once permissions arrive after an early onCreate
            // request, since onCreate started no scan then.
            if(permissionsGranted&&bluetoothAdapter==null) {
                //permissions granted but no adapter yet: set up Bluetooth and scan
                startBluetoothScan();
            }else {
                // is there a Bluetooth adapter?
                if (bluetoothAdapter!=null) {
                    // Adapter is off: remember to restart the scan once it is on again
                    if (!bluetoothAdapter.isEnabled()&&bluetoothAdapter.getState()==BluetoothAdapter.STATE_OFF) {
                        // The flag survives the ticks while Bluetooth stays off, so the scan is
                        // restarted only once after it comes back.
                        scanPending=true;
                    }
                    //if Bluetooth turned on and scanPending flag is true, start scan
                    if(bluetoothAdapter.isEnabled()&&scanPending){
                        // Uses the same filter and low-latency settings as startBluetoothScan.
                        leScanner = bluetoothAdapter.getBluetoothLeScanner();
                        List<ScanFilter> filters = new ArrayList<>();
                        ScanFilter scanFilter = new ScanFilter.Builder()
                                .setDeviceName(null)
                                .build();
                        filters.add(scanFilter);
                        ScanSettings scanSettingsNoPlan = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                        leScanner.startScan(filters, scanSettingsNoPlan, scanCallback);
                        scanPending=false;
                        // Restarting resets the tick count, so scanTimer measures time since this
                        // restart.
                        scanTimer=0;
                    }
                }
            }
            //update frame countdown
            if(sensorReading.linkCountdown>0){
                // scanCallback sets 15 on each packet, so it falls to 0 after about 15 seconds
                // with no accepted packet.
                sensorReading.linkCountdown--;
            }
            //update handler callback
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Posted by startBluetoothScan 3 seconds after asking to enable Bluetooth, so the whole setup
     * runs again. onActivityResult removes it if the user declines.
     */
    public final Runnable startScanRunnable =new Runnable(){
        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            startBluetoothScan();
        }
    };

    /**
     * Sets up navigation, reads the app version and saved settings, and starts scanning or asks
     * for permissions. It then starts the one-second scanTick and checks storage permissions and
     * location services.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds the content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        int[] menuIds = {R.id.navigation_home, R.id.navigation_oneshot, R.id.navigation_curve, R.id.navigation_setting};
        // All four menu IDs go into the set passed to the configuration below.
        Set<Integer> topLevelDestinations = new HashSet<>();
        for (int menuId : menuIds) {
            topLevelDestinations.add(menuId);
        }
        b.p.t.c_2 appBarConfiguration = new b.p.t.c_2(topLevelDestinations, null, null, null);
        // Find the NavController set on the host view or one of its parents
        View hostView = b.g.d.a_2.a(this, R.id.nav_host_fragment);
        b.p.e_2 navController;
        // Walks from the host view up through its parents until one has a tag that yields a
        // non-null navController, either directly or through a WeakReference. Reaching the root
        // without one throws.
        while (true) {
            if (hostView == null) {
                navController = null;
                break;
            }
            Object tag = hostView.getTag(b.p.p.nav_controller_view_tag);
            // A WeakReference whose referent has been cleared gives null, so the walk goes on to
            // the parent.
            if (tag instanceof WeakReference) {
                navController = (b.p.e_2) ((WeakReference<?>) tag).get();
            } else if (tag instanceof b.p.e_2) {
                navController = (b.p.e_2) tag;
            } else {
                navController = null;
            }
            if (navController != null) {
                break;
            }
            ViewParent parent = hostView.getParent();
            hostView = parent instanceof View ? (View) parent : null;
        }
        if (navController == null) {
            throw new IllegalStateException("Activity " + this + " does not have a NavController set on " + R.id.nav_host_fragment);
        }
        navController.a(new b.p.t.b_2(this, appBarConfiguration));
        navView.setOnNavigationItemSelectedListener(new b.p.t.d_2(navController));
        WeakReference<BottomNavigationView> navViewReference = new WeakReference<>(navView);
        navController.a(new b.p.t.e_2(navViewReference, navController));
        // A null tint list shows the menu icons in their own colours instead of tinted.
        navView.setItemIconTintList(null);


        PackageManager manager = this.getPackageManager();
        //Get the current version number
        try {
            // On NameNotFoundException appVersion keeps its previous value, which is null on a
            // first launch.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            appVersion = info.versionName;//Version name
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        k().a(0.0F);

        // If the MAC is still empty after this, the scan start below opens MainActivity_pwrUp.
        preferences = getSharedPreferences("prefile", MODE_PRIVATE);
        deviceName = preferences.getString("name", "");
        deviceMac = preferences.getString("mac", "");
        scanInterval = preferences.getString("scan_interval", "2");
        // If either location permission is missing, no scan starts here. scanTick starts it once
        // onRequestPermissionsResult sets permissionsGranted.
        if (b.g.e.a_2.a(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED||
                b.g.e.a_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            requestMissingPermissions(); // Ensure all required permissions granted prior to scan
        }else{
            startBluetoothScan();
        }

        //call scan tick function
        handler.postDelayed(scanTick, 1000);

        // Request storage permissions to save exported data files
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            // The first missing storage permission requests both and returns, so the
            // location-services check below is skipped on that launch.
            for (String permission : PERMISSIONS_STORAGE ) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(PERMISSIONS_STORAGE, 100);
                    return;
                }
            }
        }
        //verify location services is enabled to scan
        if (!isLocationEnabled(getApplicationContext())){
            // Shown when neither GPS nor network location is on; the settings screen follows 3
            // seconds later.
            Toast.makeText(this, MainActivity.this.getString(R.string.Prompt_LocationService),Toast.LENGTH_LONG).show();
            handler.postDelayed(openLocationSettings, 3000);
        }
    }

    /**
     * Builds the file in two passes. The first creates a new workbook holding only the header
     * block and closes it. The second reopens that file as a template, adds one row per record and
     * an average row, and writes it back. The file is then shared through a chooser.
     */
    public void exportExcel(View view) {
        String string = getApplicationContext().getFilesDir().toString();
        exportDir = new File(string + "/");
        String fileName = "";
        // The name must not begin with whitespace or any of \ / : * ? " < > |, and must not end
        // with those, whitespace or a dot; inner spaces are allowed. "Meter 1" becomes "Meter
        // 1.xls", while "Meter." falls back to the default name.
        boolean isValidName = deviceName != null && deviceName.length() <= 255
                && deviceName.matches("[^\\s\\\\/:\\*\\?\\\"<>\\|](\\x20|[^\\s\\\\/:\\*\\?\\\"<>\\|])*[^\\s\\\\/:\\*\\?\\\"<>\\|\\.]$");
        if(deviceName.equals("")|| !isValidName)
            fileName = "LuxSeeker_TestData.xls";
        else
            fileName = deviceName+".xls";
        //request storage write permission if needed
        boolean hasPermissions=true;
        // One missing storage permission is enough to request both and skip the export on this
        // call.
        for (String perm : storagePermissions) {
            if (b.g.e.a_2.a(this, perm) != PackageManager.PERMISSION_GRANTED) {
                hasPermissions = false;
                break;
            }
        }
        if (!hasPermissions) {
            // No file is written or shared on this call; the export runs only when called again
            // with the permissions granted.
            b.g.d.a_2.a(this, storagePermissions, 100);
        }else {
            String path = exportDir.toString()+"/" + fileName;

            // Set the font and cell format of the table
            String[] title = headers;
            try {
                // The formats live in static AxisStyles fields and are rebuilt on every export. A
                // WriteException is printed and the export goes on with whatever formats were set.
                AxisStyles.titleFont = new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD, false,
                        UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT );
                AxisStyles.titleFormat = new WritableCellFormat(AxisStyles.titleFont);
                AxisStyles.titleFormat.setAlignment(Alignment.CENTRE);
                AxisStyles.textFont = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, false,
                        UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT );
                AxisStyles.textFormat = new WritableCellFormat(AxisStyles.textFont);
                AxisStyles.textFormat.setAlignment(Alignment.CENTRE);
                AxisStyles.tableFont = new WritableFont(WritableFont.ARIAL, 12, WritableFont.NO_BOLD, false,
                        UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT );
                AxisStyles.tableFormat = new WritableCellFormat(AxisStyles.tableFont);
                AxisStyles.tableFormat.setAlignment(Alignment.CENTRE);

            } catch (WriteException e) {
                e.printStackTrace();
            }

            //Start writing data
            WritableWorkbookImpl wwb = null;
            try{
                File xlsFile = new File(path);
                // Check file
                if (!xlsFile.exists()) {
                    // An existing file is kept here, but the FileOutputStream below truncates it,
                    // so each export starts from an empty file.
                    xlsFile.createNewFile();
                }

                FileOutputStream os = new FileOutputStream(xlsFile);
                WorkbookSettings wset=new WorkbookSettings();
                // First pass: a fresh workbook that holds only the title, the date, the device and
                // the column titles.
                wwb = new WritableWorkbookImpl(os,true,wset);
                //Create a sheet named TestResult at index 0
                WritableSheet sheet = wwb.createSheet("TestResult", 0);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Label label = new Label(0, 0, path,AxisStyles.titleFormat );
                sheet.addCell(label);

                // Rows 0 to 2 hold the title, the test date and the device name; row 4 holds
                // "Result" and row 5 the column titles.
                label = new Label(0, 0, "Illuminance Test Data", AxisStyles.titleFormat);
                sheet.addCell(label);
                label = new Label(0, 1, "Test Date",AxisStyles.textFormat);
                sheet.addCell(label);
                label = new Label(1, 1, sdf.format(new Date()),AxisStyles.textFormat);
                sheet.addCell(label);
                label = new Label(0, 2, "Device",AxisStyles.textFormat);
                sheet.addCell(label);
                if(deviceName.equals(""))
                    label = new Label(1, 2, deviceName,AxisStyles.textFormat);
                else
                    label = new Label(1, 2, deviceName,AxisStyles.textFormat);
                sheet.addCell(label);
                label = new Label(0, 4, "Result",AxisStyles.titleFormat);
                sheet.addCell(label);

                //Column titles
                for (int m = 0; m < title.length; m++) {
                    label = new Label(m, 5, title[m], AxisStyles.tableFormat);
                    sheet.addCell(label);
                }
                sheet.setRowView(0, 340);
                // The header workbook must be written and closed before the second pass reads the
                // same path as its template.
                wwb.write();

            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                if(wwb!=null){
                    try {
                        wwb.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Only the number, time, lux and cct of each record are used; lux and cct are turned
            // into text with String.valueOf.
            rows = new ArrayList<DeviceRecord>();
            for (int iRec = 0; iRec< OneshotFragment.records.size(); iRec++) {
                rows.add(new DeviceRecord(OneshotFragment.records.get(iRec).number,
                        OneshotFragment.records.get(iRec).time,
                        String.valueOf(OneshotFragment.records.get(iRec).lux),
                        String.valueOf(OneshotFragment.records.get(iRec).cct)));
            }

            exportRows = new ArrayList<>();
            for (int er = 0; er < rows.size(); er++) {
                DeviceRecord dr = rows.get(er);
                ArrayList<String> rs = new ArrayList<>();
                rs.add(dr.number);
                rs.add(dr.time);
                rs.add(dr.lux);
                rs.add(dr.cct);
                exportRows.add(rs);
            }
            ArrayList<ArrayList<String>> dataRows = exportRows;
            // Same path as the header file, which the second pass reads back in.
            String filePath = exportDir.toString()+"/" + fileName;

            //Start writing data
            // With no records the second pass is skipped, and the shared file holds only the
            // header block.
            if (dataRows != null && dataRows.size() > 0) { //dataRows is not empty
                int totalRows = dataRows.size();

                InputStream is = null;
                WritableWorkbook book = null;

                try{
                    is = new FileInputStream(new File(filePath));
                    // The template is read through is before the same path is opened again for
                    // writing below.
                    Workbook rwb = Workbook.getWorkbook(is);
                    File xlsFile = new File(filePath);
                    WorkbookSettings wset=new WorkbookSettings();
                    FileOutputStream os = new FileOutputStream(xlsFile);
                    // Copies the header workbook's contents into a new writable workbook that
                    // writes over the same file.
                    book = new WritableWorkbookImpl(os,rwb,true,wset);
                    int sheetNum = 0;
                    /* write data */
                    WritableSheet w_sheet = book.getSheet(sheetNum);
                    int rowSize = 0;
                    // Record rowIndex goes to sheet row rowIndex + 6, just below the column titles
                    // on row 5, so three records fill rows 6 to 8.
                    for (int rowIndex = 0; rowIndex < totalRows; rowIndex++) {
                        ArrayList<String> eachRowValueList = dataRows.get(rowIndex);
                        // Column width is set on every cell, so the last row decides each column's
                        // width. "123456" (6 characters) gives 6 + 5 = 11, and "12.5" (4
                        // characters) gives 4 + 8 = 12.
                        for(int runColumn = 0; runColumn < eachRowValueList.size(); runColumn++){
                            //Write each cell of the row
                            Label cell = new Label(runColumn, rowIndex + 6, eachRowValueList.get(runColumn), AxisStyles.tableFormat);
                            w_sheet.addCell(cell);
                            //Adaptive column width
                            w_sheet.setColumnView(runColumn,(eachRowValueList.get(runColumn).length()>5
                                    ?eachRowValueList.get(runColumn).length()+5:eachRowValueList.get(runColumn).length()+8));
                        }
                        rowSize++;
                        w_sheet.setRowView(rowSize,350);
                    }
                    // The average row is totalRows + 7, one blank row after the data. With 3
                    // records it is row 10, and the two averages sit under the Lux and CCT titles
                    // in columns 2 and 3.
                    Label cell = new Label(1, totalRows + 7, "Average:", AxisStyles.tableFormat);
                    w_sheet.addCell(cell);
                    cell = new Label(2, totalRows + 7, String.valueOf(OneshotFragment.avgLux), AxisStyles.tableFormat);
                    w_sheet.addCell(cell);
                    cell = new Label(3, totalRows + 7, String.valueOf(OneshotFragment.avgCct), AxisStyles.tableFormat);
                    w_sheet.addCell(cell);
                    book.write();


                }catch (Exception e) {
                    e.printStackTrace();
                }finally{
                    try {
                        if(book!=null){
                            book.close(); // 首先关闭book
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    try {
                        if(is!=null){
                            is.close(); // 关闭is(这里输入流是那个模板)
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The share intent is sent even if either pass threw, since both catch blocks only
            // print.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND); // action
            intent.setType("application/x-excel"); // MIME
            // Points at the same file the two passes wrote.
            File filesPath=new File(string, "/" + fileName);
            Uri contentUri= ((FileProvider.b_2) FileProvider.a(MainActivity.this
                    , getPackageName() + ".fileprovider")).a(filesPath);
            intent.putExtra(Intent.EXTRA_STREAM, contentUri); // send message
            startActivity(Intent.createChooser(intent, "Share")); // set title
        }
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Stops the scan and the pending ticks and retries, so a recreated or finished activity leaves
     * none of them running.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        permissionHandler.removeCallbacks(retryPermissionRequest);
        if (leScanner != null) {
            leScanner.stopScan(scanCallback);
        }
    }

    /**
     * Declining to turn Bluetooth on stops the retry that would ask again; scanTick still starts
     * the scan once Bluetooth is turned on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the enable-Bluetooth request in startBluetoothScan.
        if (requestCode == 0 && resultCode == RESULT_CANCELED) {
            handler.removeCallbacks(startScanRunnable);
        }
    }

    /**
     * Decodes packets from the saved MAC, or from any device when scanAllDevices is set, that
     * carry the two marker bytes. The result goes into sensorReading, and with it the link
     * countdown, RSSI and, in raw data mode, the timing figures.
     */
    public ScanCallback scanCallback = new ScanCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            BluetoothDevice device = result.getDevice();
            // sc stays null when the result has no scan record, and then the packet check below
            // fails.
            byte[] sc = result.getScanRecord() != null ? result.getScanRecord().getBytes() : null;
            String mac = result.getDevice().getAddress();
            // if receive bluetooth broadcast...
            if(scanAllDevices||mac.equals(MainActivity.deviceMac)){
                // The length check keeps every index read below, up to 29, inside the array.
                if(sc!=null&&sc.length>29&&sc[25]==76&&sc[26]==73){ //0x4C 0x49 marker in the advertisement
                    dataReceived = true;
                    packetReceived=true;
                    // Each channel is an unsigned 16-bit little-endian value. With sc[21] = 0x34
                    // and sc[22] = 0x12, red is 0x1234 = 4660; the masks stop negative bytes from
                    // extending their sign.
                    int red=(sc[22]&0x000000FF)<<8|(sc[21]&0x000000FF);
                    int green=(sc[24]&0x000000FF)<<8|(sc[23]&0x000000FF);
                    int blue=(sc[28]&0x000000FF)<<8|(sc[27]&0x000000FF);
                    int infrared=(sc[10]&0x000000FF)<<8|(sc[9]&0x000000FF);
                    // The scaling below runs only when this byte is 0; any other value keeps the
                    // raw counts.
                    sensorReading.faultFlags = sc[29];
                    //apply gain compensation when the status byte is 0
                    if(sensorReading.faultFlags==0){
                        // Scaling truncates toward zero when cast back to int. A raw red of 1000
                        // becomes 930, and a raw infrared of 1000 becomes 790.
                        red=(int)(red*channelGains[0]);
                        green=(int)(green*channelGains[1]);
                        blue=(int)(blue*channelGains[2]);
                        infrared=(int)(infrared*channelGains[3]);
                    }
                    //write parsed values to Measurement class
                    sensorReading.red = red;
                    sensorReading.green = green;
                    sensorReading.blue = blue;
                    // Raw channels are stored after any gain correction.
                    sensorReading.mode = 0;
                    sensorReading.infrared = infrared;
                    byte[] temp1 = {sc[13], sc[14], sc[15], sc[16]};
                    float ResultX = ByteBuffer.wrap(temp1).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                    byte[] temp2 = {sc[17], sc[18], sc[19], sc[20]};
                    float ResultY = ByteBuffer.wrap(temp2).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                    //all four channels at 255
                    if(red == 255 && green == 255 && blue == 255 & infrared == 255){
                        // Compares the values after any gain correction. Nothing in this class
                        // sets connected back to false.
                        sensorReading.connected = true;
                    }
                    //Show CCT & light irradiance level
                    double lx,ct;
                    // With all four channels at zero, lux and CCT are 0 and the tristimulus fields
                    // keep their earlier values.
                    if(red == 0 && green == 0 && blue == 0 & infrared == 0){ //all channels zero
                        lx=0;ct=0;
                    }else if(green>0){//convert the channels to XYZ only when the second channel is positive
                        double X;
                        double Y;
                        double Z;
                        double x;
                        double y;
                        double CCT;
                        // The ratio is taken in floating point: 5/100 gives 0.05 and selects
                        // matrixB, while 50/100 gives 0.5 and selects matrixA.
                        // green is positive in this branch, so the division cannot throw.
                        if((double)infrared/green<0.1){//fourth to second channel ratio below 0.1
                            // Each XYZ value is one row of the 3×3 matrix applied to red, green
                            // and blue. Infrared only chooses the matrix and does not enter the
                            // sums.
                            X = red*matrixB[0]+green*matrixB[1]+blue*matrixB[2];
                            Y = red*matrixB[3]+green*matrixB[4]+blue*matrixB[5];
                            Z = red*matrixB[6]+green*matrixB[7]+blue*matrixB[8];
                        }else{
                            X = red*matrixA[0]+green*matrixA[1]+blue*matrixA[2];
                            Y = red*matrixA[3]+green*matrixA[4]+blue*matrixA[5];
                            Z = red*matrixA[6]+green*matrixA[7]+blue*matrixA[8];
                        }
                        //calculate x and y coordinates and CCT
                        double d = X+Y+Z;
                        // A non-positive sum would make the chromaticity division meaningless, so
                        // everything is zeroed then.
                        if(d>0){
                            x = X/d;
                            y = Y/d;
                            // At x = 0.3320, n is 0 and CCT comes out as 5517. When y equals
                            // 0.1858, double division gives Infinity or NaN rather than throwing.
                            double n = (x-0.3320)/(0.1858-y);
                            CCT = 6831*n+(3601*Math.pow(n,2)+437*Math.pow(n,3))+5517;
                            // Lux is taken straight from the Y tristimulus value.
                            lx=Y;
                        }else{
                            x=0.0;y=0.0;CCT=0.0;
                            lx=0.0;
                        }
                        ct=CCT;
                        // These fields change only in this branch, so a packet with green at or
                        // below zero keeps the previous X, Y, Z and chromaticity.
                        sensorReading.tristimulusX = X;
                        sensorReading.tristimulusY = Y;
                        sensorReading.tristimulusZ = Z;
                        sensorReading.chromaticityX = x;
                        sensorReading.chromaticityY = y;
                    }else{
                        // Green at or below zero with some channel non-zero gives zero lux and
                        // CCT.
                        lx=0.0;
                        ct=0.0;
                    }
                    sensorReading.cct = ct;
                    sensorReading.lux = lx;
                    sensorReading.mac = mac;
                    // Resets the countdown that scanTick decrements each second.
                    sensorReading.linkCountdown = 15;
                    // The cast keeps the low 8 bits, so a length above 127 is stored as a negative
                    // byte.
                    sensorReading.newSamples = (byte) result.getScanRecord().getBytes().length;
                    sensorReading.rssi = result.getRssi();

                    if (rawDataMode){
                        sampleCount++;
                        // In raw data mode, sampleIntervalMs is the gap between consecutive
                        // accepted packets. The first gap is measured from lastSampleTime, which
                        // holds the class-load time or the last packet taken in raw data mode.
                        Date now=new Date();
                        sampleIntervalMs=now.getTime()-lastSampleTime.getTime();
                        lastSampleTime=now;
                    }
                    if (scanAllDevices){
                        String tempMac = result.getDevice().getAddress();
                        // The search does not stop at the first match, so every entry with this
                        // MAC gets the new RSSI; a MAC not yet listed is appended.
                        if(scanResults!=null){
                            boolean isContain = false;
                            for(int j=0;j<scanResults.size();j++){
                                if(tempMac.equals(scanResults.get(j).label.toString())){
                                    scanResults.get(j).value  = result.getRssi();
                                    isContain = true;
                                }
                            }
                            if(!isContain){
                                scanResults.add(new ValueEntry(result.getDevice().getAddress(),"",result.getRssi()));
                            }
                        }else{
                            scanResults.add(new ValueEntry(result.getDevice().getAddress(),"",result.getRssi()));
                        }
                    }
                }
            }
            // Runs for every result, including ones rejected by the MAC or marker checks.
            if(!foundDevices.contains(device)){
                foundDevices.add(device);
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };
    /**
     * Fetches the manager and adapter once. If Bluetooth is off, it asks to enable it and
     * schedules itself again in 3 seconds; otherwise it starts the LE scan. With Bluetooth on and
     * no saved MAC, it then prompts for location services if needed and opens MainActivity_pwrUp.
     */
    @SuppressLint("MissingPermission")
    public void startBluetoothScan() {
        if (bluetoothManager==null){
            bluetoothManager = (BluetoothManager)this.getSystemService(BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        // If current is not enable module, registration request
        if (!bluetoothAdapter.isEnabled()) {
            // Ask the system to show the dialogue that turns Bluetooth on
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 0 is what onActivityResult checks to cancel the retry when the user
            // declines.
            startActivityForResult(intent, 0);
            // Try to start the scan again after 3 seconds
            handler.postDelayed(startScanRunnable, 3000);

        } else { // The Bluetooth module is started and the scan is started normally
            leScanner = bluetoothAdapter.getBluetoothLeScanner();
            List<ScanFilter> filters = new ArrayList<>();
            ScanFilter scanFilter = new ScanFilter.Builder()
                    .setDeviceName(null)
                    .build();
            filters.add(scanFilter);
            ScanSettings scanSettingsNoPlan = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            leScanner.startScan(filters, scanSettingsNoPlan, scanCallback);
        }

        // An empty saved MAC means no device is chosen yet, so the pairing screen opens right
        // after the scan starts.
        if(bluetoothAdapter!=null&&bluetoothAdapter.isEnabled()&&deviceMac.equals("")){
            if (!isLocationEnabled(getApplicationContext())){
                Toast.makeText(this, MainActivity.this.getString(R.string.Prompt_LocationService),Toast.LENGTH_LONG).show();
                handler.postDelayed(openLocationSettings, 3000);
            }
            startActivity(new Intent(MainActivity.this, MainActivity_pwrUp.class));
        }
    }

    /**
     * Returns true when either the GPS or the network location provider is on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager mLocationManager;
        mLocationManager = (LocationManager)context.getSystemService(LOCATION_SERVICE);
        boolean gpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkLocationEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (gpsEnabled||networkLocationEnabled) {
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each denial shows a toast. A permission that may still be asked for schedules one request
        // in 2 seconds for all that are missing; one denied for good is not asked for again.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i]==PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, MainActivity.this.getString(R.string.Prompt_BluetoothPermission), Toast.LENGTH_LONG).show();
                if (shouldShowRequestPermissionRationale(permission)) {
                    permissionHandler.removeCallbacks(retryPermissionRequest);
                    permissionHandler.postDelayed(retryPermissionRequest, 2000);
                }
            }
        }
        // permissionsGranted ends up false only when all four permissions are missing; any single
        // grant sets it true.
        if (b.g.e.a_2.a(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED&&
                b.g.e.a_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED&&
                b.g.e.a_2.a(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED&&
                b.g.e.a_2.a(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            permissionsGranted = false;
        }else {
            permissionsGranted = true;
        }
    }

    /**
     * Requests, in one call with code 1002, the location and storage permissions not yet granted.
     * When none are missing no request is made, so no result callback follows.
     */
    public final void requestMissingPermissions() {
        List<String> permissionsToRequest = new ArrayList<>();
        if (b.g.e.a_2.a(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (b.g.e.a_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (b.g.e.a_2.a(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (b.g.e.a_2.a(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissionsToRequest.isEmpty()) {
            b.g.d.a_2.a(this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 1002);
        }
    }
}
