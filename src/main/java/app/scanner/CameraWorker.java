/*
 * Holds the state a camera worker shares: the camera session, the result sink, a callback handler,
 * a lock object and two tasks built with a back-reference to this worker. The handler thread,
 * handler and framing rect are not set by the constructor and start null.
 */
package app.scanner;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;

import app.db.schema.FrameTask;
import camera.CameraSession;
import tasks.WorkerCallback;

public final class CameraWorker {

    public HandlerThread handlerThread;
    public Handler handler;
    public Rect framingRect;
    public boolean started = false;
    public final Object lock = new Object();
    /**
     * Both tasks are created during field initialization, so they receive this worker before the
     * constructor body has run.
     */
    public final WorkerCallback focusTask = new WorkerCallback(1, this);
    public final FrameTask fetchFrameTask = new FrameTask(15, this);
    public final CameraSession camera;
    public CallbackRegistry resultSink;
    public final Handler callbackHandler;

    public CameraWorker(CameraSession camera, CallbackRegistry resultSink, Handler callbackHandler) {
        com.google.android.material.datepicker.f_2.f0();
        this.camera = camera;
        this.resultSink = resultSink;
        this.callbackHandler = callbackHandler;
    }
}
