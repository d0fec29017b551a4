package unnamed;

/** A subtitle configuration of a media request. */
public final class wl3 {
}
