/*
 * Message holding a version number and a metadata sub-message, with one default instance created
 * and registered with LiteMessageBase when the class loads. newBuilder and parseFrom both work
 * from that default, and the static setters write fields directly on the instance they are given.
 */
package unnamed;

public final class ConfigMessage extends LiteMessageBase implements LiteMessageContract {
    private int version_;

    private ConfigMetadata metadata_;

    private int extra_;

    private static final ConfigMessage defaultInstance;

    public static ConfigMessage emptyInstance() {
        return defaultInstance;
    }

    static {
        ConfigMessage configMessage = new ConfigMessage();
        defaultInstance = configMessage;
        LiteMessageBase.registerDefaultInstance(ConfigMessage.class, configMessage);
    }

    @Override
    public final Object dynamicMethod(int method, Object argument, Object extraArgument) {
        // The method code is 1-based: after subtracting one, 0 answers with byte 1, 2 returns the
        // field layout built on the default instance, 3 a fresh message, 4 a new builder, 5 the
        // default instance, and 1 or any other code returns null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] fieldInfo = {"", "", ""};
                return LiteMessageBase.newMessageInfo(defaultInstance, "", fieldInfo);
            case 3:
                return new ConfigMessage();
            case 4:
                return new ConfigMessageBuilder(null);
            case 5:
                return defaultInstance;
        }
    }

    public final int getVersion() {
        return this.version_;
    }

    public final ConfigMetadata getMetadata() {
        ConfigMetadata metadata = this.metadata_;
        // An unset metadata field reads as the ConfigMetadata default instance rather than null.
        return metadata == null ? ConfigMetadata.getDefaultInstance() : metadata;
    }

    public static ConfigMessageBuilder newBuilder() {
        return (ConfigMessageBuilder) defaultInstance.createBuilder();
    }

    public static ConfigMessage getDefaultInstance() {
        return defaultInstance;
    }

    public static ConfigMessage parseFrom(ByteChunk bytes, ExtensionTable extensions) {
        return (ConfigMessage) LiteMessageBase.parseMessage(defaultInstance, bytes, extensions);
    }

    public static void setMetadata(ConfigMessage configMessage, ConfigMetadata metadata) {
        // Calling getClass throws NullPointerException for a null metadata before anything is
        // stored.
        metadata.getClass();
        configMessage.metadata_ = metadata;
    }

    public static void setVersion(ConfigMessage configMessage, int i) {
        configMessage.version_ = i;
    }
}
