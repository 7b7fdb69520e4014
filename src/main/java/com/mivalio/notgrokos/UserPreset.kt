/*
 * Pairs a display label with a message string.
 */
package com.mivalio.notgrokos

data class UserPreset(
    val label: String,
    val message: String,
)
