/*
 * Empty class with no fields or methods.
 */
package com.ye.scoregame.fresco;

public class WrapContentDraweeView {
}
