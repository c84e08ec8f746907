/*
 * Declares an empty public class with no fields or methods.
 */
package com.garmerix.thirtydayfit.base;

public class AppConstants {
}
