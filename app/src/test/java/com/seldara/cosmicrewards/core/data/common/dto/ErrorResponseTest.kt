/*
 * Checks toErrorResponse on a full error body, on a body without errors, and on non-JSON input.
 */
package com.seldara.cosmicrewards.core.data.common.dto

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ErrorResponseTest {
    @Test fun errorBodyParsesWithDefaultsAndIgnoredContext() {
        val parsed = """{"success":false,"errors":{"error":"forbidden","ref_code":1012,"message":"Blocked","context":{"action":"x"}}}"""
            .toErrorResponse()!!
        assertEquals(false, parsed.success)
        // The body's "errors" object becomes parsed.error, and the unknown "action" in its context
        // is dropped, leaving ContextError().
        assertEquals(Error("forbidden", 1012, "Blocked", ContextError()), parsed.error)
        // With no "errors" key, the error falls back to Error()'s defaults.
        assertEquals(Error(), """{"success":false}""".toErrorResponse()!!.error)
        // A body that is not JSON gives null instead of throwing.
        assertNull("<html>bad gateway</html>".toErrorResponse())
    }
}
