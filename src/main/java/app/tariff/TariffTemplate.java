/*
 * Defines six fixed tariff templates, three for 4-tariff devices and three for 8-tariff devices.
 * Each one is built when the enum loads by repeating a one-month block from TariffTemplateData
 * twelve times.
 */
package app.tariff;

public enum TariffTemplate {

    DEVICE_4_TARIFF_TEMPLATE_1(expandToYear(TariffTemplateData.device4Template1)),
    DEVICE_4_TARIFF_TEMPLATE_2(expandToYear(TariffTemplateData.device4Template2)),
    DEVICE_4_TARIFF_TEMPLATE_3(expandToYear(TariffTemplateData.device4Template3)),
    DEVICE_8_TARIFF_TEMPLATE_1(expandToYear(TariffTemplateData.device8Template1)),
    DEVICE_8_TARIFF_TEMPLATE_2(expandToYear(TariffTemplateData.device8Template2)),
    DEVICE_8_TARIFF_TEMPLATE_3(expandToYear(TariffTemplateData.device8Template3)),

    ;

    public final byte[] bytes;

    private TariffTemplate(byte[] bytes) {
        this.bytes = bytes;
    }

    // Repeats the given block once for each of the 12 months.
    public static byte[] expandToYear(byte[] data) {
        // The result is exactly twelve times the block length; for example, a 144-byte block gives
        // 1728 bytes.
        byte[] year = new byte[data.length * 12];

        for (int i = 0; i < 12; i++) {
            // Month i, counted from 0, begins at i * data.length, so the copies sit back to back
            // with no gaps.
            System.arraycopy(data, 0, year, i * data.length, data.length);
        }

        return year;
    }
}
