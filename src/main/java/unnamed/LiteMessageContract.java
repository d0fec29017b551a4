package unnamed;

/** What a lite message offers its readers. */
public interface LiteMessageContract {
}
