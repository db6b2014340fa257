/*
 * Assembles a fixed protocol setup from a device snapshot, all inside the constructor: an encoder
 * registry with three handlers under keys 0 to 2, a decoder registry with two status reports under
 * keys 0 and 1, and a codec carrying the snapshot's rank and score. settings is never assigned
 * here and starts as null.
 */
package app.config;

import app.dialog.LogCodec;
import app.parser.DecodedRecord;
import app.model.Snapshot;
import app.packet.PacketBase;
import app.sink.NullSink;
import app.status.StateLabelMap;
import app.status.StatusReport;

public final class ProtocolConfig {
    public final StateLabelMap decoders;
    public final StateLabelMap encoders;

    public DecodedRecord settings;

    public final LogCodec codec;

    public ProtocolConfig(Snapshot device) {
        StateLabelMap encoderRegistry = new StateLabelMap();
        byte[] code = {0x03};
        PacketBase packet = new PacketBase();
        packet.timeLimits = new byte[]{0x3B, 0x3B, 0x17};
        packet.code = code;
        packet.dateLimits = new byte[]{0x1F, 0x0C, 0x63};
        encoderRegistry.put(0, packet);
        encoderRegistry.put(1, new NullSink());
        encoderRegistry.put(2, new StatusReport(2));
        encoders = encoderRegistry;

        StateLabelMap decoderRegistry = new StateLabelMap();
        // Keys and report arguments are crossed: key 0 holds StatusReport(1) and key 1 holds
        // StatusReport(0).
        decoderRegistry.put(0, new StatusReport(1));
        decoderRegistry.put(1, new StatusReport(0));
        decoders = decoderRegistry;

        LogCodec builder = new LogCodec();
        builder.rank = device.rank;
        builder.score = device.score;
        this.codec = builder;
    }
}
