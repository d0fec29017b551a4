package unnamed;

/** Builds a ProtoSessionState. */
public final class ProtoSessionStateBuilder {
    ProtoSessionStateBuilder(ConstructorMarker marker) {
    }
}
