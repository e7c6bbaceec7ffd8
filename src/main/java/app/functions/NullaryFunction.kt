package app.functions

import functional.FunctionalBase

/** A function that takes zero arguments. */
public interface NullaryFunction<out R : Any?> : FunctionalBase<R> {

    /** Invokes the function. */
    public operator fun invoke(): R
}
