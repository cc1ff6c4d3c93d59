/*
 * Holds account key permissions as five flags. Each setCan setter writes one field that the
 * matching can method reads, so setCanTrade(true) makes canTrade true. canCancel reads valid,
 * which has no setter here.
 */
package app.exchange.model;

public class Permissions {
    boolean dirty;
    boolean loaded;
    boolean saved;
    boolean locked;
    boolean valid;

    public void setCanTrade(boolean canTrade) { this.locked = canTrade; }
    public void setCanWithdraw(boolean canWithdraw) { this.loaded = canWithdraw; }
    public void setCanDeposit(boolean canDeposit) { this.dirty = canDeposit; }
    public void setCanView(boolean canView) { this.saved = canView; }

    public boolean canCancel() {
        return valid;
    }
    public boolean canTrade() {
        return locked;
    }
    public boolean canWithdraw() {
        return loaded;
    }
    public boolean canDeposit() {
        return dirty;
    }
    public boolean canView() {
        return saved;
    }
}
