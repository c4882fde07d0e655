package com.almefen.mod.bbs;

/**
 * Ids of the binding variables of this module's layouts, as DataBinderMapperImpl.InnerBrLookup
 * names them. _all stands for every variable of a binding at once.
 */
public class BR {
  public static final int _all = 0;

  public static final int topicBean = 1;

  public static final int userInfo = 2;
}
