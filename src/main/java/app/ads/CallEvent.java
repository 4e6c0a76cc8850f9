/*
 * Carries one enabled flag, fixed when the event is built.
 */
package app.ads;

public class CallEvent {
    public boolean enabled = false;

    public CallEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
