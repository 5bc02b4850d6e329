/*
 * Stand-in for the ads SDK (an ad service, not rebuilt), under the names the app calls. No ad
 * ever loads: every load reports a failure to its callback.
 */
package d.c.b.c.a;

/** Full-screen ad callbacks: a(error) failed to show, b() clicked, c() showed, a() dismissed. */
public class l {
    public void a(a_2 adError) { }

    public void b() { }

    public void c() { }

    public void a() { }
}
