/*
 * Outcome of one network call: a success flag plus the body or error text.
 */
package com.mivalio.notgrokos

data class HealthResult(val ok: Boolean, val detail: String)
