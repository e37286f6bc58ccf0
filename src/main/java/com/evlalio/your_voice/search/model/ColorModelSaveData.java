/*
 * Serializable color record; -1 means unset, which makes ColorModel fall back to its preference.
 */
package com.evlalio.your_voice.search.model;

import java.io.Serializable;

public class ColorModelSaveData implements Serializable {
    public int selectedColor = -1;
}
