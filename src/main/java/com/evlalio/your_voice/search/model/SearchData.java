/*
 * Serializable search state; a category of -1 means none, and SearchModel resets it whenever the
 * query changes.
 */
package com.evlalio.your_voice.search.model;

import java.io.Serializable;

public class SearchData implements Serializable {
    public String title;
    public int category = -1;
}
