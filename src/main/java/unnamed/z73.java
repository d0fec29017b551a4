package unnamed;

/** The DRM configuration of a media request. */
public final class z73 {
}
