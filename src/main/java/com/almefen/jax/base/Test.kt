/*
 * Holds a regex for a '#' topic word that ends at whitespace or at input end.
 */
package com.almefen.jax.base

class Test {

    /**
     * 目前的正则只要主帖是话题的都可以解析出来
     */
    val regex = "#[^#|\\s]+?\\s|#[^#|\\s]+?$"
}
