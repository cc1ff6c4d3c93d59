// Stand-in for github.nisrulz:qreader (not served by any reachable registry). The camera is a device, so
// this reader opens none and shows nothing: a run hands it the text of a QR code through
// QREader.deliverCode(text), which reaches the listener of every reader that is started.
package github.nisrulz.qreader;

import android.content.Context;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class QREader {

    public static final int BACK_CAM = 0;

    private static final List<QREader> running = new ArrayList<>();

    private final QRDataListener listener;

    private QREader(Builder builder) {
        this.listener = builder.listener;
    }

    /**
     * For runs and tests only (a real reader gets its text from the camera): delivers text to the listeners
     * of all started readers, on the calling thread, and returns how many readers it reached.
     */
    public static int deliverCode(String text) {
        List<QREader> readers;
        synchronized (running) {
            readers = new ArrayList<>(running);
        }
        for (QREader reader : readers) {
            reader.listener.onDetected(text);
        }
        return readers.size();
    }

    public void initAndStart(SurfaceView surfaceView) {
        start();
    }

    public void start() {
        synchronized (running) {
            if (!running.contains(this)) running.add(this);
        }
    }

    public void stop() {
        synchronized (running) {
            running.remove(this);
        }
    }

    public boolean isCameraRunning() {
        synchronized (running) {
            return running.contains(this);
        }
    }

    public void releaseAndCleanup() {
        stop();
    }

    public static class Builder {

        private final QRDataListener listener;

        public Builder(Context context, SurfaceView surfaceView, QRDataListener listener) {
            this.listener = listener;
        }

        public Builder facing(int facing) {
            return this;
        }

        public Builder enableAutofocus(boolean enable) {
            return this;
        }

        public Builder height(int height) {
            return this;
        }

        public Builder width(int width) {
            return this;
        }

        public QREader build() {
            return new QREader(this);
        }
    }
}
