package unnamed;

/** What a mediation adapter reports about itself. */
public final class AdapterInfo {
}
