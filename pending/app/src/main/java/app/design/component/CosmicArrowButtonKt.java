package app.design.component;

import res.PainterResources_androidKt;

import runtime.Composer;
import runtime.ComposerKt;
import runtime.RecomposeScopeImplKt;
import runtime.ScopeUpdateScope;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.graphics.ColorFilter;

import designsystem.ErrorResources;

import image.ImageKt;

import internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import material.MaterialTheme;

import ui.Modifier;

import unit.Dp;

public abstract class CosmicArrowButtonKt {
    public static final void CosmicArrowButton(Modifier modifier, float alpha, Composer composer, int changed, int defaults) {
        int dirty;
        Composer startedComposer = composer.p(-768755495);
        // Bit 0 of defaults covers modifier (state mask 6) and bit 1 covers alpha (state mask 48).
        // Each slot is marked 4 or 2, or 32 or 16.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (startedComposer.R(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= startedComposer.g(alpha) ? 32 : 16;
        }
        // Skips the body when nothing relevant changed since the last composition.
        if ((dirty & 19) != 18 || !startedComposer.u()) {
            if ((defaults & 1) != 0) {
                modifier = Modifier.Companion;
            }
            if ((defaults & 2) != 0) {
                // When alpha is left out it defaults to fully opaque.
                alpha = 1.0f;
            }
            if (ComposerKt.H()) {
                ComposerKt.traceEventStart(-768755495, dirty, -1, "com.example.sampleapp.core.design.designsystem.component.CosmicArrowButton (CosmicArrowButton.kt:18)");
            }
            // The anonymous class needs an effectively final value, and alpha may be reassigned
            // above.
            float iconAlpha = alpha;
            // Only the modifier's change bits (mask 14) go to CosmicOvalButton. alpha reaches the
            // arrow icon through iconAlpha and is not passed to the button.
            CosmicOvalButtonKt.CosmicOvalButton(modifier, 0L, ComposableLambdaKt.rememberComposableLambda(-670809018, true, new Function2() {
                public final void content(Composer innerComposer, int innerChanged) {
                    if ((innerChanged & 3) != 2 || !innerComposer.u()) {
                        if (ComposerKt.H()) {
                            ComposerKt.traceEventStart(-670809018, innerChanged, -1, "com.example.sampleapp.core.design.designsystem.component.CosmicArrowButton.<anonymous> (CosmicArrowButton.kt:20)");
                        }
                        Modifier arrowModifier = SizeKt.s(Modifier.Companion, Dp.q(20), Dp.q(15));
                        ImageKt.Image(PainterResources_androidKt.painterResource(ErrorResources.arrowIcon, innerComposer, 0), null, arrowModifier, null, null, iconAlpha, ColorFilter.Companion.b(ColorFilter.Companion, MaterialTheme.INSTANCE.a(innerComposer, MaterialTheme.$stable).k(), 0, 2, null), innerComposer, 432, 24);
                        if (ComposerKt.H()) {
                            ComposerKt.P();
                            return;
                        }
                        return;
                    }
                    innerComposer.B();
                }

                @Override
                public Object invoke(Object composerArg, Object changedArg) {
                    content((Composer) composerArg, ((Number) changedArg).intValue());
                    return Unit.INSTANCE;
                }
            }, startedComposer, 54), startedComposer, (dirty & 14) | 384, 2);
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        } else {
            startedComposer.B();
        }
        ScopeUpdateScope updateScope = startedComposer.x();
        if (updateScope != null) {
            // Copies are taken because modifier and alpha may have been reassigned, and the lambda
            // needs effectively final captures.
            Modifier restartModifier = modifier;
            float restartAlpha = alpha;
            updateScope.updateScope((Function2) (restartComposer, restartChanged) -> {
                return rerunCosmicArrowButton(restartModifier, restartAlpha, changed, defaults, (Composer) restartComposer, ((Integer) restartChanged).intValue());
            });
        }
    }

    private static final Unit rerunCosmicArrowButton(Modifier modifier, float alpha, int changed, int defaults, Composer composer, int restartChanged) {
        // bit 0 is set here because the skip test requires it clear.
        CosmicArrowButton(modifier, alpha, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
