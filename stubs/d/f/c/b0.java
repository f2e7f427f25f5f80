// Stand-in for the IronSource ads SDK under the names the app's release build gave it (no registry serves it; ad services are not rebuilt).
package d.f.c;

/** The ad units the SDK is initialised for. */
public enum b0 {
    INTERSTITIAL, BANNER
}
