/*
 * Has no methods, so registering it adds no type conversions.
 */
package com.dalmevik.fast.im.support.room;

public class Converters {

}
