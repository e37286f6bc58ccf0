/*
 * Empty public class with no fields, constructors or methods of its own.
 */
package com.ye.scoregame.login;

public class FacebookLogin {

}
