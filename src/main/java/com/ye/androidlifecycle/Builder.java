/*
 * Generic factory contract that creates a T from its class and an argument array.
 */
package com.ye.androidlifecycle;

public interface Builder<T>
{
    public T build(Class<T> initClass,  Object[] init);
}
