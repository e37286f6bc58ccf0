package com.evlalio.your_voice.preview;

/**
 * The preview's time helpers: the same conversions between milliseconds, timer text and seek-bar
 * percentage as other_did.Utilities.
 */
public class Utilities extends com.evlalio.your_voice.other_did.Utilities {
}
