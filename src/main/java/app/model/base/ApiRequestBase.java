package app.model.base;

import m.g_2;

/**
 * Keeps both constructor arguments as given, for subclasses to use.
 */
public abstract class ApiRequestBase {
    protected g_2 first;
    protected g_2 second;

    public ApiRequestBase(g_2 first, g_2 second) {
        this.first = first;
        this.second = second;
    }
}
