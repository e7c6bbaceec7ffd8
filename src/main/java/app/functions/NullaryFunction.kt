package app.functions

/** A function that takes zero arguments. */
public interface NullaryFunction<out R : Any?> : Function<R> {

    /** Invokes the function. */
    public operator fun invoke(): R
}
