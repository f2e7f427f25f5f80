// Stand-in for the IronSource ads SDK under the names the app's release build gave it (no registry serves it; ad services are not rebuilt).
package d.f.c.a1;

/** An interstitial placement; b is its name. */
public class i {
    public String b;
}
