package app.design.component;

import res.PainterResources_androidKt;

import shape.RoundedCornerShapeKt;

import runtime.Composer;
import runtime.ComposerKt;
import runtime.RecomposeScopeImplKt;
import runtime.ScopeUpdateScope;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.draw.ClipKt;

import designsystem.ErrorResources;

import image.ImageKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import material.MaterialTheme;

import ui.Modifier;

import unit.Dp;

public abstract class CircularCheckKt {
    public static final void CircularCheck(Modifier modifier, Composer composer, int changed, int defaults) {
        int dirty;
        Composer startedComposer = composer.p(-1020134483);
        // Bit 0 of defaults means modifier was left out. Mask 6 holds the modifier's change state,
        // and setting it to 6 treats that state as known.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            // When the caller gave no state (changed & 6 is 0), 4 or 2 is chosen from
            // startedComposer.R.
            dirty = (startedComposer.R(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Skips the body when nothing relevant changed since the last composition.
        if ((dirty & 3) != 2 || !startedComposer.u()) {
            if ((defaults & 1) != 0) {
                // The default is applied after the change check, so it doesn't affect dirty.
                modifier = Modifier.Companion;
            }
            if (ComposerKt.H()) {
                ComposerKt.traceEventStart(-1020134483, dirty, -1, "com.example.sampleapp.core.design.designsystem.component.CircularCheck (CircularCheck.kt:19)");
            }
            // Clipping to the circle shape comes first in the chain, before the other modifiers
            // wrap it.
            Modifier checkModifier = PaddingKt.i(BackgroundKt.d(SizeKt.r(ClipKt.clip(modifier, RoundedCornerShapeKt.getCircleShape()), Dp.q(24)), MaterialTheme.INSTANCE.a(startedComposer, MaterialTheme.$stable).k(), null, 2, null), Dp.q(5));
            ImageKt.Image(PainterResources_androidKt.painterResource(ErrorResources.checkIcon, startedComposer, 0), null, checkModifier, null, null, 0.0f, null, startedComposer, 48, 120);
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        } else {
            startedComposer.B();
        }
        ScopeUpdateScope updateScope = startedComposer.x();
        if (updateScope != null) {
            // modifier is reassigned above, so the lambda captures this effectively final copy.
            Modifier restartModifier = modifier;
            updateScope.updateScope((Function2) (restartComposer, restartChanged) -> {
                return rerunCircularCheck(restartModifier, changed, defaults, (Composer) restartComposer, ((Integer) restartChanged).intValue());
            });
        }
    }

    private static final Unit rerunCircularCheck(Modifier modifier, int changed, int defaults, Composer composer, int restartChanged) {
        // Setting bit 0 of changed matters because the skip test needs (dirty & 3) to equal 2,
        // which requires bit 0 clear.
        CircularCheck(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
