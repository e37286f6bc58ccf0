/*
 * Serializable holder for one public video identifier string, which starts non-null.
 */
package com.evlalio.your_voice.youtube.upload.commands.data;

import java.io.Serializable;

public class Video implements Serializable {
    public String id = "";
}
