/*
 * Defines an internal unchecked exception type that carries no message or cause.
 */
package com.seldara.cosmicrewards.core.utils.emulatordetection.internal.sensor

internal class NoSuchSensorException : RuntimeException()
