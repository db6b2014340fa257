/*
 * Lists the device states that DeviceStatusReader can recognise from a reply. Each state has a
 * display label, an optional hint, a two-byte code and an icon resource. The reader finds a state
 * only when its code equals the reply data exactly under Arrays.equals, so data of any other
 * length or content matches no constant.
 */
package app.device2;

import ru.quaririx.monitor.R;

public enum DeviceState
{
    STATE_00("Включено", "", new byte[]{0,0}, R.drawable.ic_round_offline_bolt_24_device_state_00),
    STATE_01("Отключено", "", new byte[]{0,1}, R.drawable.ic_round_flash_off_24_device_state_0x01),
    STATE_03("Отключено", "Разрешено включение\nнажатием кнопки на счетчике", new byte[]{0,3}, R.drawable.ic_round_flash_off_24_device_state_0x01),
    STATE_04("Не сконфиг.", "", new byte[]{0,4}, R.drawable.ic_round_flash_off_24_device_state_0x01),
    STATE_08("Включено,\nзаблокировано", "", new byte[]{0,8}, R.drawable.ic_round_offline_bolt_24_device_state_00),
    STATE_09("Отключено,\nзаблокировано", "", new byte[]{0,9}, R.drawable.ic_round_flash_off_24_device_state_0x01);

    public final String label;
    public final String hint;
    /**
     * Compared whole against frame.data, for example {0,3} selects STATE_03.
     */
    public final byte[] code;
    public final int iconRes;

    DeviceState(String label, String hint, byte[] code, int iconRes) {
        this.label = label;
        this.hint = hint;
        this.code = code;
        this.iconRes = iconRes;
    }
}
