/*
 * Wraps a raw preview buffer with its size, row stride and rotation. Construction rejects a buffer
 * smaller than width times height; for example, 640x480 needs at least 307200 bytes. cropRect and
 * rotated are left unset for later assignment.
 */
package app.scanner;

import android.graphics.Rect;

import imaging.LuminanceFrame;

public final class PreviewFrame {

    public Rect cropRect;
    public boolean rotated;
    public final LuminanceFrame source;
    public final int stride;
    public final int rotation;

    public PreviewFrame(int previewWidth, int previewHeight, int rotation, int previewStride, byte[] rawBytes) {
        source = new LuminanceFrame(rawBytes, previewWidth, previewHeight);
        this.stride = previewStride;
        this.rotation = rotation;
        if (previewWidth * previewHeight > rawBytes.length) {
            throw new IllegalArgumentException("Image data does not match the resolution. " +
                    previewWidth + "x" + previewHeight + " > " + rawBytes.length);
        }
    }
}
