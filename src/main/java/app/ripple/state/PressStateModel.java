/*
 * Observable phase holder; each setPhase marks it changed and notifies observers, even if the
 * phase is unchanged.
 */
package app.ripple.state;

import java.util.Observable;

public class PressStateModel extends Observable {
    private Phase phase;

    public Phase getPhase() {
        return phase;
    }

    public void setPhase(Phase newPhase) {
        phase = newPhase;
        setChanged();
        notifyObservers();
    }

    public enum Phase {RELEASE, PRESS, MOVE}
}
