/*
 * Declares one top-level platform identifier string for the network package.
 */
package com.spark.network

const val PLATFORM = "polly/android"
