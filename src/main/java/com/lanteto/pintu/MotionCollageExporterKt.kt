/*
 * Declares an ordered, module-internal list of eight shape name strings.
 */
package com.lanteto.pintu

internal val MOTION_GRID_SHAPE_CYCLE = listOf(
    "rounded", "circle", "diamond", "hexagon", "heart", "triangle", "star", "pentagon",
)
