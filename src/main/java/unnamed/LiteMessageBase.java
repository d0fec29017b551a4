/*
 * Gives lite messages a shared registry of default instances and a reflective parser for the wire
 * format. parseMessage asks the default instance for a new empty message and for the length of its
 * field table. It then reads tag after tag and stores each usable value in the matching declared
 * field. A value whose number has no field, or whose wire type does not fit the field's type, is
 * read past and dropped.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A lite message. Subclasses answer dynamicMethod by number: 1 whether it is initialised, 2 mark it
 * initialised, 3 its message info, 4 a new empty message, 5 a builder, 6 the default instance, 7 a parser.
 */
public abstract class LiteMessageBase {
    private static final Map<Class<?>, LiteMessageBase> defaultInstances = new ConcurrentHashMap<>();

    protected static void registerDefaultInstance(Class<?> type, LiteMessageBase defaultInstance) {
        defaultInstances.put(type, defaultInstance);
    }

    /** The message info: its field table, one entry a field. */
    protected static Object newMessageInfo(LiteMessageBase defaultInstance, String info, Object[] objects) {
        // The info string is not kept, so the field count that parseMessage reads is just
        // objects.length.
        return objects;
    }

    protected abstract Object dynamicMethod(int method, Object argument, Object extraArgument);

    protected final Object createBuilder() {
        return dynamicMethod(5, null, null);
    }

    /**
     * Reads a message in the protocol buffer wire format. The message info keeps no field numbers, so the
     * fields are numbered 1, 2, ... in the order the class declares them; int fields take varints and
     * ByteChunk fields length-delimited values, and other values are skipped.
     */
    protected static LiteMessageBase parseMessage(LiteMessageBase defaultInstance, ByteChunk data, ExtensionTable registry) {
        LiteMessageBase message = (LiteMessageBase) defaultInstance.dynamicMethod(4, null, null);
        int fieldCount = ((Object[]) defaultInstance.dynamicMethod(3, null, null)).length;
        List<Field> fields = new ArrayList<>();
        for (Field field : message.getClass().getDeclaredFields()) {
            // Only the first fieldCount instance fields count; any later field is never filled.
            if (!Modifier.isStatic(field.getModifiers()) && fields.size() < fieldCount) {
                fields.add(field);
            }
        }
        byte[] bytes = data.bytes;
        int[] position = {0};
        try {
            while (position[0] < bytes.length) {
                long tag = readVarint(bytes, position);
                // A tag holds the field number above three wire-type bits: 0x08 is field 1 as a
                // varint, and 0x12 is field 2 as a length-delimited value.
                int number = (int) (tag >>> 3);
                Object value = null;
                switch ((int) tag & 7) {
                    case 0:
                        // A value wider than 32 bits keeps only its low 32 bits.
                        value = (int) readVarint(bytes, position);
                        break;
                    case 1:
                        // Fixed 64-bit values here, and 32-bit values below, are skipped by their
                        // size.
                        position[0] += 8;
                        break;
                    case 2:
                        int length = (int) readVarint(bytes, position);
                        // A length past the end copies with zero padding, and the check below then
                        // rejects it. A negative length makes copyOfRange throw.
                        value = new ByteChunk(Arrays.copyOfRange(bytes, position[0], position[0] + length));
                        position[0] += length;
                        break;
                    case 5:
                        position[0] += 4;
                        break;
                    default:
                        // Wire types 3 and 4, the group markers, are rejected along with 6 and 7.
                        throw new IllegalArgumentException("Unknown wire type in tag " + tag);
                }
                if (position[0] > bytes.length) {
                    throw new IllegalArgumentException("Truncated message");
                }
                Field field = number >= 1 && number <= fields.size() ? fields.get(number - 1) : null;
                // A later value for the same field overwrites an earlier one.
                if (field != null && value != null
                        && field.getType() == (value instanceof Integer ? int.class : ByteChunk.class)) {
                    field.setAccessible(true);
                    field.set(message, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return message;
    }

    private static long readVarint(byte[] bytes, int[] position) {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (position[0] >= bytes.length) {
                throw new IllegalArgumentException("Truncated message");
            }
            byte b = bytes[position[0]++];
            // Seven bits per byte, lowest group first: 0xAC 0x02 gives 44 + (2 << 7) = 300.
            value |= (long) (b & 0x7f) << shift;
            // A set top bit makes the byte negative, so b >= 0 marks the last byte. A varint still
            // continuing after ten bytes is malformed.
            if (b >= 0) {
                return value;
            }
        }
        throw new IllegalArgumentException("Malformed varint");
    }
}
