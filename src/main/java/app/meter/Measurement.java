package app.meter;

/**
 * Mutable holder for the latest sensor reading. Its public fields are read and written directly.
 */
public class Measurement {
    public boolean connected;

    public double lux = 0.0;
    public double cct = 0.0;
    public int sampleCount = 0;
    public int errorCount = 0;
    public int retryCount = 0;
    public int sensorIndex = 0;
    public String mac = "";
    public int rssi = 0;
    public int channel = 7;
    /**
     * Main3Activity reads bit 0x2 as undervoltage and bit 0x4 as overvoltage. A pass needs the low
     * four bits clear.
     */
    public int faultFlags = 0;
    /**
     * Above zero means a fresh reading. The test screen sets it back to 0 once shown.
     */
    public int newSamples = 0;

    public double coefA = 0.0;
    public double coefB = 0.0;
    public double coefC = 0.0;
    public double coefD = 0.0;
    public double coefE = 0.0;
    public int mode;
}
