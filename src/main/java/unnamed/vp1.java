package unnamed;

/** A query: its SQL (a) and the arguments it replays onto a program (c). */
public interface vp1 {
    String a();

    void c(up1 program);
}
