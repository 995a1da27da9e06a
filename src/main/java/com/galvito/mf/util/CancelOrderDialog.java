/*
 * Declares an empty class with no fields or methods.
 */
package com.galvito.mf.util;

public class CancelOrderDialog {

}
