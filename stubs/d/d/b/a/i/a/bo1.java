// Stand-in for the Google ads internals under the names the app's release build gave them (no registry serves them; ad services are not rebuilt).
package d.d.b.a.i.a;

/** A value the ads internals keep in their maps. */
public class bo1 {
}
