package app.functions

/** A function that takes 1 argument. */
public interface Function1<in P1 : Any?, out R : Any?> : Function<R> {

    /** Invokes the function with the specified argument. */
    public operator fun invoke(p1: P1): R
}
