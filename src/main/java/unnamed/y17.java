package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.List;

/** Collects list items; j() gives the immutable list. */
public final class y17 {
    private final ImmutableList.Builder<Object> builder = ImmutableList.builder();

    public List j() {
        return builder.build();
    }
}
