package app.functions

/** A function that takes 2 arguments. */
public interface Function2<in P1 : Any?, in P2 : Any?, out R : Any?> : Function<R> {

    /** Invokes the function with the specified arguments. */
    public operator fun invoke(p1: P1, p2: P2): R
}
