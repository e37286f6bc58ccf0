package com.priderix.videovoicechanger;

/**
 * The effect editor for landscape recordings. VideoScreen starts it with isVertical=false, which
 * EffectPortraitActivity already turns into the landscape orientation and layout.
 */
public class EffectLandscapeActivity extends EffectPortraitActivity {
}
