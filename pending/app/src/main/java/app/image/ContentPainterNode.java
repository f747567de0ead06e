/*
 * Measures, lays out and draws the painter field inside the space a layout node receives. The
 * measure pass b and the intrinsic methods I, o, q and v send constraints through
 * computeConstraints, which calls computeScaledSize. The draw pass F calls computeScaledSize on
 * the draw area and shifts the painter by the alignment. All five fields can be replaced through
 * setters, and every pass reads them again.
 */
package app.image;

import T0.b_2;

import androidx.compose.ui.graphics.w0_2;
import androidx.compose.ui.node.B_2;
import androidx.compose.ui.node.r_2;

import coil.compose.g_2;

import kotlin.Unit;

import n0.c_2;

import y0.E_2;
import y0.G_2;
import y0.H_2;
import y0.V_2;
import y0.c0_2;
import y0.d0_2;
import y0.o_2;

public final class ContentPainterNode extends e0.i_2.c_2 implements r_2, B_2 {
    /**
     * painter and contentScale feed every size computation; alignment, alpha and colorFilter are
     * read only in F.
     */
    private c_2 painter;
    private e0.c_2 alignment;
    private y0.h_2 contentScale;
    private float alpha;
    private w0_2 colorFilter;

    public ContentPainterNode(c_2 painter, e0.c_2 alignment, y0.h_2 contentScale, float alpha, w0_2 colorFilter) {
        this.painter = painter;
        this.alignment = alignment;
        this.contentScale = contentScale;
        this.alpha = alpha;
        this.colorFilter = colorFilter;
    }

    // Scales the painter's intrinsic size into the given size; keeps the given size if the scale is not finite.
    private final long computeScaledSize(long srcSize) {
        // Inputs for which j0.m_2.k is true return j0.m_2.b.b() before the painter is consulted.
        if (j0.m_2.k(srcSize)) {
            return j0.m_2.b.b();
        }
        long intrinsicSize = this.painter.k();
        if (intrinsicSize == j0.m_2.b.a()) {
            return srcSize;
        }
        // A non-finite painter component is replaced by the same component of the given size. For
        // example, a NaN width with a given size of 300 by 200 yields width 300, while the
        // painter's height is kept.
        float intrinsicWidth = j0.m_2.i(intrinsicSize);
        if (Float.isInfinite(intrinsicWidth) || Float.isNaN(intrinsicWidth)) {
            intrinsicWidth = j0.m_2.i(srcSize);
        }
        float srcWidth = intrinsicWidth;

        float intrinsicHeight = j0.m_2.g(intrinsicSize);
        if (Float.isInfinite(intrinsicHeight) || Float.isNaN(intrinsicHeight)) {
            intrinsicHeight = j0.m_2.g(srcSize);
        }
        float srcHeight = intrinsicHeight;

        long srcSizeIntrinsic = j0.n_2.a(srcWidth, srcHeight);

        // The contentScale result is used only when both values read by c0_2.b and c0_2.c are
        // finite; it is then combined with the painter size through d0_2.c. Otherwise the given
        // size is returned.
        long dstSize = this.contentScale.a(srcSizeIntrinsic, srcSize);

        float scaleX = c0_2.b(dstSize);
        if (!Float.isInfinite(scaleX) && !Float.isNaN(scaleX)) {
            float scaleY = c0_2.c(dstSize);
            if (!Float.isInfinite(scaleY) && !Float.isNaN(scaleY)) {
                srcSize = d0_2.c(dstSize, srcSizeIntrinsic);
            }
        }
        return srcSize;
    }

    /**
     * Placement callback for b: puts the placeable at 0, 0 and returns Unit as the lambda type
     * requires.
     */
    private static final Unit placeChild$lambda$8(V_2 $placeable, V_2.a_2 $this$layout) {
        V_2.a_2.l($this$layout, $placeable, 0, 0, 0.0F, 4, null);
        return Unit.INSTANCE;
    }

    // Fits the constraints to the painter's scaled intrinsic size unless both dimensions are fixed.
    private final long computeConstraints(long originalConstraints) {
        boolean hasFixedWidth = b_2.j(originalConstraints);
        boolean hasFixedHeight = b_2.i(originalConstraints);
        if (hasFixedWidth && hasFixedHeight) {
            return originalConstraints;
        }
        boolean hasFlexibleWidth = b_2.h(originalConstraints) && b_2.g(originalConstraints);
        long intrinsicSize = this.painter.k();
        // When painter.k() equals j0.m_2.b.a(), only the hasFlexibleWidth case is rebuilt, from
        // b_2.l and b_2.k of the originals; otherwise the constraints pass through unchanged.
        if (intrinsicSize == j0.m_2.b.a()) {
            if (hasFlexibleWidth) {
                return b_2.d(originalConstraints, b_2.l(originalConstraints), 0, b_2.k(originalConstraints), 0, 10, null);
            }
            return originalConstraints;
        }
        float width;
        float height;
        // Both-fixed constraints have already returned, so this branch means exactly one dimension
        // is fixed. Otherwise each painter dimension goes through g_2.e or g_2.d when finite, and
        // b_2.n or b_2.m when not.
        if (hasFlexibleWidth && (hasFixedWidth || hasFixedHeight)) {
            width = b_2.l(originalConstraints);
            height = b_2.k(originalConstraints);
        } else {
            float intrinsicWidth = j0.m_2.i(intrinsicSize);
            float intrinsicHeight = j0.m_2.g(intrinsicSize);
            width = !Float.isInfinite(intrinsicWidth) && !Float.isNaN(intrinsicWidth) ? g_2.e(originalConstraints, intrinsicWidth) : b_2.n(originalConstraints);
            if (!Float.isInfinite(intrinsicHeight) && !Float.isNaN(intrinsicHeight)) {
                height = g_2.d(originalConstraints, intrinsicHeight);
            } else {
                height = b_2.m(originalConstraints);
            }
        }

        // The target is scaled as in drawing, converted to ints by Fd.a_2.d, and passed through
        // T0.c_2.i and T0.c_2.h with the original constraints.
        long dstSize = this.computeScaledSize(j0.n_2.a(width, height));

        float dstWidth = j0.m_2.i(dstSize);
        float dstHeight = j0.m_2.g(dstSize);

        int constrainedWidth = T0.c_2.i(originalConstraints, Fd.a_2.d(dstWidth));
        int constrainedHeight = T0.c_2.h(originalConstraints, Fd.a_2.d(dstHeight));

        return b_2.d(originalConstraints, constrainedWidth, 0, constrainedHeight, 0, 10, null);
    }

    @Override
    public void F(l0.c_2 contentScope) {
        long scaledSize = this.computeScaledSize(contentScope.d());
        // The scaled size and the full draw area, each converted by g_2.n, go with the layout
        // direction into alignment.a to give the drawing offset.
        long alignedPosition = this.alignment.a(g_2.n(scaledSize), g_2.n(contentScope.d()), contentScope.getLayoutDirection());

        float offsetX = T0.n_2.c(alignedPosition);
        float offsetY = T0.n_2.d(alignedPosition);

        // The translation is undone right after painter.j, so E1 runs unshifted by the alignment
        // offset.
        contentScope.b1().a().d(offsetX, offsetY);
        this.painter.j(contentScope, scaledSize, alpha, colorFilter);
        contentScope.b1().a().d(-offsetX, -offsetY);
        contentScope.E1();
    }

    @Override
    public int I(o_2 intrinsicsScope, y0.n_2 measurable, int width) {
        int height;
        // Height for a given width: constraints are fitted, the measurable is asked through x0,
        // and that height is scaled again with the given width.
        if (this.painter.k() != j0.m_2.b.a()) {
            long constraints = this.computeConstraints(T0.c_2.b(0, width, 0, 0, 13, null));
            int layoutHeight = measurable.x0(b_2.l(constraints));

            long scaledSize = this.computeScaledSize(j0.n_2.a(width, layoutHeight));

            // The larger value wins. For example, a scaled height converting to 120 against a
            // measured 80 returns 120.
            height = Math.max(Fd.a_2.d(j0.m_2.g(scaledSize)), layoutHeight);
        } else {
            height = measurable.x0(width);
        }
        return height;
    }

    @Override
    public boolean P1() {
        return false;
    }

    @Override
    public G_2 b(H_2 receiver, E_2 measurable, long constraints) {
        // The child is measured with fitted constraints, and its T0 and K0 become this node's
        // size.
        V_2 placeable = measurable.X(this.computeConstraints(constraints));
        return H_2.Y(receiver, placeable.T0(), placeable.K0(), null, (receiverScope) -> {
            return ContentPainterNode.placeChild$lambda$8(placeable, receiverScope);
        }, 4, null);
    }

    /**
     * Setters only assign; the next measure, intrinsic or draw call picks up the value.
     */
    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public final c_2 getPainter() {
        return this.painter;
    }

    @Override
    public int o(o_2 intrinsicsScope, y0.n_2 measurable, int width) {
        int height;
        if (this.painter.k() != j0.m_2.b.a()) {
            long constraints = this.computeConstraints(T0.c_2.b(0, width, 0, 0, 13, null));
            int layoutHeight = measurable.v(b_2.l(constraints));

            long scaledSize = this.computeScaledSize(j0.n_2.a(width, layoutHeight));

            height = Math.max(Fd.a_2.d(j0.m_2.g(scaledSize)), layoutHeight);
        } else {
            height = measurable.v(width);
        }
        return height;
    }

    public final void setAlignment(e0.c_2 alignment) {
        this.alignment = alignment;
    }

    @Override
    public int q(o_2 intrinsicsScope, y0.n_2 measurable, int height) {
        int width;
        if (this.painter.k() != j0.m_2.b.a()) {
            long constraints = this.computeConstraints(T0.c_2.b(0, 0, 0, height, 7, null));
            int layoutWidth = measurable.R(b_2.k(constraints));

            long scaledSize = this.computeScaledSize(j0.n_2.a(layoutWidth, height));

            width = Math.max(Fd.a_2.d(j0.m_2.i(scaledSize)), layoutWidth);
        } else {
            width = measurable.R(height);
        }
        return width;
    }

    public final void setColorFilter(w0_2 colorFilter) {
        this.colorFilter = colorFilter;
    }

    public final void setContentScale(y0.h_2 contentScale) {
        this.contentScale = contentScale;
    }

    public final void setPainter(c_2 newPainter) {
        this.painter = newPainter;
    }

    @Override
    public int v(o_2 intrinsicsScope, y0.n_2 measurable, int height) {
        int width;
        if (this.painter.k() != j0.m_2.b.a()) {
            long constraints = this.computeConstraints(T0.c_2.b(0, 0, 0, height, 7, null));
            int layoutWidth = measurable.U(b_2.k(constraints));

            long scaledSize = this.computeScaledSize(j0.n_2.a(layoutWidth, height));

            width = Math.max(Fd.a_2.d(j0.m_2.i(scaledSize)), layoutWidth);
        } else {
            width = measurable.U(height);
        }
        return width;
    }
}
