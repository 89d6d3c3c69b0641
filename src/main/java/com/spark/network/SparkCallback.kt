/*
 * Fixes the callback's error type to SparkError, so implementers supply only the result type.
 */
package com.spark.network

import com.spark.network.models.error.SparkError

interface SparkCallback<in T> : NetCallback<T, SparkError>
