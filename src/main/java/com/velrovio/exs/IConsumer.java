package com.velrovio.exs;

/**
 * A simple interface accepting one argument and no
 * return result.
 *
 * @param <T>
 */
@FunctionalInterface
public interface IConsumer<T> {
    /**
     * This is the single abstract method, so a lambda or method reference fits.
     */
    void accept(T value);
}
