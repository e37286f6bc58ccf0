package com.evlalio.your_voice.model;

import java.io.Serializable;

/**
 * A video's rating record; only named as a field type by the video lists, which never fill it.
 */
public class RatingInfo implements Serializable {
}
