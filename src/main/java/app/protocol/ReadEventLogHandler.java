/*
 * Handles responses to the event-log read command and hands every other command to the base
 * handler. A success status with any non-zero byte among the first seven of data yields one
 * ProtocolConfig. Its chosen sink is fed the bytes after those seven, and the config is emitted.
 * Other outcomes complete or dispose the stream. A frame whose payload byte 2 is zero also
 * completes it.
 */
package app.protocol;

import app.parser.DecodedRecord;
import app.frame.FrameView;
import app.dialog.LogCodec;
import app.config.ProtocolConfig;
import app.model.Snapshot;
import app.modem.protocol.FrameContext;
import app.modem.protocol.ResponseStatus;

import app.sink.ByteSink;
import app.sink.NullSink;
import app.status.StatusReport;
import app.modem.core.BaseHandler;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.IOException;
import java.util.Arrays;

public final class ReadEventLogHandler extends BaseHandler {
  public Snapshot config;
  public ProtocolConfig response;

  @Override
  public void handle(FrameContext frame, Object emitter) throws IOException, InterruptedException {
    // Only command ordinal 32 is handled here.
    if (frame.command.ordinal() != 32) {
      super.handle(frame, emitter);
      return;
    }
    ObservableEmitter<Object> observer = (ObservableEmitter<Object>) emitter;


    if (frame.status.state.ordinal() == 0) {
      byte[] payload = frame.data;
      // Data shorter than seven bytes makes copyOfRange throw before the loop is reached.
      byte[] finalPayload = Arrays.copyOfRange(payload, 7, payload.length);

      byte[] data = frame.data;
      // A response is built only when one of the first seven bytes is set
      boolean emitted = false;
      for (int i = 0; i < 7; i++) {
        if (data[i] != 0) {
          this.response = new ProtocolConfig(config);
          FrameView frameView = new FrameView(frame);
          ByteSink sink = new NullSink();
          LogCodec codec = response.codec;
          int type = codec.rank;
          // Sink choice by codec rank: rank 0 or 1 uses encoders.get(rank). Rank 2 looks up
          // decoders by score and falls back to a new StatusReport(3). Any other rank keeps the
          // NullSink.
          if (type != 0 && type != 1) {
            if (type == 2) {
              Integer key = (Integer) codec.score;
              sink = (ByteSink) response.decoders.getOrDefault(key, new StatusReport(3));
            }
          } else {
            sink = (ByteSink) response.encoders.get(type);
          }
          DecodedRecord parser = new DecodedRecord(0, false);
          parser.frame = frameView;
          parser.sink = sink;
          this.response.settings = parser;
          ((ByteSink) this.response.settings.sink).write(finalPayload);
          observer.onNext(this.response);
          emitted = true;
          // At most one response is emitted per frame, whichever non-zero byte is found first.
          break;
        }
      }

      // When all seven leading bytes are zero, nothing is emitted; the stream completes and its
      // disposables are released.
      if (!emitted) {
        if (!observer.isDisposed()) {
          observer.onComplete();
        }

        this.disposables.dispose();
      }
    } else {
      // The status value itself is emitted as an item before the disposables are released.
      observer.onNext(frame.status.state);
      disposables.dispose();
      // An internal error ends the read with the rows so far and the error rows it adds.
      if (frame.status.state == ResponseStatus.STATE_02 && !observer.isDisposed()) {
        observer.onComplete();
      }
    }

    // This check runs after either branch. The isDisposed guard skips it when an earlier
    // onComplete has already ended the emitter.
    if (frame.payload[2] == 0 && !observer.isDisposed()) {
      observer.onComplete();
    }
  }
}
