package unnamed;

/** Marks a synthetic constructor; always passed null. */
public final class rd3 {
    private rd3() {
    }
}
