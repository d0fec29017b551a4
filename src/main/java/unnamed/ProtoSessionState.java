/*
 * Message holding an int flags field and a ByteChunk token, with a single default instance created
 * and registered with LiteMessageBase when the class loads. newBuilder and parseFrom both start
 * from that default, and the static setters write fields directly on the instance they are given.
 */
package unnamed;

public final class ProtoSessionState extends LiteMessageBase implements LiteMessageContract {
    private static final ProtoSessionState defaultInstance;
    private int flags_;
    /**
     * Starts as ByteChunk.EMPTY, which is what an unset token reads as.
     */
    private ByteChunk token_ = ByteChunk.EMPTY;

    static {
        ProtoSessionState protoSessionState = new ProtoSessionState();
        defaultInstance = protoSessionState;
        LiteMessageBase.registerDefaultInstance(ProtoSessionState.class, protoSessionState);
    }

    @Override
    public final Object dynamicMethod(int method, Object argument, Object extraArgument) {
        // The nested checks act as a switch on a 1-based code: index 0 gives byte 1, 2 the field
        // layout from the default instance, 3 a new message, 4 a new builder, 5 the default
        // instance, and any other index null.
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            return null;
                        }
                        return defaultInstance;
                    }
                    return new ProtoSessionStateBuilder(null);
                }
                return new ProtoSessionState();
            }
            Object[] fieldInfo = {"", ""};
            return LiteMessageBase.newMessageInfo(defaultInstance, "", fieldInfo);
        }
        return (byte) 1;
    }

    public final int getFlags() {
        return this.flags_;
    }

    public final ByteChunk getToken() {
        return this.token_;
    }

    public static ProtoSessionStateBuilder newBuilder() {
        return (ProtoSessionStateBuilder) defaultInstance.createBuilder();
    }

    public static ProtoSessionState getDefaultInstance() {
        return defaultInstance;
    }

    public static ProtoSessionState parseFrom(ByteChunk bytes, ExtensionTable extensions) {
        return (ProtoSessionState) LiteMessageBase.parseMessage(defaultInstance, bytes, extensions);
    }

    public static void setFlags(ProtoSessionState state, int i) {
        state.flags_ = i;
    }

    public static void setToken(ProtoSessionState state, ByteChunk token) {
        state.token_ = token;
    }
}
