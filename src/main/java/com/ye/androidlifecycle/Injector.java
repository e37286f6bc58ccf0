/*
 * Single-method callback contract whose implementer handles a request identified by a string key.
 */
package com.ye.androidlifecycle;

public interface Injector
{
    public void injectionHandler(String key);
}
