package unnamed;

import java.util.Objects;

public final class yw6 {
    private yw6() {
    }

    /** Whether a and b are equal, null equal to null. */
    public static boolean b(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
