package com.priderix.videovoicechanger.object;

/**
 * Holder for a voice effect's settings. The editor only declares a field of this type; no voice
 * effect exists yet, so it has no members.
 */
public class EffectObject {
}
