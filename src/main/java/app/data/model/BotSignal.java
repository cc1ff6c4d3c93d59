package app.data.model;

/**
 * A signal provider that trading bots can follow, read from the signal configuration as
 * key#label#description rows. The description holds the provider's image address.
 */
public class BotSignal {

    private String key;
    private String label;
    private String description;

    public BotSignal() {
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** The key: the code that bots name their signal by. */
    public String getCode() {
        return key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** The label. */
    public String getName() {
        return label;
    }

    /** The label. */
    public String getSignalName() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The description. */
    public String getImageUrl() {
        return description;
    }

    /** The description. */
    public String getIconUrl() {
        return description;
    }
}
