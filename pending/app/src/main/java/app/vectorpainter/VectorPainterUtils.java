/*
 * Builds a VectorPainter from VectorPainterParams and keeps it across compositions.
 * rememberVectorPainter reads the current Density, combines it with the params' root scale into a
 * key, and rebuilds only when that key changes or nothing is stored yet. A rebuild mirrors the
 * params' VectorGroup tree into a new group component with copyChildren, then createPainter
 * derives the default and viewport sizes and sets the painter's properties through configure.
 */
package app.vectorpainter;

import S.Composer;
import T0.Density;
import androidx.compose.ui.graphics.vector.VectorPainter;
import androidx.compose.ui.graphics.w0_2;
import androidx.compose.ui.platform.f0_2;
import j0.m_2;
import j0.n_2;
import kotlin.Unit;

/* Utility methods for working with vector painters. */
public abstract class VectorPainterUtils
{
	// Configures vector painter with the given parameters.
	public static final VectorPainter configure(VectorPainter painter, long defaultSize, long viewportSize, String name, w0_2 tint, boolean autoMirror)
	{
		// Sets five painter properties in sequence and returns the same instance, so construction
		// and configuration chain in one expression.
		painter.x(defaultSize);
		painter.t(autoMirror);
		painter.u(tint);
		painter.y(viewportSize);
		painter.w(name);

		return painter;
	}

	// 16L marks an unspecified tint color, which yields no filter.
	private static final w0_2 toTintFilter(long tintColor, int blendMode)
	{
		if (tintColor != 16L)
		{
			return w0_2.b.a(tintColor, blendMode);
		}

		return null;
	}

	/**
	 * Walks the children by index and writes each converted child into the group component at that
	 * same index, preserving draw order.
	 */
	public static final androidx.compose.ui.graphics.vector.a_2 copyChildren(androidx.compose.ui.graphics.vector.a_2 groupComponent, VectorGroup vectorGroup)
	{
		int numChildren = vectorGroup.numChildren();

		for (int i = 0; i < numChildren; i++)
		{
			VectorNode node = vectorGroup.childAt(i);

			if (node instanceof VectorPath)
			{
				androidx.compose.ui.graphics.vector.b_2 pathComponent = new androidx.compose.ui.graphics.vector.b_2();
				VectorPath vectorPath = (VectorPath) node;

				pathComponent.k(vectorPath.name());
				pathComponent.l(vectorPath.pathData());
				pathComponent.j(vectorPath.fill());
				pathComponent.h(vectorPath.fillAlpha());
				pathComponent.i(vectorPath.stroke());
				pathComponent.m(vectorPath.strokeAlpha());
				pathComponent.n(vectorPath.strokeLineWidth());
				pathComponent.r(vectorPath.strokeLineCap());
				pathComponent.o(vectorPath.strokeLineJoin());
				pathComponent.p(vectorPath.strokeLineMiter());
				pathComponent.q(vectorPath.pathFillType());
				pathComponent.u(vectorPath.trimPathOffset());
				pathComponent.s(vectorPath.trimPathStart());
				pathComponent.t(vectorPath.trimPathEnd());

				// The path component receives every path attribute before it is inserted into its
				// parent.
				groupComponent.i(i, pathComponent);
			}
			else if (node instanceof VectorGroup)
			{
				androidx.compose.ui.graphics.vector.a_2 subGroupComponent = new androidx.compose.ui.graphics.vector.a_2();
				VectorGroup vectorSubGroup = (VectorGroup) node;

				subGroupComponent.p(vectorSubGroup.name());
				subGroupComponent.s(vectorSubGroup.rotation());
				subGroupComponent.t(vectorSubGroup.pivotX());
				subGroupComponent.u(vectorSubGroup.pivotY());
				subGroupComponent.v(vectorSubGroup.scaleX());
				subGroupComponent.w(vectorSubGroup.scaleY());
				subGroupComponent.q(vectorSubGroup.translationX());
				subGroupComponent.r(vectorSubGroup.translationY());
				subGroupComponent.o(vectorSubGroup.clipPathData());

				// Recursion fills the sub-group completely before it is attached; depth equals the
				// nesting depth of the source groups.
				copyChildren(subGroupComponent, vectorSubGroup);

				groupComponent.i(i, subGroupComponent);
			}
		}

		return groupComponent;
	}

	public static final VectorPainter createPainter(Density density, VectorPainterParams vectorPainterParams, androidx.compose.ui.graphics.vector.a_2 groupComponent)
	{
		// The default size is computed first because resolveSize falls back to it for any NaN
		// viewport dimension.
		long defaultSize = dpToSize(density, vectorPainterParams.defaultWidth(), vectorPainterParams.defaultHeight());
		long viewportSize = resolveSize(defaultSize, vectorPainterParams.viewportWidth(), vectorPainterParams.viewportHeight());

		return configure(new VectorPainter(groupComponent), defaultSize, viewportSize, vectorPainterParams.name(), toTintFilter(vectorPainterParams.tintColor(),
			vectorPainterParams.tintBlendMode()), vectorPainterParams.autoMirror());
	}

	private static final long dpToSize(Density density, float width, float height)
	{
		return n_2.a(density.W0(width), density.W0(height));
	}

	// NaN dimensions fall back to the corresponding default size dimension.
	private static final long resolveSize(long defaultSize, float width, float height)
	{
		// Example: viewport width NaN and height 24f give a width of m_2.i(defaultSize) and a
		// height of 24f.
		return n_2.a(Float.isNaN(width) ? m_2.i(defaultSize) : width, Float.isNaN(height) ? m_2.g(defaultSize) : height);
	}

	public static final VectorPainter rememberVectorPainter(final VectorPainterParams vectorPainterParams, Composer composer, int index)
	{
		if (S.o_2.H())
		{
			S.o_2.Q(1413834416, index, -1, "androidx.compose.ui.graphics.vector.rememberVectorPainter (VectorPainter.kt:171)");
		}

		Density localDensity = (Density) composer.s(f0_2.e());

		// Example: root scale 1.0f (bits 0x3F800000) and density 2.0f (bits 0x40000000) give key
		// 0x3F80000040000000; the 0xffffffffL mask keeps a negative low word from sign-extending
		// over the high bits.
		float rootScale = vectorPainterParams.rootScale();
		float density2 = localDensity.getDensity();

		// Both floats packed into one long key: root scale in the high bits, density in the low bits.
		boolean changed = composer.i((Float.floatToRawIntBits(density2) & 0xffffffffL) | ((long) Float.floatToRawIntBits(rootScale) << 32));
		Object value = composer.f();

		// Only density and root scale feed the key, so a change to other params reuses the stored
		// painter unless the slot still holds Composer.Companion.a().
		if (changed || value == Composer.Companion.a())
		{
			androidx.compose.ui.graphics.vector.a_2 groupComponent = new androidx.compose.ui.graphics.vector.a_2();
			VectorGroup vectorGroup = vectorPainterParams.root();

			copyChildren(groupComponent, vectorGroup);

			Unit unit = Unit.INSTANCE;
			value = createPainter(localDensity, vectorPainterParams, groupComponent);

			// The painter passed to composer.I is the value the cast below expects on later calls.
			composer.I(value);
		}

		VectorPainter vectorPainter = (VectorPainter) value;

		if (S.o_2.H())
		{
			S.o_2.P();
		}

		return vectorPainter;
	}
}
