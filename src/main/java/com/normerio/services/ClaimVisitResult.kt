/*
 * Pairs each claimed-visit outcome with its string value; only one outcome exists.
 */
package com.normerio.services

enum class ClaimVisitResult(val result: String) {
    VISIT_QUALIFIED("qualified")
}
