package app.quote.model;

import java.util.ArrayList;

/**
 * A saved trading bot recipe: a named, ordered list of operations that a new bot is built from.
 */
public class BotTemplate {

    private String id;
    private String name;
    private String description;
    private ArrayList<BotTemplateOp> ops;

    public BotTemplate() {
        this.ops = new ArrayList<>();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<BotTemplateOp> getOps() {
        return ops;
    }
}
