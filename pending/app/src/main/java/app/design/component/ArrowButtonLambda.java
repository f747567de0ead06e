package app.design.component;

import runtime.Composer;

import ui.Modifier;

import kotlin.jvm.functions.Function2;

/**
 * Holds every StepProgress argument so a later invoke can rerun it with the same values.
 */
public final class ArrowButtonLambda implements Function2 {
    public final int changedFlags;
    public final int defaultFlags;
    public final float horizontalPadding;
    public final long contentColor;
    public final int primaryColorRes;
    public final int secondaryColorRes;
    public final Modifier modifier;
    public final float verticalPadding;
    public final long backgroundColor;

    /**
     * The parameter order differs from the field order. bg is the background colour, fg the
     * content colour.
     */
    public ArrowButtonLambda(int primaryColor, int secondaryColor, Modifier modifier, float hPad, float vPad, long bg, long fg, int changed, int defaults) {
        this.primaryColorRes = primaryColor;
        this.secondaryColorRes = secondaryColor;
        this.modifier = modifier;
        this.horizontalPadding = hPad;
        this.verticalPadding = vPad;
        this.backgroundColor = bg;
        this.contentColor = fg;
        this.changedFlags = changed;
        this.defaultFlags = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // changed is cast to Integer, so any other boxed type throws ClassCastException here.
        return StepProgressKt.rerunStepProgress(this.primaryColorRes, this.secondaryColorRes, this.modifier, this.horizontalPadding, this.verticalPadding, this.backgroundColor, this.contentColor, this.changedFlags, this.defaultFlags, (Composer) composer, (Integer) changed);
    }
}
