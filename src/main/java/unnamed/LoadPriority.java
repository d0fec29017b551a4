package unnamed;

/** How urgently data is wanted. */
public enum LoadPriority {
    LOW, NORMAL, HIGH
}
