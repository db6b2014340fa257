/*
 * Holds one named, titled block of bytes with a selection flag that starts as false and is the
 * only field that can change. The byte array is stored as given, without a copy.
 */
package app.tariff;

public final class TariffEntry {
    public final byte[] data;
    public final String name;
    public boolean selected;
    public final String title;

    public TariffEntry(String name, String title, byte[] data) {
        this.name = name;
        this.title = title;
        this.data = data;
        this.selected = false;
    }
}
