package app.meter;

/**
 * Mutable holder for the latest sensor reading. Its public fields are read and written directly.
 */
public class Measurement {
    public boolean connected;

    public double lux = 0.0;
    public double cct = 0.0;
    public int red = 0;
    public int green = 0;
    public int blue = 0;
    public int infrared = 0;
    public String mac = "";
    public int rssi = 0;
    /**
     * Seconds left before the link counts as lost: each packet sets 15 and each scan tick takes one
     * off. 0 is a fresh loss, -1 a loss already reported.
     */
    public int linkCountdown = 7;
    /**
     * Main3Activity reads bit 0x2 as undervoltage and bit 0x4 as overvoltage. A pass needs the low
     * four bits clear.
     */
    public int faultFlags = 0;
    /**
     * Above zero means a fresh reading. The test screen sets it back to 0 once shown.
     */
    public int newSamples = 0;

    public double tristimulusX = 0.0;
    public double tristimulusY = 0.0;
    public double tristimulusZ = 0.0;
    public double chromaticityX = 0.0;
    public double chromaticityY = 0.0;
    public int mode;
}
