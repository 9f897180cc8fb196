package com.velrovio.exs;

/**
 * A simple interface for some supplying-like operation, that
 * be used to delay the data(or obj) retrieval in the fly.
 *
 * @param <T>
 */
@FunctionalInterface
public interface ISupplier<T> {
    /**
     * This is the single abstract method, so a lambda can defer the lookup until get runs.
     */
    T get();
}
