/*
 * Supplies an Equivalence that compares ImageRequest objects field by field rather than with their
 * own equals. Two separately built but identical requests therefore count as one key. Any other
 * pair, including an ImageRequest against a non-request, falls back to plain ==.
 */
package app.image

import request.ImageRequest

/**
 * An [Equivalence] implementation for [ImageRequest] objects.
 */
val requestKeyStrategy: Equivalence = object : Equivalence {
    override fun equals(a: Any?, b: Any?): Boolean {
        if (a === b) return true
        return if (a is ImageRequest && b is ImageRequest) a equalImpl b else a == b
    }

    // For a non-request value this uses Kotlin's nullable hashCode, which gives 0 for null.
    override fun hashCode(value: Any?): Int {
        return if (value is ImageRequest) value.hashCodeImpl() else value.hashCode()
    }
}

/**
 * Folds the same fields that equalImpl compares, each step multiplying by 31 and adding the next
 * field's hash, so equal requests always hash alike. For example, a context hash of 1 and a data
 * hash of 2 give 31*1+2 = 33 after two steps, and any Int overflow simply wraps.
 */
private fun ImageRequest.hashCodeImpl(): Int {
    var result = context.hashCode()
    result = 31 * result + data.hashCode()
    // A nullable key adds 0 when it is absent, keeping the fold defined for requests without cache
    // keys.
    result = 31 * result + (memoryCacheKey?.hashCode() ?: 0)
    result = 31 * result + (placeholderMemoryCacheKey?.hashCode() ?: 0)
    result = 31 * result + (diskCacheKey?.hashCode() ?: 0)
    result = 31 * result + transformations.hashCode()
    result = 31 * result + (colorSpace?.hashCode() ?: 0)
    result = 31 * result + parameters.hashCode()
    result = 31 * result + memoryCachePolicy.hashCode()
    result = 31 * result + allowConversionToBitmap.hashCode()
    result = 31 * result + allowHardware.hashCode()
    result = 31 * result + allowRgb565.hashCode()
    result = 31 * result + premultipliedAlpha.hashCode()
    result = 31 * result + diskCachePolicy.hashCode()
    result = 31 * result + networkCachePolicy.hashCode()
    result = 31 * result + tags.hashCode()
    result = 31 * result + scale.hashCode()
    result = 31 * result + precision.hashCode()
    result = 31 * result + lifecycle.hashCode()
    result = 31 * result + transitionFactory.hashCode()
    return result
}

/**
 * This field list must stay in step with hashCodeImpl. A field added to only one of them breaks
 * the hash contract for any map keyed by requests.
 */
private infix fun ImageRequest.equalImpl(other: ImageRequest): Boolean {
    return context == other.context &&
        data == other.data &&
        memoryCacheKey == other.memoryCacheKey &&
        placeholderMemoryCacheKey == other.placeholderMemoryCacheKey &&
        diskCacheKey == other.diskCacheKey &&
        transformations == other.transformations &&
        colorSpace == other.colorSpace &&
        parameters == other.parameters &&
        memoryCachePolicy == other.memoryCachePolicy &&
        allowConversionToBitmap == other.allowConversionToBitmap &&
        allowHardware == other.allowHardware &&
        allowRgb565 == other.allowRgb565 &&
        premultipliedAlpha == other.premultipliedAlpha &&
        diskCachePolicy == other.diskCachePolicy &&
        networkCachePolicy == other.networkCachePolicy &&
        tags == other.tags &&
        scale == other.scale &&
        precision == other.precision &&
        lifecycle == other.lifecycle &&
        transitionFactory == other.transitionFactory
}
