package unnamed;

/** The mediation adapter's listener. */
public interface AdapterListener {
}
