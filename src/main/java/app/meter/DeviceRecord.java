package app.meter;

/**
 * One row of the .xls export: number, time, lux and cct texts, stored as passed with no checks.
 */
public class DeviceRecord {
    public String number;
    public String time;
    public String lux;
    public String cct;

    public DeviceRecord(String number, String time, String lux, String cct) {
        this.number = number;
        this.time = time;
        this.lux = lux;
        this.cct = cct;
    }
}
