package unnamed;

/** Told how an ad loader's load went. */
public interface AdLoaderCallback {
}
