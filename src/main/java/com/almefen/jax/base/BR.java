package com.almefen.jax.base;

/**
 * The binding variable ids of the base module's layouts (written by hand in the shape of the
 * generated BR).
 */
public class BR {
  public static final int _all = 0;

  public static final int userInfo = 1;
}
