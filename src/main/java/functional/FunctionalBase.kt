package functional

/** Kotlin's function type under the name the app.functions interfaces extend. */
public typealias FunctionalBase<R> = kotlin.Function<R>
