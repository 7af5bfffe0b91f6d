/*
 * Holds a label and an int value passed to the constructor.
 */
package app.meter;

public class ValueEntry {

    public String label;
    public int value;

    public ValueEntry(String _label, String _value_description, int _value) {
        label = _label;
        value = _value;
    }
}
