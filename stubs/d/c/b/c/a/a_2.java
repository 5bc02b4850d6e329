/*
 * Stand-in for the ads SDK (an ad service, not rebuilt), under the names the app calls. No ad
 * ever loads: every load reports a failure to its callback.
 */
package d.c.b.c.a;

/** An ad error: a() its code, c() its message. */
public class a_2 {
    public final int code;
    public final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() { return code; }

    public String c() { return message; }
}
