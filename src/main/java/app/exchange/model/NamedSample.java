/*
 * Holds a count, a name, a timestamp and a string value; all four are set once by the constructor
 * and have no setters.
 */
package app.exchange.model;

public class NamedSample {
    private int count;
    private String  name;
    /**
     * A boxed Long, so it is null if the constructor receives null.
     */
    private Long    timestamp;
    private String value;

    public NamedSample(int count, String name, Long ms, String value) {
        this.count = count;
        this.name = name;
        this.timestamp = ms;
        this.value = value;
    }

    public int getCount() {
        return count;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
