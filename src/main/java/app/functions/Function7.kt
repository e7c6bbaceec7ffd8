package app.functions

/** A function that takes 7 arguments. */
public interface Function7<in P1 : Any?, in P2 : Any?, in P3 : Any?, in P4 : Any?, in P5 : Any?, in P6 : Any?, in P7 : Any?, out R : Any?> : Function<R>
