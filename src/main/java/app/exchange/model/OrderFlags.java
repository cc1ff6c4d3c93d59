/*
 * Packs an index and a set of account flags into one object that can be written to slash-separated
 * text and rebuilt from it. toString writes index/triggered/stop/cancelled/pinned, and the String
 * constructor parses that form back. Those five survive a round trip; note, locked and open do
 * not. The setCan setters and the alias getters map key permissions onto these fields, and isReady
 * combines them into one selectable check.
 */
package app.exchange.model;

public class OrderFlags {

    int index = 0;
    boolean triggered = false;
    boolean stop = false;
    boolean cancelled = false;
    /**
     * A fresh instance starts open, which isDisabled reports as an account without usable keys.
     * setCanView(true) or parsing clears it.
     */
    boolean open = true;
    boolean pinned = false;
    String note = "";
    boolean locked = false;

    public OrderFlags() { }

    @Override
    public String toString() { // index/triggered/stop/cancelled/pinned
        // For index 2 with only pinned set, this yields 2/false/false/false/true. note, locked and
        // open are not written.
        String text = ""+index;
        text += "/"+(triggered ? "true" : "false");
        text += "/"+(stop ? "true" : "false");
        text += "/"+(cancelled ? "true" : "false");
        text += "/"+(pinned ? "true" : "false");
        return text;
    }

    public boolean isReady() {
        // Needs the account to be usable (open false) and not cancelled, plus at least one of
        // triggered, stop or locked. For example, setCanView(true) and setCanTrade(true) with
        // setCanWithdraw(false) gives true.
        return !cancelled && !open && (triggered || stop || locked);
    }

    ////////////////////////////////////////////////////////////////////

    public OrderFlags(String flags) { // parses the format written by toString()
        // Starts from the defaults, so null or too-short text leaves a fresh, open instance.
        this();
        if (flags != null) {
            String parts[] = flags.split("/");
            // Needs at least five parts. Text such as 3/true/false has three, so every field keeps
            // its default; parts after the fifth are ignored.
            if (parts.length > 4) {
                // Integer.valueOf throws NumberFormatException when the first part is not a whole
                // number, so construction fails.
                this.index = Integer.valueOf(parts[0]);
                this.triggered = parts[1].equalsIgnoreCase("true");
                this.stop = parts[2].equalsIgnoreCase("true");
                this.cancelled = parts[3].equalsIgnoreCase("true");
                this.pinned = parts[4].equalsIgnoreCase("true");
                // Parsed flags count as usable. open is set to false because toString does not
                // write it, and note and locked go back to their defaults.
                this.open = false;
                this.note = "";
                this.locked = false;
            }
        }
    }

    public int getIndex() { return this.index; }

    public String getNote() {
        return this.note;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isStop() {
        return stop;
    }

    public boolean isFilled() {
        return triggered;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Stores locked, which isLocked and isValid read back and isReady counts.
     */
    public void setCanCancel(boolean locked) {
        this.locked = locked;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /**
     * Stores stop, which isStop and isFuturesValid read.
     */
    public void setCanDeposit(boolean stop) {
        this.stop = stop;
    }

    /**
     * Stores triggered, which isFilled and isSpotValid read.
     */
    public void setCanTrade(boolean triggered) {
        this.triggered = triggered;
    }

    /**
     * Stores cancelled, which isCancelled and hasWrongKeys read; true makes isReady false.
     */
    public void setCanWithdraw(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Keys that can at least read the account make it usable (isOpen false); keys that cannot
     * leave it unusable, as a fresh instance is.
     */
    public void setCanView(boolean canView) {
        this.open = !canView;
    }

    /** The account has no usable keys (it is still open, see isOpen). */
    public boolean isDisabled() { return isOpen(); }
    public boolean hasWrongKeys() { return isCancelled(); }
    public boolean isValid() { return isLocked(); }
    public boolean isSpotValid() { return isFilled(); }
    public boolean isFuturesValid() { return isStop(); }
    /**
     * Same result as isReady.
     */
    public boolean isSelectable() { return isReady(); }
    /**
     * isEnabled and setEnabled use pinned, one of the fields toString keeps.
     */
    public boolean isEnabled() { return isPinned(); }
    public void setEnabled(boolean enabled) { setPinned(enabled); }
}
