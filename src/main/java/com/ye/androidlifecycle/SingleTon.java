package com.ye.androidlifecycle;

/**
 * Marker interface.
 * */
public interface SingleTon
{
}
