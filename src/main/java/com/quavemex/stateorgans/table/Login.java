/*
 * Declares an empty class that has no fields or methods.
 */
package com.quavemex.stateorgans.table;

public class Login
{
}
