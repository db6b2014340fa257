package model;

import java.io.Serializable;

/**
 * A saved connection handed to a settings screen under "WITH_DATA_KEY" (MainFragment.putDataExtra).
 * Every value is text. From device_connection_settings: address1 waiting_response_time_tcp,
 * address2 baud_rate, address3 parity, address4 waiting_response_time_usb, timeout
 * system_time_out, retries re_request_number, delay alert_sequence, name ip_or_domain, port port,
 * note comment. From device: code short_net_addr (unsigned), payload password (Windows-1251),
 * checksum serial_num (hex).
 */
public final class ConnectionData implements Serializable {
    public String address1, address2, address3, address4;
    public String timeout, retries, delay;
    public String name, port, code, payload, checksum, note;
}
