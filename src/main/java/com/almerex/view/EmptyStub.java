/*
 * Declares an empty public class with no fields or methods.
 */
package com.almerex.view;

public class EmptyStub {


}
