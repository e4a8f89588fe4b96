/*
 * Carries no state; its only member is a public no-argument constructor.
 */
package device.identity;

public class EmptyHolder {
    public EmptyHolder() {
    }
}
