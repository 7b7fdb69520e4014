/*
 * Direction of a price move, with UNKNOWN separate from FLAT.
 */
package com.mivalio.notgrokos

enum class PriceDirection { UP, DOWN, FLAT, UNKNOWN }
