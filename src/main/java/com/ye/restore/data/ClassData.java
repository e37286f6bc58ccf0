/*
 * Stored entry: a value's JSON text and the class that rebuilds it.
 */
package com.ye.restore.data;

import java.io.Serializable;

public class ClassData {
    public String jsonString;
    public Class<? extends Serializable> classType;
}
