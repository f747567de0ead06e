package app.json

class JsonListCodec {

    fun toJson(ids: List<*>): String {
        val converter = JsonConverterFactory
            .buildJsonConverter()
            .adapter(List::class.java)

        return converter.toJson(ids)
    }

    fun fromJson(jsonString: String?): List<*> {
        // A null input is turned into empty text before it reaches the converter.
        val safeJson = jsonString.orEmpty()

        val converter = JsonConverterFactory
            .buildJsonConverter()
            .adapter(List::class.java)

        // A null converter result becomes an empty list.
        return converter.fromJson(safeJson) ?: emptyList<Any>()
    }

}
