/*
 * Holds two string constants in a companion object for shared use.
 */
package com.almefen.jax.base.ui

class ZjFriend {
    companion object{
        val NAME = "ZjFriend"
        val DOWNLOAD = "download"
    }
}
