package app.json

class JsonListCodec {

    fun toJson(ids: List<*>): String {
        val converter = JsonConverterFactory
            .buildJsonConverter()
            .adapter(List::class.java)

        return converter.toJson(ids)
    }

    fun fromJson(jsonString: String?): List<*> {
        // A null input is turned into empty text, and empty text yields an empty list.
        val safeJson = jsonString.orEmpty()
        if (safeJson.isEmpty()) return emptyList<Any>()

        val converter = JsonConverterFactory
            .buildJsonConverter()
            .adapter(List::class.java)

        // A null converter result becomes an empty list.
        return converter.fromJson(safeJson) ?: emptyList<Any>()
    }

}
