// Stand-in for the IronSource ads SDK under the names the app's release build gave it (no registry serves it; ad services are not rebuilt).
package d.f.c.b1;

import d.f.c.z0.b_2;

/** The interstitial listener that the app implements. */
public interface l {
    void e();

    void d();

    void b(b_2 error);

    void a(b_2 error);

    void c();

    void b();

    void a();
}
