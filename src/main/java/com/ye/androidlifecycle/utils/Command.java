/*
 * Single-method action interface: implementations do their work in execute.
 */
package com.ye.androidlifecycle.utils;

public interface Command {
    public void execute();
}
