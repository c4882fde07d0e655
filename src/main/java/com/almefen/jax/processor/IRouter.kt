package com.almefen.jax.processor

/**
 * The generated AnnotationRouter classes implement this and return an empty string, not null, for
 * unknown paths.
 */
interface IRouter {

  /**
   * @param routerName router path name
   * @return the activity class name in the router path
   */
  fun getActivityName(routerName: String): String?

  val allRouters: Map<String, String>
}
