/*
 * Immutable holder that keeps one JsBridge for the home screen to expose.
 */
package bridge;

public final class BridgeHolder {
    public final JsBridge bridge;

    public BridgeHolder(JsBridge bridge) {
        this.bridge = bridge;
    }
}
