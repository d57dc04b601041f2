/*
 * Declares an empty placeholder class with no fields or methods.
 */
package com.sellenex.facelogin;

public class FaceLivenessExpActivity {}
