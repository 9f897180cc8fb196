/*
 * Functional interface for an action that takes no arguments and returns nothing, usable as a
 * lambda.
 */
package com.velrovio.exs;

@FunctionalInterface
public interface IAction {
    void run();
}
