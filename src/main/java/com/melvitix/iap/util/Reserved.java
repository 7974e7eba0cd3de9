/*
 * Declares an empty public class with no fields or methods.
 */
package com.melvitix.iap.util;

public class Reserved {
}
