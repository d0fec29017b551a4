/*
 * Has the single constant LOCAL; no other origin can be reported.
 */
package unnamed;

/** Where fetched data came from. */
public enum DataOrigin {
    LOCAL
}
