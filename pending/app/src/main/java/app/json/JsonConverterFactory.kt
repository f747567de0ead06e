package app.json

import Zc.p_2
import bd.b_2

object JsonConverterFactory {

    /**
     * Nothing is cached here, so each call runs the full builder chain.
     */
    fun buildJsonConverter(): p_2 {
        return p_2
            .a_2()
            .a(b_2())
            .c()
    }
}
