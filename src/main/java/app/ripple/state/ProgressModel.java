package app.ripple.state;

import java.util.Observable;

/**
 * Ripple travel shared with the observing views: position is the ripple's current X in pixels and
 * progress its share of the travelled distance. Each setter notifies the observers on every call.
 */
public class ProgressModel extends Observable {
    private int position;
    private int progress;

    public int getPosition() {
        return position;
    }

    public void setPosition(int newPosition) {
        position = newPosition;
        setChanged();
        notifyObservers();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int newProgress) {
        progress = newProgress;
        setChanged();
        notifyObservers();
    }
}
