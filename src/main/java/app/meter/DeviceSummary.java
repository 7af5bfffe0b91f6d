package app.meter;

/**
 * Plain holder of device identity strings, stored as passed with no checks.
 */
public class DeviceSummary {
    public String name;
    public String macAddress;
    public String serialNumber;
    public String firmware;

    public DeviceSummary(String deviceName, String mac, String serial, String fw) {
        name = deviceName;
        macAddress = mac;
        serialNumber = serial;
        firmware = fw;
    }
}
