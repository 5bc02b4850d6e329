/*
 * Stand-in for the ads SDK (an ad service, not rebuilt), under the names the app calls. No ad
 * ever loads: every load reports a failure to its callback.
 */
package d.c.b.c.a;

/** A load error. */
public class m extends a_2 {
    public m(int code, String message) {
        super(code, message);
    }

    /** What every load gets: there is no ad to fill. */
    public static m noFill() {
        return new m(3, "No fill: ads are not available in this build");
    }
}
