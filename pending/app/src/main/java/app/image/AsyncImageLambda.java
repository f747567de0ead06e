/*
 * Freezes thirteen argument values in final fields so they can be handed on later as a single
 * Function2. Each invoke forwards all thirteen, in constructor order, together with its own two
 * arguments, to coil.compose.a_2.b. No field is changed after construction, so repeated
 * invocations replay identical inputs and differ only in the two invoke arguments.
 */
package app.image;

import S.l_2;

import androidx.compose.ui.graphics.w0_2;

import e0.c_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AsyncImageLambda implements Function2 {
    public final CacheEntryKey $imageLoader;
    public final String $contentDescription;
    public final e0.i_2 $modifier;
    public final Function1 $transform;
    public final Function1 $onState;
    public final c_2 $alignment;
    public final y0.h_2 $contentScale;
    public final float $alpha;
    public final w0_2 $colorFilter;
    public final int $filterQuality;
    public final boolean $sizeToIntrinsics;
    public final int $contentWidth;
    public final int $contentHeight;

    /**
     * Stores each argument unchanged; the position of every parameter must match the position
     * a_2.b expects.
     */
    public AsyncImageLambda(CacheEntryKey imageLoader, String contentDescription, e0.i_2 modifier, Function1 transform, Function1 onState, c_2 alignment, y0.h_2 contentScale, float alpha, w0_2 colorFilter, int filterQuality, boolean sizeToIntrinsics, int contentWidth, int contentHeight) {
        this.$imageLoader = imageLoader;
        this.$contentDescription = contentDescription;
        this.$modifier = modifier;
        this.$transform = transform;
        this.$onState = onState;
        this.$alignment = alignment;
        this.$contentScale = contentScale;
        this.$alpha = alpha;
        this.$colorFilter = colorFilter;
        this.$filterQuality = filterQuality;
        this.$sizeToIntrinsics = sizeToIntrinsics;
        this.$contentWidth = contentWidth;
        this.$contentHeight = contentHeight;
    }

    /**
     * The first argument is cast to l_2 and the second to Integer, so any other types throw
     * ClassCastException before a_2.b runs; null passes both casts.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return coil.compose.a_2.b(this.$imageLoader, this.$contentDescription, this.$modifier, this.$transform, this.$onState, this.$alignment, this.$contentScale, this.$alpha, this.$colorFilter, this.$filterQuality, this.$sizeToIntrinsics, this.$contentWidth, this.$contentHeight, (l_2) obj, (Integer) obj2);
    }
}
