package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.List;

/** Collects list items; j() gives the immutable list. */
public final class y17 {
    private final ImmutableList.Builder<Object> builder = ImmutableList.builder();

    public y17 add(Object item) {
        builder.add(item);
        return this;
    }

    public List j() {
        return builder.build();
    }
}
