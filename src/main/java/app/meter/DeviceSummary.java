package app.meter;

/**
 * One row of the one-shot table: its number, time, lux and cct texts, stored as passed with no
 * checks. The constructor takes them in that order.
 */
public class DeviceSummary {
    public String number;
    public String time;
    public String lux;
    public String cct;

    public DeviceSummary(String number, String time, String lux, String cct) {
        this.number = number;
        this.time = time;
        this.lux = lux;
        this.cct = cct;
    }
}
