/*
 * Keeps a TCP socket and its two streams for a host and port that the caller sets before
 * connecting. connect opens a new socket with a 5000 ms connect timeout and then takes both
 * streams. reconnect closes any current socket before connecting again.
 */
package usb;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class TcpConnection {
    public String host;
    public int port;
    public int responseTimeout;
    public int retryCount;
    public Socket socket;
    public OutputStream outputStream;
    public InputStream inputStream;

    /**
     * Throws IOException if the host cannot be reached within the timeout, and the fields are then
     * left with an unconnected socket.
     */
    public final void connect() throws IOException {
        this.socket = new Socket();
        this.socket.connect(new InetSocketAddress(this.host, this.port), 5000);
        this.outputStream = this.socket.getOutputStream();
        this.inputStream = this.socket.getInputStream();
    }

    /** Closes the socket and opens a new one to the same host and port. */
    public final void reconnect() throws IOException {
        if (this.socket != null) {
            this.socket.close();
        }
        connect();
    }
}
