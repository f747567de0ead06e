package app.installprogress

import B.D_2
import Dd.n_2
import E.g_2
import G0.S_2
import M.A0_2
import M.H0_2
import M.U0_2
import M.f0_2
import M.j0_2
import M.o0_2
import M.y0_2
import S.G0_2
import S.Z0_2
import S.e1_2
import S.j_2
import S.l0_2
import S.l_2
import S.m0_2
import S.o_2
import S.p0_2
import S.u1_2
import S.x0_2
import W5.e_2
import W5.m_2
import android.content.Context
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.platform.CompositionLocalsKt
import bf.N_2
import designsystem.CosmicCard
import drawables.Drawables
import e0.i_2
import effects.EffectCollector
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import locals.NavigationLocals
import locals.ScaffoldLocals
import pager.PagerAutoScroll
import theme.Theme
import theme.ThemeColors
import y0.F_2
import y0.G_2
import y0.H_2
import y0.h_2
import y0.x_2

/**
 * Hosts the install-progress dialog inside the app theme. It takes no parameters, so only changed
 * decides whether this call may be skipped.
 */
fun AppInstallProgressDialog(composer: l_2, changed: Int) {
    val restartComposer = composer.p(1821734482)
    // Skipping is considered only when changed is 0. Any other value always runs the body.
    if (changed == 0 && restartComposer.u()) {
        restartComposer.B()
    } else {
        if (o_2.H()) {
            o_2.Q(
                1821734482, changed, -1,
                "com.seldara.cosmicrewards.feature.installprogress.AppInstallProgressDialog (InstallProgressDialog.kt:70)"
            )
        }
        Theme.AppTheme(true, InstallProgressDialogSingletons.dialogContent, restartComposer, 54, 0)
        if (o_2.H()) {
            o_2.P()
        }
    }
    // Re-runs this composable when its scope is invalidated.
    restartComposer.x()?.a { nextComposer: l_2, _: Int ->
        AppInstallProgressDialog(nextComposer, G0_2.a(changed or 1))
    }
}

/**
 * Collects InstallProgressEffect values. Close navigates, and ShowMessage passes the resolved
 * string to snackbarHost and then navigates. When defaults bits 2 and 4 are set, snackbarHostState
 * and navController are read from composition locals.
 */
private fun EffectHandler(
    effects: N_2,
    snackbarHostState: H0_2?,
    navController: a2.m_2?,
    composer: l_2,
    changed: Int,
    defaults: Int
) {
    var snackbarHost = snackbarHostState
    var navigator = navController
    val restartComposer = composer.p(1863604616)
    var dirty: Int
    // Each parameter owns two bits of dirty: effects uses bits 1–2 (mask 6), snackbarHost bits 4–5
    // (0x30) and navigator bits 7–8 (0x180). The higher value of a pair (4, 32, 256) is set when
    // the comparison returns true, the lower (2, 16, 128) otherwise.
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (restartComposer.k(effects)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        // A defaulted snackbarHost is never marked 32 here, because its real value is only read
        // later from ScaffoldLocals.
        dirty = dirty or (if ((defaults and 2) == 0 && restartComposer.R(snackbarHost)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if ((defaults and 4) == 0 && restartComposer.k(navigator)) 256 else 128)
    }
    // 0x93 keeps bit 0 plus the low bit of each pair. 146 = 2 + 16 + 128 means all three
    // parameters took the "false" branch and bit 0 is clear, which is the only case that may skip.
    if ((dirty and 0x93) == 146 && restartComposer.u()) {
        restartComposer.B()
    } else {
        restartComposer.o()
        // Bit 0 comes from the restart lambda below (changed or 1). On that path the default
        // values captured in the lambda are reused instead of reading the locals again.
        if ((changed and 1) != 0 && !restartComposer.F()) {
            restartComposer.B()
            if ((defaults and 2) != 0) {
                // 0x70.inv() clears bits 4–6, so snackbarHost's status becomes 0 and it is
                // compared afresh at the invalid check.
                dirty = dirty and 0x70.inv()
            }
            if ((defaults and 4) != 0) {
                dirty = dirty and 0x380.inv()
            }
        } else {
            if ((defaults and 2) != 0) {
                // The default host comes from the scaffold state in ScaffoldLocals. The cast
                // throws if that local holds another type.
                snackbarHost = (restartComposer.s(ScaffoldLocals.getLocalScaffoldState()) as A0_2).b()
                dirty = dirty and 0x70.inv()
            }
            if ((defaults and 4) != 0) {
                // navigator may remain null here, and nothing below checks it before an effect
                // uses it.
                navigator = restartComposer.s(NavigationLocals.getLocalNavController()) as a2.m_2?
                dirty = dirty and 0x380.inv()
            }
        }
        restartComposer.Q()
        if (o_2.H()) {
            o_2.Q(
                1863604616, dirty, -1,
                "com.seldara.cosmicrewards.feature.installprogress.EffectHandler (InstallProgressDialog.kt:149)"
            )
        }
        val context = restartComposer.s(AndroidCompositionLocals_androidKt.g()) as Context
        restartComposer.S(-144512112)
        // Rebuilds the handler when navigator, snackbarHost or context differ. (dirty and 0x70)
        // xor 0x30 exceeds 32 when the host bits are 0, e.g. 0 xor 48 = 48, so only then is the
        // host compared. Bits equal to 32 already count as changed.
        val invalid = restartComposer.k(navigator) or
            ((((dirty and 0x70) xor 0x30) > 32 && restartComposer.R(snackbarHost)) || (dirty and 0x30) == 32) or
            restartComposer.k(context)
        var handler = restartComposer.f()
        // Otherwise the stored handler is reused, so CollectEffects receives the same instance
        // across passes.
        if (invalid || handler === l_2.a.a()) {
            val nav = navigator
            val host = snackbarHost
            // nav and host are copied into locals so the lambda keeps the values from the pass
            // that built it.
            val onEffect: suspend (InstallProgressEffect) -> Unit = { effect ->
                when (effect) {
                    // Close dereferences nav with !!, so a null navigator throws
                    // NullPointerException when this effect arrives.
                    InstallProgressEffect.Close -> nav!!.Y()
                    is InstallProgressEffect.ShowMessage -> {
                        // messageRes is resolved with the captured Context. A missing resource
                        // throws Resources.NotFoundException.
                        val message = context.getString(effect.messageRes)
                        // The handler suspends here until the call returns or resumes the
                        // continuation, so the navigation that follows waits for it.
                        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                            H0_2.e(host, message, null, null, continuation, 6, null)
                        }
                        nav!!.Y()
                    }
                }
            }
            handler = onEffect
            restartComposer.I(handler)
        }
        val effectHandler = handler as suspend (InstallProgressEffect) -> Unit
        restartComposer.H()
        restartComposer.S(-144513180)
        // The no-op callback depends on nothing, so it is created once and then kept in its slot.
        var noOpValue = restartComposer.f()
        if (noOpValue === l_2.a.a()) {
            noOpValue = {}
            restartComposer.I(noOpValue)
        }
        val noOp = noOpValue as () -> Unit
        restartComposer.H()
        // (dirty and 0xe) forwards effects' bits. 0x180 fills the third argument's pair, since
        // noOp is the same stored instance every pass.
        EffectCollector.CollectEffects(effects, effectHandler, noOp, restartComposer, (dirty and 0xe) or 0x180)
        if (o_2.H()) {
            o_2.P()
        }
    }
    val finalSnackbarHost = snackbarHost
    val finalNavigator = navigator
    restartComposer.x()?.a { nextComposer: l_2, _: Int ->
        EffectHandler(effects, finalSnackbarHost, finalNavigator, nextComposer, G0_2.a(changed or 1), defaults)
    }
}

/**
 * Card with a highlight's uppercased title and its description. The modifier defaults to i_2.a_5
 * when defaults bit 2 is set.
 */
private fun HighlightCard(highlight: InstallHighlight, modifier: i_2?, composer: l_2, changed: Int, defaults: Int) {
    var dirty = changed
    val restartComposer = composer.p(-1993918902)
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (restartComposer.R(highlight)) 4 else 2) or changed
    }
    val modifierDefaulted = defaults and 2
    var currentModifier = modifier
    if (modifierDefaulted != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.R(modifier)) 32 else 16)
    }
    // 0x13 = 0x10 + 0x03 and 18 = 16 + 2, so both parameters took the "false" branch and bit 0 is
    // clear. Only then may the body skip.
    if ((dirty and 0x13) == 18 && restartComposer.u()) {
        restartComposer.B()
    } else {
        if (modifierDefaulted != 0) {
            // The substitution happens after the skip check, so a defaulted modifier is never
            // compared.
            currentModifier = i_2.a_5
        }
        if (o_2.H()) {
            o_2.Q(
                -1993918902, dirty, -1,
                "com.seldara.cosmicrewards.feature.installprogress.HighlightCard (InstallProgressDialog.kt:232)"
            )
        }
        val cardModifier = SizeKt.h(currentModifier, 0.0f, 1, null)
        val shape = g_2.c(T0.h_2.q(8f))
        val border = t.h_2.a(T0.h_2.q(1f), j0_2.a.a(restartComposer, j0_2.b).j())
        CosmicCard.ColumnCosmicCard(
            cardModifier, null, 0.0f, null, e0.c_2.a.g(), 0L, shape, border,
            a0.c_2.d(-1436917259, true, object : n_2 {
                fun a(cardScope: ColumnScope, cardComposer: l_2, cardChanged: Int) {
                    // 0x11 covers bit 0 and bit 4. cardScope's own pair (bits 1–2) is not tracked.
                    if ((cardChanged and 0x11) == 16 && cardComposer.u()) {
                        cardComposer.B()
                    } else {
                        if (o_2.H()) {
                            o_2.Q(
                                -1436917259, cardChanged, -1,
                                "com.seldara.cosmicrewards.feature.installprogress.HighlightCard.<anonymous> (InstallProgressDialog.kt:239)"
                            )
                        }
                        val modifierCompanion = i_2.a_5
                        val titleTop = T0.h_2.q(17f)
                        val horizontal = 16f
                        // The title gets 16 on both sides and 17 on top. Its bottom stays 0, so
                        // the description's 2 top inset sets the gap between them.
                        val titleModifier = PaddingKt.m(
                            modifierCompanion, T0.h_2.q(horizontal), titleTop, T0.h_2.q(horizontal), 0.0f, 8, null
                        )
                        // String.uppercase() is locale-independent, so the title uppercases the
                        // same way in every device language.
                        val title = C0.f_2.b(highlight.titleRes, cardComposer, 0).uppercase()
                        val theme = j0_2.a
                        val themeKey = j0_2.b
                        U0_2.b(
                            title, titleModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            S_2.e(
                                theme.c(cardComposer, themeKey).d(), theme.a(cardComposer, themeKey).i(), 0L, null,
                                null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null,
                                null, null, 0, 0, null, 16777214, null
                            ),
                            cardComposer, 0, 0, 65532
                        )
                        val descriptionTop = T0.h_2.q(2f)
                        val descriptionModifier = PaddingKt.l(
                            modifierCompanion, T0.h_2.q(horizontal), descriptionTop, T0.h_2.q(horizontal),
                            T0.h_2.q(25f)
                        )
                        val description = C0.f_2.b(highlight.descriptionRes, cardComposer, 0)
                        val descriptionStyle = S_2.e(
                            theme.c(cardComposer, themeKey).h(), theme.a(cardComposer, themeKey).i(), 0L, null, null,
                            null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null,
                            0, 0, null, 16777214, null
                        )
                        U0_2.b(
                            description, descriptionModifier, 0L, 0L, null, null, null, 0L, null,
                            R0.i_2.h(R0.i_2.b.a()), 0L, 0, false, 0, 0, null, descriptionStyle, cardComposer, 0, 0,
                            65020
                        )
                        if (o_2.H()) {
                            o_2.P()
                        }
                    }
                }

                override fun o(p1: Any?, p2: Any?, p3: Any?): Any? {
                    a(p1 as ColumnScope, p2 as l_2, (p3 as Number).toInt())
                    return Unit
                }
            }, restartComposer, 54),
            restartComposer, 100687872, 46
        )
        if (o_2.H()) {
            o_2.P()
        }
    }
    val finalModifier = currentModifier
    restartComposer.x()?.a { nextComposer: l_2, _: Int ->
        HighlightCard(highlight, finalModifier, nextComposer, G0_2.a(changed or 1), defaults)
    }
}

/**
 * Pager over all InstallHighlight entries that scrolls on its own. Every page uses the shared
 * highlightPage content.
 */
private fun HighlightsCarousel(modifier: i_2?, composer: l_2, changed: Int, defaults: Int) {
    var dirty = changed
    val restartComposer = composer.p(1914705675)
    val modifierDefaulted = defaults and 1
    var currentModifier = modifier
    if (modifierDefaulted != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (restartComposer.R(modifier)) 4 else 2) or changed
    }
    // Skips only when the modifier's pair is 2 and bit 0 is clear.
    if ((dirty and 3) == 2 && restartComposer.u()) {
        restartComposer.B()
    } else {
        if (modifierDefaulted != 0) {
            currentModifier = i_2.a_5
        }
        if (o_2.H()) {
            o_2.Q(
                1914705675, dirty, -1,
                "com.seldara.cosmicrewards.feature.installprogress.HighlightsCarousel (InstallProgressDialog.kt:216)"
            )
        }
        restartComposer.S(-967783980)
        var pageCountValue = restartComposer.f()
        if (pageCountValue === l_2.a.a()) {
            // Stored once. The count always equals InstallHighlight.entries.size, e.g. 3 entries
            // give 3 pages, and no entries give an empty pager.
            pageCountValue = { InstallHighlight.entries.size }
            restartComposer.I(pageCountValue)
        }
        val pageCount = pageCountValue as () -> Int
        restartComposer.H()
        // The pager starts at page 0.
        val pagerState = D_2.k(0, 0.0f, pageCount, restartComposer, 384, 3)
        PagerAutoScroll.AutoScroll(pagerState, 0L, false, restartComposer, 0, 6)
        B.m_2.a(
            pagerState, currentModifier, null, null, 1, 0.0f, null, null, false, false, null, null, null,
            InstallProgressDialogSingletons.highlightPage, restartComposer,
            ((dirty shl 3) and 0x70) or 0x6006000, 3072, 7916
        )
        if (o_2.H()) {
            o_2.P()
        }
    }
    val finalModifier = currentModifier
    restartComposer.x()?.a { nextComposer: l_2, _: Int ->
        HighlightsCarousel(finalModifier, nextComposer, G0_2.a(changed or 1), defaults)
    }
}

/**
 * Full-screen loading view. It draws a background image, then a scaffold with the toolbar, and
 * inside it the rocket animation beneath a column holding the carousel and progress bars. progress
 * is read as a fraction by Loading.
 */
private fun InstallationLoadingContent(
    progress: Float,
    onAction: (InstallProgressAction) -> Unit,
    modifier: i_2?,
    composer: l_2,
    changed: Int,
    defaults: Int
) {
    var dirty = changed
    val restartComposer = composer.p(-1305012000)
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (restartComposer.g(progress)) 4 else 2) or changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.k(onAction)) 32 else 16)
    }
    val modifierDefaulted = defaults and 4
    var currentModifier = modifier
    if (modifierDefaulted != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.R(modifier)) 256 else 128)
    }
    // Same 0x93 / 146 test, here for progress, onAction and modifier.
    if ((dirty and 0x93) == 146 && restartComposer.u()) {
        restartComposer.B()
    } else {
        if (modifierDefaulted != 0) {
            currentModifier = i_2.a_5
        }
        if (o_2.H()) {
            o_2.Q(
                -1305012000, dirty, -1,
                "com.seldara.cosmicrewards.feature.installprogress.InstallationLoadingContent (InstallProgressDialog.kt:104)"
            )
        }
        // Outer box: emits the layout node by hand.
        val boxPolicy = BoxKt.h(e0.c_2.a.o(), false)
        val boxKeyHash = j_2.a(restartComposer, 0)
        val boxLocals = restartComposer.E()
        val boxModifier = e0.h_2.e(restartComposer, currentModifier)
        val node = ComposeUiNode.j
        val createBox = node.a()
        if (restartComposer.v() == null) {
            j_2.c()
        }
        restartComposer.t()
        if (restartComposer.m()) {
            restartComposer.y(createBox)
        } else {
            restartComposer.G()
        }
        val boxUpdater = u1_2.a(restartComposer)
        u1_2.c(boxUpdater, boxPolicy, node.c())
        u1_2.c(boxUpdater, boxLocals, node.e())
        val setBoxKeyHash = node.b()
        // The key hash is rewritten only when it differs from the stored one, or on the m()
        // branch.
        if (boxUpdater.m() || boxUpdater.f() != boxKeyHash) {
            boxUpdater.I(boxKeyHash)
            boxUpdater.A(boxKeyHash, setBoxKeyHash)
        }
        u1_2.c(boxUpdater, boxModifier, node.d())
        val imageModifier = SizeKt.f(i_2.a_5, 0.0f, 1, null)
        // The background image is emitted first, so everything after it draws on top within the
        // box.
        t.F_2.a(
            C0.c_2.c(InstallProgressDrawables.background, restartComposer, 0), null, imageModifier, null,
            h_2.a.b(), 0.0f, null, restartComposer, 25008, 104
        )
        // The transparent container keeps the background image visible behind the scaffold.
        val transparent = Color.b.e()
        y0_2.a(
            null,
            restartComposer.s(ScaffoldLocals.getLocalScaffoldState()) as A0_2,
            a0.c_2.d(1718407605, true, { topBarComposer: l_2, topBarChanged: Int ->
                if ((topBarChanged and 3) == 2 && topBarComposer.u()) {
                    topBarComposer.B()
                } else {
                    if (o_2.H()) {
                        o_2.Q(
                            1718407605, topBarChanged, -1,
                            "com.seldara.cosmicrewards.feature.installprogress.InstallationLoadingContent.<anonymous>.<anonymous> (InstallProgressDialog.kt:115)"
                        )
                    }
                    topBarComposer.S(-427123992)
                    val actionChanged = topBarComposer.R(onAction)
                    var onCloseValue = topBarComposer.f()
                    // Rebuilt whenever onAction changes, so the close button never calls an
                    // outdated callback.
                    if (actionChanged || onCloseValue === l_2.a.a()) {
                        onCloseValue = { onAction.invoke(InstallProgressAction.CloseClicked) }
                        topBarComposer.I(onCloseValue)
                    }
                    val onClose = onCloseValue as () -> Unit
                    topBarComposer.H()
                    Toolbar(onClose, null, topBarComposer, 0, 2)
                    if (o_2.H()) {
                        o_2.P()
                    }
                }
            }, restartComposer, 54),
            null, null, null, 0, false, null, false, null, 0.0f, 0L, 0L, 0L, transparent, 0L,
            a0.c_2.d(-1446604772, true, object : n_2 {
                fun a(paddingValues: PaddingValues, contentComposer: l_2, changedIn: Int) {
                    var contentChanged = changedIn
                    // paddingValues' pair (mask 6) is filled in here when the caller leaves it 0.
                    if ((contentChanged and 6) == 0) {
                        contentChanged = contentChanged or (if (contentComposer.R(paddingValues)) 4 else 2)
                    }
                    if ((contentChanged and 0x13) == 18 && contentComposer.u()) {
                        contentComposer.B()
                    } else {
                        if (o_2.H()) {
                            o_2.Q(
                                -1446604772, contentChanged, -1,
                                "com.seldara.cosmicrewards.feature.installprogress.InstallationLoadingContent.<anonymous>.<anonymous> (InstallProgressDialog.kt:118)"
                            )
                        }
                        val modifierCompanion = i_2.a_5
                        val contentBoxModifier = SizeKt.f(modifierCompanion, 0.0f, 1, null)
                        val loadingProgress = progress
                        val alignment = e0.c_2.a
                        val contentBoxPolicy = BoxKt.h(alignment.o(), false)
                        val contentBoxKeyHash = j_2.a(contentComposer, 0)
                        val contentBoxLocals = contentComposer.E()
                        val contentBoxMaterialized = e0.h_2.e(contentComposer, contentBoxModifier)
                        val contentNode = ComposeUiNode.j
                        val createContentBox = contentNode.a()
                        if (contentComposer.v() == null) {
                            j_2.c()
                        }
                        contentComposer.t()
                        if (contentComposer.m()) {
                            contentComposer.y(createContentBox)
                        } else {
                            contentComposer.G()
                        }
                        val contentBoxUpdater = u1_2.a(contentComposer)
                        u1_2.c(contentBoxUpdater, contentBoxPolicy, contentNode.c())
                        u1_2.c(contentBoxUpdater, contentBoxLocals, contentNode.e())
                        val setContentBoxKeyHash = contentNode.b()
                        if (contentBoxUpdater.m() || contentBoxUpdater.f() != contentBoxKeyHash) {
                            contentBoxUpdater.I(contentBoxKeyHash)
                            contentBoxUpdater.A(contentBoxKeyHash, setContentBoxKeyHash)
                        }
                        u1_2.c(contentBoxUpdater, contentBoxMaterialized, contentNode.d())
                        // The rocket is emitted before the column, so inside the content box it
                        // sits behind the carousel and progress bars.
                        RocketAnimation(null, contentComposer, 0, 1)
                        // paddingValues is applied to the column only. The rocket still fills the
                        // whole box, top-bar area included.
                        val columnModifier = PaddingKt.h(SizeKt.f(modifierCompanion, 0.0f, 1, null), paddingValues)
                        val columnPolicy = ColumnKt.a(Arrangement.a.a(), alignment.k(), contentComposer, 6)
                        val columnKeyHash = j_2.a(contentComposer, 0)
                        val columnLocals = contentComposer.E()
                        val columnMaterialized = e0.h_2.e(contentComposer, columnModifier)
                        val createColumn = contentNode.a()
                        if (contentComposer.v() == null) {
                            j_2.c()
                        }
                        contentComposer.t()
                        if (contentComposer.m()) {
                            contentComposer.y(createColumn)
                        } else {
                            contentComposer.G()
                        }
                        val columnUpdater = u1_2.a(contentComposer)
                        u1_2.c(columnUpdater, columnPolicy, contentNode.c())
                        u1_2.c(columnUpdater, columnLocals, contentNode.e())
                        val setColumnKeyHash = contentNode.b()
                        if (columnUpdater.m() || columnUpdater.f() != columnKeyHash) {
                            columnUpdater.I(columnKeyHash)
                            columnUpdater.A(columnKeyHash, setColumnKeyHash)
                        }
                        u1_2.c(columnUpdater, columnMaterialized, contentNode.d())
                        // changed 6 fills the modifier's pair, since it is rebuilt from constants
                        // every pass.
                        HighlightsCarousel(
                            PaddingKt.k(modifierCompanion, T0.h_2.q(16f), 0.0f, 2, null), contentComposer, 6, 0
                        )
                        val loadingTop = T0.h_2.q(35f)
                        val loadingBottom = T0.h_2.q(80f)
                        val loadingHorizontal = 32f
                        // Insets of 35 on top, 80 at the bottom and 32 on each side place the bars
                        // below the carousel.
                        Loading(
                            loadingProgress,
                            PaddingKt.l(
                                modifierCompanion, T0.h_2.q(loadingHorizontal), loadingTop,
                                T0.h_2.q(loadingHorizontal), loadingBottom
                            ),
                            contentComposer, 0, 0
                        )
                        // Two closes, one for the column and then one for the content box. Adding
                        // or removing an emitted node above must keep these matched.
                        contentComposer.P()
                        contentComposer.P()
                        if (o_2.H()) {
                            o_2.P()
                        }
                    }
                }

                override fun o(p1: Any?, p2: Any?, p3: Any?): Any? {
                    a(p1 as PaddingValues, p2 as l_2, (p3 as Number).toInt())
                    return Unit
                }
            }, restartComposer, 54),
            restartComposer, 384, 12779520, 98297
        )
        // Closes the outer box and must come after the scaffold call.
        restartComposer.P()
        if (o_2.H()) {
            o_2.P()
        }
    }
    val finalModifier = currentModifier
    restartComposer.x()?.a { nextComposer: l_2, _: Int ->
        InstallationLoadingContent(progress, onAction, finalModifier, nextComposer, G0_2.a(changed or 1), defaults)
    }
}

/**
 * Column with a row holding the "loading" label and a percentage, followed by two overlapping
 * bars: a track and the animated progress bar.
 */
private fun Loading(progress: Float, modifier: i_2?, composer: l_2, changed: Int, defaults: Int) {
    var dirty = changed
    val restartComposer = composer.p(43087356)
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (restartComposer.g(progress)) 4 else 2) or changed
    }
    val modifierDefaulted = defaults and 2
    var currentModifier = modifier
    if (modifierDefaulted != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.R(modifier)) 32 else 16)
    }
    if ((dirty and 0x13) == 18 && restartComposer.u()) {
        restartComposer.B()
    } else {
        if (modifierDefaulted != 0) {
            currentModifier = i_2.a_5
        }
        if (o_2.H()) {
            o_2.Q(
                43087356, dirty, -1,
                "com.seldara.cosmicrewards.feature.installprogress.Loading (InstallProgressDialog.kt:262)"
            )
        }
        val columnModifier = SizeKt.h(currentModifier, 0.0f, 1, null)
        val arrangement = Arrangement.a
        val verticalArrangement = arrangement.g()
        val alignment = e0.c_2.a
        val columnPolicy = ColumnKt.a(verticalArrangement, alignment.k(), restartComposer, 0)
        val columnKeyHash = j_2.a(restartComposer, 0)
        val columnLocals = restartComposer.E()
        val columnMaterialized = e0.h_2.e(restartComposer, columnModifier)
        val node = ComposeUiNode.j
        val createColumn = node.a()
        if (restartComposer.v() == null) {
            j_2.c()
        }
        restartComposer.t()
        if (restartComposer.m()) {
            restartComposer.y(createColumn)
        } else {
            restartComposer.G()
        }
        val columnUpdater = u1_2.a(restartComposer)
        u1_2.c(columnUpdater, columnPolicy, node.c())
        u1_2.c(columnUpdater, columnLocals, node.e())
        val setColumnKeyHash = node.b()
        if (columnUpdater.m() || columnUpdater.f() != columnKeyHash) {
            columnUpdater.I(columnKeyHash)
            columnUpdater.A(columnKeyHash, setColumnKeyHash)
        }
        u1_2.c(columnUpdater, columnMaterialized, node.d())
        val modifierCompanion = i_2.a_5
        val rowPolicy = RowKt.b(arrangement.f(), alignment.l(), restartComposer, 0)
        val rowKeyHash = j_2.a(restartComposer, 0)
        val rowLocals = restartComposer.E()
        val rowMaterialized = e0.h_2.e(restartComposer, modifierCompanion)
        val createRow = node.a()
        if (restartComposer.v() == null) {
            j_2.c()
        }
        restartComposer.t()
        if (restartComposer.m()) {
            restartComposer.y(createRow)
        } else {
            restartComposer.G()
        }
        val rowUpdater = u1_2.a(restartComposer)
        u1_2.c(rowUpdater, rowPolicy, node.c())
        u1_2.c(rowUpdater, rowLocals, node.e())
        val setRowKeyHash = node.b()
        if (rowUpdater.m() || rowUpdater.f() != rowKeyHash) {
            rowUpdater.I(rowKeyHash)
            rowUpdater.A(rowKeyHash, setRowKeyHash)
        }
        u1_2.c(rowUpdater, rowMaterialized, node.d())
        val labelModifier = RowScope.b(RowScopeInstance.a, modifierCompanion, 1.0f, false, 2, null)
        val label = C0.f_2.b(InstallProgressStrings.loading, restartComposer, 0)
        val theme = j0_2.a
        val themeKey = j0_2.b
        val labelStyle = S_2.e(
            theme.c(restartComposer, themeKey).i(), theme.a(restartComposer, themeKey).e(), 0L, null, null, null,
            null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null,
            16777214, null
        )
        U0_2.b(
            label, labelModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelStyle,
            restartComposer, 0, 0, 65532
        )
        restartComposer.S(34126965)
        // (dirty and 0xe) == 4 means progress was reported changed. The percentage is rebuilt
        // then, or when the slot is empty.
        val progressChanged = (dirty and 0xe) == 4
        var percentValue = restartComposer.f()
        if (progressChanged || percentValue === l_2.a.a()) {
            // toInt() truncates toward zero: 0.456 gives 45 and 0.999 gives 99, so only 1.0 shows
            // 100. Values outside 0..1 are not clamped, e.g. 1.5 shows 150.
            percentValue = Z0_2.a((100 * progress).toInt())
            restartComposer.I(percentValue)
        }
        val percent = percentValue as m0_2
        restartComposer.H()
        U0_2.b(
            "${percent.d()}%", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            S_2.e(
                theme.c(restartComposer, themeKey).i(), theme.a(restartComposer, themeKey).e(), 0L, null, null,
                null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0,
                null, 16777214, null
            ),
            restartComposer, 0, 0, 65534
        )
        // Closes the row. The column stays open until the end of the body.
        restartComposer.P()
        // Progress bars laid out with an inlined ConstraintLayout.
        val barsModifier = PaddingKt.m(modifierCompanion, 0.0f, T0.h_2.q(10f), 0.0f, 0.0f, 13, null)
        // Measurer, scope, remeasure flag, constraint set and content tracker are each stored
        // once, in this order. Stored values are matched by position, so reordering these steps
        // would mix them up on later passes.
        restartComposer.S(-1003410150)
        restartComposer.S(212064437)
        restartComposer.H()
        val density = restartComposer.s(CompositionLocalsKt.e()) as T0.d_2
        var measurerValue = restartComposer.f()
        val emptyMarker = l_2.a
        if (measurerValue === emptyMarker.a()) {
            measurerValue = W0.z_2(density)
            restartComposer.I(measurerValue)
        }
        val measurer = measurerValue as W0.z_2
        var scopeValue = restartComposer.f()
        if (scopeValue === emptyMarker.a()) {
            scopeValue = W0.l_2()
            restartComposer.I(scopeValue)
        }
        val constraintScope = scopeValue as W0.l_2
        var remeasureValue = restartComposer.f()
        if (remeasureValue === emptyMarker.a()) {
            remeasureValue = e1_2.i(false, null, 2, null)
            restartComposer.I(remeasureValue)
        }
        val remeasureRequester = remeasureValue as p0_2
        var constraintSetValue = restartComposer.f()
        if (constraintSetValue === emptyMarker.a()) {
            constraintSetValue = W0.o_2(constraintScope)
            restartComposer.I(constraintSetValue)
        }
        val constraintSet = constraintSetValue as W0.o_2
        var contentTrackerValue = restartComposer.f()
        if (contentTrackerValue === emptyMarker.a()) {
            contentTrackerValue = e1_2.h(Unit, e1_2.j())
            restartComposer.I(contentTrackerValue)
        }
        val contentTracker = contentTrackerValue as p0_2
        // The measure policy is rebuilt when measurer changes, so it never measures with a
        // replaced measurer.
        val policyInvalid = restartComposer.k(measurer) or restartComposer.h(257)
        var policyValue = restartComposer.f()
        if (policyInvalid || policyValue === emptyMarker.a()) {
            val measurePolicy = object : F_2 {
                override fun c(measureScope: H_2, measurables: List<*>, constraints: Long): G_2 {
                    // Reads subscribe the measure pass to content and remeasure changes.
                    contentTracker.value
                    val layoutSize = measurer.i(
                        constraints, measureScope.layoutDirection, constraintSet, measurables, 257
                    )
                    remeasureRequester.value
                    // MeasurePlacementBlock reuses the same measurer and measurables for
                    // placement.
                    return H_2.Y(
                        measureScope, T0.r_2.g(layoutSize), T0.r_2.f(layoutSize), null,
                        MeasurePlacementBlock(measurer, measurables), 4, null
                    )
                }
            }
            restartComposer.I(measurePolicy)
            policyValue = measurePolicy
        }
        val constraintPolicy = policyValue as F_2
        var helpersChangedValue = restartComposer.f()
        if (helpersChangedValue === emptyMarker.a()) {
            // Flipping remeasureRequester changes a value the measure policy reads, which forces a
            // new measure after the helpers change.
            helpersChangedValue = {
                remeasureRequester.value = !(remeasureRequester.value as Boolean)
                constraintSet.j(true)
            }
            restartComposer.I(helpersChangedValue)
        }
        val onHelpersChanged = helpersChangedValue as () -> Unit
        val measurerChanged = restartComposer.k(measurer)
        var semanticsValue = restartComposer.f()
        if (measurerChanged || semanticsValue === emptyMarker.a()) {
            // Rebuilt when measurer changes, so semantics never refer to a replaced measurer.
            semanticsValue = { semantics: E0.u_2 -> W0.C_2.a(semantics, measurer) }
            restartComposer.I(semanticsValue)
        }
        val barsContent = { contentComposer: l_2, contentChanged: Int ->
            if ((contentChanged and 3) == 2 && contentComposer.u()) {
                contentComposer.B()
            } else {
                if (o_2.H()) {
                    o_2.Q(
                        1200550679, contentChanged, -1,
                        "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:454)"
                    )
                }
                // Writing contentTracker on every content pass invalidates the measure policy that
                // reads it.
                contentTracker.value = Unit
                // The hash is taken before the references are declared and compared at the end. A
                // difference schedules onHelpersChanged.
                val helpersHash = constraintScope.e()
                constraintScope.f()
                contentComposer.S(1058433158)
                val refs = constraintScope.j()
                val trackRef = refs.a()
                val progressRef = refs.b()
                val innerModifierCompanion = i_2.a_5
                val trackModifier = SizeKt.h(SizeKt.i(innerModifierCompanion, T0.h_2.q(8f)), 0.0f, 1, null)
                contentComposer.S(34149856)
                var trackConstraintsValue = contentComposer.f()
                val innerEmptyMarker = l_2.a
                if (trackConstraintsValue === innerEmptyMarker.a()) {
                    // Each bar stores its own constraint object. Both link all four edges to the
                    // parent, so the track and the bar overlap exactly.
                    trackConstraintsValue = FillParentConstraintsA
                    contentComposer.I(trackConstraintsValue)
                }
                val trackConstraints = trackConstraintsValue as (W0.e_2) -> Unit
                contentComposer.H()
                val constrainedTrack = constraintScope.h(trackModifier, trackRef, trackConstraints)
                val innerTheme = j0_2.a
                val innerThemeKey = j0_2.b
                val trackColor = ThemeColors.progressTrack(innerTheme.a(contentComposer, innerThemeKey))
                val strokeCap = StrokeCap.a
                // The track is drawn first, so the progress bar is drawn over it.
                M.p0_2.f(0.0f, constrainedTrack, trackColor, 0L, strokeCap.b(), contentComposer, 6, 8)
                contentComposer.S(34162373)
                val targetChanged = contentComposer.g(progress)
                var targetValue = contentComposer.f()
                // A new target is created only when progress changes. The animated value then
                // moves toward it.
                if (targetChanged || targetValue === innerEmptyMarker.a()) {
                    targetValue = x0_2.a(progress)
                    contentComposer.I(targetValue)
                }
                val target = targetValue as l0_2
                contentComposer.H()
                val animatedProgress = s.c_2.d(target.b(), o0_2.a.a(), 0.0f, "", null, contentComposer, 3072, 20)
                val progressModifier = SizeKt.h(SizeKt.i(innerModifierCompanion, T0.h_2.q(12f)), 0.0f, 1, null)
                contentComposer.S(34177824)
                var progressConstraintsValue = contentComposer.f()
                if (progressConstraintsValue === innerEmptyMarker.a()) {
                    progressConstraintsValue = FillParentConstraintsB
                    contentComposer.I(progressConstraintsValue)
                }
                val progressConstraints = progressConstraintsValue as (W0.e_2) -> Unit
                contentComposer.H()
                val constrainedProgress = constraintScope.h(progressModifier, progressRef, progressConstraints)
                M.p0_2.f(
                    (animatedProgress.value as Number).toFloat(), constrainedProgress,
                    innerTheme.a(contentComposer, innerThemeKey).j(), Color.b.e(), strokeCap.b(), contentComposer,
                    3072, 0
                )
                contentComposer.H()
                // The hash differing from the one taken at the start of this pass means the
                // helpers changed.
                if (constraintScope.e() != helpersHash) {
                    S.N_2.h(onHelpersChanged, contentComposer, 6)
                }
                if (o_2.H()) {
                    o_2.P()
                }
            }
        }
        // barsModifier adds a 10 top inset between the row and the bars.
        x_2.a(
            E0.m_2.c(barsModifier, false, semanticsValue as (E0.u_2) -> Unit, 1, null),
            a0.c_2.d(1200550679, true, barsContent, restartComposer, 54),
            constraintPolicy, restartComposer, 48, 0
        )
        // Closes the group opened with key -1003410150, and must stay paired with it.
        restartComposer.H()
        // Closes the outer column.
        restartComposer.P()
        if (o_2.H()) {
            o_2.P()
        }
    }
    val finalModifier = currentModifier
    restartComposer.x()?.a { nextComposer: l_2, _: Int ->
        Loading(progress, finalModifier, nextComposer, G0_2.a(changed or 1), defaults)
    }
}

/**
 * Loads InstallProgressRaw.rocket and renders it across the modifier's bounds.
 */
private fun RocketAnimation(modifier: i_2?, composer: l_2, changed: Int, defaults: Int) {
    var dirty = changed
    val restartComposer = composer.p(-7606848)
    val modifierDefaulted = defaults and 1
    var currentModifier = modifier
    if (modifierDefaulted != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (restartComposer.R(modifier)) 4 else 2) or changed
    }
    if ((dirty and 3) == 2 && restartComposer.u()) {
        restartComposer.B()
    } else {
        if (modifierDefaulted != 0) {
            currentModifier = i_2.a_5
        }
        if (o_2.H()) {
            o_2.Q(
                -7606848, dirty, -1,
                "com.seldara.cosmicrewards.feature.installprogress.RocketAnimation (InstallProgressDialog.kt:201)"
            )
        }
        val compositionResult = W5.o_2.r(
            m_2.a_2.a(m_2.a_2.b(InstallProgressRaw.rocket)), null, null, null, null, null, restartComposer, 0, 62
        )
        val animationModifier = SizeKt.f(currentModifier, 0.0f, 1, null)
        // The value may be null until loading finishes, so the cast allows null.
        e_2.a(
            compositionResult.value as S5.e_2?, animationModifier, false, false, null, 0.0f, Int.MAX_VALUE, false,
            false, false, false, null, false, false, null, null, h_2.a.d(), false, false, null, false, null,
            restartComposer, 1572864, 1572864, 0, 4128700
        )
        if (o_2.H()) {
            o_2.P()
        }
    }
    val finalModifier = currentModifier
    restartComposer.x()?.a { nextComposer: l_2, _: Int ->
        RocketAnimation(finalModifier, nextComposer, G0_2.a(changed or 1), defaults)
    }
}

/**
 * Transparent top bar with a clickable close icon and the title. onCloseClick runs when the icon
 * is clicked.
 */
private fun Toolbar(onCloseClick: () -> Unit, modifier: i_2?, composer: l_2, changed: Int, defaults: Int) {
    var dirty = changed
    val restartComposer = composer.p(290753399)
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (restartComposer.k(onCloseClick)) 4 else 2) or changed
    }
    val modifierDefaulted = defaults and 2
    var currentModifier = modifier
    if (modifierDefaulted != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.R(modifier)) 32 else 16)
    }
    if ((dirty and 0x13) == 18 && restartComposer.u()) {
        restartComposer.B()
    } else {
        if (modifierDefaulted != 0) {
            currentModifier = i_2.a_5
        }
        if (o_2.H()) {
            o_2.Q(
                290753399, dirty, -1,
                "com.seldara.cosmicrewards.feature.installprogress.Toolbar (InstallProgressDialog.kt:172)"
            )
        }
        M.d_2.b(
            currentModifier, Color.b.e(), 0L, T0.h_2.q(0f), null,
            a0.c_2.d(-1826752858, true, object : n_2 {
                fun a(topAppBarScope: RowScope, toolbarComposer: l_2, toolbarChanged: Int) {
                    if ((toolbarChanged and 0x11) == 16 && toolbarComposer.u()) {
                        toolbarComposer.B()
                    } else {
                        if (o_2.H()) {
                            o_2.Q(
                                -1826752858, toolbarChanged, -1,
                                "com.seldara.cosmicrewards.feature.installprogress.Toolbar.<anonymous> (InstallProgressDialog.kt:178)"
                            )
                        }
                        // Padding comes before the click handler, so the 12 side insets fall
                        // outside the clickable area.
                        val iconModifier = ClickableKt.d(
                            PaddingKt.k(i_2.a_5, T0.h_2.q(12f), 0.0f, 2, null), false, null, null, onCloseClick, 7,
                            null
                        )
                        val closeIcon = C0.c_2.c(Drawables.close, toolbarComposer, 0)
                        val theme = j0_2.a
                        val themeKey = j0_2.b
                        f0_2.a(
                            closeIcon, null, iconModifier, theme.a(toolbarComposer, themeKey).i(), toolbarComposer,
                            48, 0
                        )
                        U0_2.b(
                            C0.f_2.b(InstallProgressStrings.title, toolbarComposer, 0), null, 0L, 0L, null, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            S_2.e(
                                theme.c(toolbarComposer, themeKey).h(), theme.a(toolbarComposer, themeKey).i(), 0L,
                                null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L,
                                null, null, null, 0, 0, null, 16777214, null
                            ),
                            toolbarComposer, 0, 0, 65534
                        )
                        if (o_2.H()) {
                            o_2.P()
                        }
                    }
                }

                override fun o(p1: Any?, p2: Any?, p3: Any?): Any? {
                    a(p1 as RowScope, p2 as l_2, (p3 as Number).toInt())
                    return Unit
                }
            }, restartComposer, 54),
            restartComposer, ((dirty shr 3) and 0xe) or 0x30c30, 20
        )
        if (o_2.H()) {
            o_2.P()
        }
    }
    val finalModifier = currentModifier
    restartComposer.x()?.a { nextComposer: l_2, _: Int ->
        Toolbar(onCloseClick, finalModifier, nextComposer, G0_2.a(changed or 1), defaults)
    }
}
