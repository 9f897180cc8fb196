/*
 * Four add-mode entry types for product selection; unlike the edit types, they carry no title.
 */
package com.velrovio.ui

enum class ProductSelectActivityFromType {
    InAdd,
    OutAdd,
    DiaoboAdd,
    PandianAdd
}
