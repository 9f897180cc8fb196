package com.velrovio.exs;

/**
 * A simple interface accepting one argument of one type,
 * and returning a result of another (or the same) type.
 *
 * @param <T> the input
 * @param <R> the output
 */
@FunctionalInterface
public interface IFunction<T, R> {
    /**
     * This is the single abstract method, so a lambda or method reference fits.
     */
    R apply(T arg);
}
