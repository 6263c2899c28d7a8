/*
 * Declares a class with no members.
 */
package com.lannorix.customer.util;

public class DisplayUtil {

}
