package unnamed;

/** The ads configuration of a media request. */
public final class cv2 {
}
