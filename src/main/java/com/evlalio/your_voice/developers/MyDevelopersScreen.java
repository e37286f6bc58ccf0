/*
 * Empty class with no fields or methods.
 */
package com.evlalio.your_voice.developers;

public class MyDevelopersScreen {
}
