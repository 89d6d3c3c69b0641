/*
 * Abstract base holding a feature's type string and its Geometry, extended by OnStreetFeature.
 */
package com.spark.network.models.geometry

abstract class Feature(open var type: String, open var geometry: Geometry)
