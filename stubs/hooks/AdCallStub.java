/*
 * Stand-in that AdSupportedActivity hands its ad load and show calls to: it does nothing,
 * so no ad network is reached.
 */
package hooks;

public class AdCallStub {

    public static void run() {
    }
}
