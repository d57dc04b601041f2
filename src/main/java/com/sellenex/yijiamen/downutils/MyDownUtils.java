/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.sellenex.yijiamen.downutils;

public class MyDownUtils {
}
