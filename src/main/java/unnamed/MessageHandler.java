package unnamed;

import java.util.Map;

/** Handles a message given as a map of its parameters. */
public interface MessageHandler {
    void handle(Map params);
}
