package unnamed;

/** Builds a ProtoSessionState. */
public final class ProtoSessionStateBuilder {
    ProtoSessionStateBuilder(rd3 marker) {
    }
}
