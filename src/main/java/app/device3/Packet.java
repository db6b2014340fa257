package app.device3;

import androidx.lifecycle.O_2;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import M2.d_2;

import app.modem.protocol.FrameContext;

import r0.j_2;

import ru.quaririx.monitor.domain.database.AppDatabase;
import ru.quaririx.monitor.domain.database.AppDatabase_Impl;

/**
 * Two unrelated modes share these untyped fields, so using one mode's methods on the other fails a
 * cast.
 */
public abstract class Packet {
    public Serializable flag;
    public Serializable type;
    public Object payload;

    public Packet(FrameContext frame) {
        byte[] bytes = Arrays.copyOfRange(frame.requestBytes, 0, 3);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The first three bytes are stored in reverse order
        for (int i = bytes.length - 1; i >= 0; i--) {
            stream.write(bytes[i]);
        }
        // Bytes 01 02 03 become 03 02 01. Frames under 4 bytes throw.
        flag = stream.toByteArray();
        type = Arrays.copyOfRange(frame.requestBytes, 3, 4);
        payload = Arrays.copyOfRange(frame.requestBytes, 4, 7);
    }

    // Shared statement: one lazily compiled statement is reused while it is not in use
    public Packet(AppDatabase_Impl database) {
        this.payload = database;
        flag = new AtomicBoolean(false);
        O_2 factory = new O_2(1, this);
        type = new d_2(factory);
    }

    public j_2 acquire() {
        ((AppDatabase_Impl) payload).a();
        // The compare-and-set hands the shared statement to one caller at a time; everyone else
        // gets a freshly compiled one.
        return ((AtomicBoolean) flag).compareAndSet(false, true) ? (j_2) ((d_2) type).a() : createStatement();
    }

    public j_2 createStatement() {
        String query = createQuery();
        AppDatabase database = (AppDatabase_Impl) this.payload;
        database.a();
        database.b();
        return database.o().j().m(query);
    }

    public abstract String createQuery();

    public void release(j_2 statement) {
        // Only the shared statement clears the in-use flag; fresh statements are not tracked.
        if (statement == (j_2) ((d_2) type).a()) {
            ((AtomicBoolean) flag).set(false);
        }
    }

    public Packet() {}
}
