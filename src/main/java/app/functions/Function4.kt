package app.functions

/** A function that takes 4 arguments. */
public interface Function4<in P1 : Any?, in P2 : Any?, in P3 : Any?, in P4 : Any?, out R : Any?> : Function<R>
