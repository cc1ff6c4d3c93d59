/*
 * Callbacks for a connection becoming limited, connected or disconnected.
 */
package app.network.listener;

public interface ConnectionListener {
    void onLimited();
    void onConnected();
    void onDisconnected();
}
