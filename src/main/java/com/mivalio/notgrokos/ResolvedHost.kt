/*
 * The chosen host, an API client built for it, and a display note.
 */
package com.mivalio.notgrokos

data class ResolvedHost(
    val host: String,
    val api: MivalioApi,
    val note: String = "",
)
