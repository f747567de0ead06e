package campaign.cards

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.c0_2
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import coil.compose.e_2
import app.design.component.CosmicArrowButton
import app.design.component.CosmicCardComponents
import app.design.component.CosmicOvalButton
import app.design.component.GameBoost
import app.design.component.GradientText
import image.Icon
import lambdas.ComposableLambdas
import material.ContentColors
import material.MaterialTheme
import res.PainterResources
import res.ResourceStrings
import resources.ErrorResources
import resources.StringKeys
import runtime.ChangedFlags
import runtime.Composer
import runtime.ComposerKt
import runtime.CompositeKeyHash
import runtime.Updater
import text.TextStyle2
import ui.Alignment
import ui.Modifier
import ui.ModifierFactory
import unit.Dp

public fun campaignInfoCard(
	text: String,
	amount: Int,
	imageUrl: String?,
	modifier: Modifier?,
	showPlayButton: Boolean,
	onClick: (() -> Unit)?,
	composer: Composer?,
	changed: Int,
	defaults: Int
) {
	var modifier = modifier
	var showPlayButton = showPlayButton
	var onClick = onClick
	// Each parameter owns a slot of bits in dirty: text 0x6, amount 0x30, imageUrl 0x180, modifier
	// 0xc00, showPlayButton 0x6000, onClick 0x30000. The lower bit of a slot means "same as last
	// time" and the upper bit means "changed".
	val `$composer` = composer!!.startRestartGroup(881927449)
	var dirty = changed
	// A defaulted parameter gets both bits, so its slot is settled without asking the composer to
	// compare it.
	if ((defaults and 1) != 0) {
		dirty = (dirty or 0x6)
	} else if ((changed and 0x6) == 0) {
		dirty = dirty or (if (`$composer`.changed(text)) 0x4 else 0x2)
	}
	if ((defaults and 2) != 0) {
		dirty = (dirty or 0x30)
	} else if ((changed and 0x30) == 0) {
		dirty = (dirty or (if (`$composer`.changed(amount)) 0x20 else 0x10))
	}
	if ((defaults and 4) != 0) {
		dirty = (dirty or 0x180)
	} else if ((changed and 0x180) == 0) {
		dirty = (dirty or (if (`$composer`.changed(imageUrl)) 0x100 else 0x80))
	}
	if ((defaults and 8) != 0) {
		dirty = (dirty or 0xc00)
	} else if ((changed and 0xc00) == 0) {
		dirty = (dirty or (if (`$composer`.changed(modifier)) 0x800 else 0x400))
	}
	if ((defaults and 16) != 0) {
		dirty = (dirty or 0x6000)
	} else if ((changed and 0x6000) == 0) {
		dirty = (dirty or (if (`$composer`.changed(showPlayButton)) 0x4000 else 0x2000))
	}
	if ((defaults and 32) != 0) {
		dirty = (dirty or 0x30000)
	} else if ((changed and 0x30000) == 0) {
		dirty = (dirty or (if (`$composer`.changedInstance(onClick)) 0x20000 else 0x10000))
	}
	// 74899 masks bit 0 plus the "same" bit of all six slots, and 74898 is every slot reading
	// "same" with bit 0 clear. The body is skipped only when nothing changed, no restart was
	// forced and the composer allows skipping.
	if ((dirty and 74899) != 74898 || !`$composer`.getSkipping()) {
		// Defaults are applied only on the path that runs the body, so a skipped call keeps the
		// previously composed values.
		if ((defaults and 8) != 0) {
			modifier = Modifier.Companion
		}
		if ((defaults and 16) != 0) {
			showPlayButton = false
		}
		if ((defaults and 32) != 0) {
			onClick = null
		}
		if (ComposerKt.isTraceInProgress()) {
			ComposerKt.traceEventStart(
				881927449, dirty, -1, "com.example.app.core.design.designsystem.component.cards.CampaignInfoCard (CampaignInfoRow.kt:110)"
			)
		}
		// These are copied into vals because the card lambda captures them, and modifier,
		// showPlayButton and onClick are reassigned vars.
		val cardShowPlayButton = showPlayButton
		val cardOnClick = onClick
		CosmicCardComponents.CosmicCard(
			modifier, Dp.of(20.0f), 0L, null, null, ComposableLambdas.rememberLambda(246946107, true, { `$composer1`: Composer, cardChanged: Int ->
				if ((cardChanged and 3) == 2 && `$composer1`.getSkipping()) {
					`$composer1`.skipToGroupEnd()
				} else {
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(
							246946107, cardChanged, -1, "com.example.app.core.design.designsystem.component.cards.CampaignInfoCard.<anonymous> (CampaignInfoRow.kt:115)"
						)
					}
					val companion = Modifier.Companion
					val f = 12.0f
					val paddedModifier = PaddingKt.l(
						companion, Dp.of(f), Dp.of(f), Dp.of(24.0f), Dp.of(f)
					)
					val textColor = MaterialTheme.INSTANCE.colorScheme(`$composer1`, MaterialTheme.stable).textColor()
					// isLocked is passed as false and also flagged defaulted (64), so the card
					// never shows the locked state.
					campaignInfoRow(
						text = text, amount = amount, imageUrl = imageUrl, modifier = paddedModifier, color = textColor, showPlayButton = cardShowPlayButton, isLocked = false, onClick = cardOnClick, composer = `$composer1`, changed = 0, defaults = 64
					)
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventEnd()
					}
				}
			}, `$composer`, 54), `$composer`, dirty shr 9 and 0xe or 0x30030, 0x1c
		)
		if (ComposerKt.isTraceInProgress()) {
			ComposerKt.traceEventEnd()
		}
	} else {
		`$composer`.skipToGroupEnd()
	}
	val endRestartGroup = `$composer`.endRestartGroup()
	if (endRestartGroup != null) {
		// The restart lambda reuses the resolved values. changed or 0x1 forces the body to run
		// again instead of skipping.
		val restartModifier = modifier
		val restartShowPlayButton = showPlayButton
		val restartOnClick = onClick
		endRestartGroup.updateScope { scopeComposer, _ ->
			campaignInfoCard(
				text = text, amount = amount, imageUrl = imageUrl, modifier = restartModifier, showPlayButton = restartShowPlayButton, onClick = restartOnClick, composer = scopeComposer, changed = ChangedFlags.update(changed or 0x1), defaults = defaults
			)
		}
	}
}

public fun campaignInfoRow(
	text: String,
	amount: Int,
	imageUrl: String?,
	modifier: Modifier?,
	color: Long,
	showPlayButton: Boolean,
	isLocked: Boolean,
	onClick: (() -> Unit)?,
	composer: Composer?,
	changed: Int,
	defaults: Int
) {
	var modifier = modifier
	var color = color
	var showPlayButton = showPlayButton
	var isLocked = isLocked
	var onClick = onClick
	// The slots are as in campaignInfoCard with three more: color 0xe000, showPlayButton 0x30000,
	// isLocked 0x180000 and onClick 0xc00000.
	val `$composer` = composer!!.startRestartGroup(-1448786854)
	var dirty = changed
	if ((defaults and 1) != 0) {
		dirty = (dirty or 0x6)
	} else if ((changed and 0x6) == 0) {
		dirty = dirty or (if (`$composer`.changed(text)) 0x4 else 0x2)
	}
	if ((defaults and 2) != 0) {
		dirty = (dirty or 0x30)
	} else if ((changed and 0x30) == 0) {
		dirty = (dirty or (if (`$composer`.changed(amount)) 0x20 else 0x10))
	}
	if ((defaults and 4) != 0) {
		dirty = (dirty or 0x180)
	} else if ((changed and 0x180) == 0) {
		dirty = (dirty or (if (`$composer`.changed(imageUrl)) 0x100 else 0x80))
	}
	if ((defaults and 8) != 0) {
		dirty = (dirty or 0xc00)
	} else if ((changed and 0xc00) == 0) {
		dirty = (dirty or (if (`$composer`.changed(modifier)) 0x800 else 0x400))
	}
	if ((changed and 0x6000) == 0) {
		// Color is compared only when the caller supplied it. A defaulted color is read from the
		// theme further down.
		dirty = (dirty or (if ((defaults and 16) == 0 && `$composer`.changed(color)) 0x4000 else 0x2000))
	}
	if ((defaults and 32) != 0) {
		dirty = (dirty or 0x30000)
	} else if ((changed and 0x30000) == 0) {
		dirty = (dirty or (if (`$composer`.changed(showPlayButton)) 0x20000 else 0x10000))
	}
	if ((defaults and 64) != 0) {
		dirty = (dirty or 0x180000)
	} else if ((changed and 0x180000) == 0) {
		dirty = (dirty or (if (`$composer`.changed(isLocked)) 0x100000 else 0x80000))
	}
	if ((defaults and 128) != 0) {
		dirty = (dirty or 0xc00000)
	} else if ((changed and 0xc00000) == 0) {
		dirty = (dirty or (if (`$composer`.changedInstance(onClick)) 0x800000 else 0x400000))
	}
	// 4793491 covers bit 0 plus the "same" bit of all eight slots, and the body is skipped only if
	// every slot reads "same".
	if ((dirty and 4793491) != 4793490 || !`$composer`.getSkipping()) {
		`$composer`.startDefaults()
		// On a forced restart (bit 0 of changed set) defaults that were already resolved are kept
		// unless the composer reports them invalid.
		if ((changed and 0x1) == 0 || `$composer`.getDefaultsInvalid()) {
			if ((defaults and 8) != 0) {
				modifier = Modifier.Companion
			}
			if ((defaults and 16) != 0) {
				color = MaterialTheme.INSTANCE.colorScheme(`$composer`, MaterialTheme.stable).textColor()
				// The theme color can differ between compositions, so its slot is cleared to
				// "uncertain" rather than left marked static.
				dirty = dirty and 0xe000.inv()
			}
			if ((defaults and 32) != 0) {
				showPlayButton = false
			}
			if ((defaults and 64) != 0) {
				isLocked = false
			}
			if ((defaults and 128) != 0) {
				onClick = null
			}
		} else {
			`$composer`.skipToGroupEnd()
			if ((defaults and 16) != 0) {
				dirty = dirty and 0xe000.inv()
			}
		}
		`$composer`.endDefaults()
		if (ComposerKt.isTraceInProgress()) {
			ComposerKt.traceEventStart(
				-1448786854, dirty, -1, "com.example.app.core.design.designsystem.component.cards.CampaignInfoRow (CampaignInfoRow.kt:46)"
			)
		}
		// Row node holding the image, the text column and the trailing button
		val alignment = Alignment.Companion
		val arrangement = Arrangement.INSTANCE
		val rowMeasurePolicy = RowKt.b(arrangement.f(), alignment.centerVertically(), `$composer`, 48)
		val rowKeyHash = CompositeKeyHash.current(`$composer`, 0)
		val local = `$composer`.getCurrentCompositionLocalMap()
		val materialized = ModifierFactory.materialize(`$composer`, modifier)
		val node = ComposeUiNode.Companion
		val rowFactory = node.getConstructor()
		if (`$composer`.getApplier() == null) {
			CompositeKeyHash.invalidApplier()
		}
		`$composer`.startReusableNode()
		if (`$composer`.getInserting()) {
			`$composer`.createNode(rowFactory)
		} else {
			`$composer`.useNode()
		}
		val rowUpdater = Updater.of(`$composer`)
		Updater.set(rowUpdater, rowMeasurePolicy, node.getSetMeasurePolicy())
		Updater.set(rowUpdater, local, node.getSetResolvedCompositionLocals())
		val setRowKeyHash = node.getSetCompositeKeyHash()
		// The key hash is pushed to the node only on insertion or when it differs from the
		// remembered one, which avoids redundant node updates.
		if (rowUpdater.getInserting() || rowUpdater.rememberedValue() != rowKeyHash) {
			rowUpdater.updateRememberedValue(rowKeyHash)
			rowUpdater.apply(rowKeyHash, setRowKeyHash)
		}
		Updater.set(rowUpdater, materialized, node.getSetModifier())
		val rowScope = RowScopeInstance.INSTANCE
		if (isLocked) {
			// Each branch has its own replace-group key, so switching isLocked discards the other
			// branch's slot state instead of reusing it.
			`$composer`.startReplaceGroup(1571143761)
			val lockedModifier = SizeKt.s(Modifier.Companion, Dp.of(48.0f), Dp.of(48.0f))
			// The lock icon is drawn at 0.25 alpha, matching the dimmed title and arrow button.
			Icon(
				PainterResources.painterResource(ErrorResources.lockedImage, `$composer`, 0), null, lockedModifier, null, null, 0.25f, null, `$composer`, 197040, 88
			)
			`$composer`.endReplaceGroup()
		} else {
			`$composer`.startReplaceGroup(1571398581)
			e_2.b(
				imageUrl, null, BackgroundKt.d(
					ClipKt.a(
						SizeKt.s(Modifier.Companion, Dp.of(48.0f), Dp.of(48.0f)), MaterialTheme.INSTANCE.shapes(`$composer`, MaterialTheme.stable).imageShape()
					), Color.Companion.c(), null, 0x2, null
				), null, null, null, null, 0.0f, null, 0, false, null, `$composer`, dirty shr 0x6 and 0xe or 0x30, 0, 0xff8
			)
			`$composer`.endReplaceGroup()
		}
		// Column node with the title and the boost label
		val companion = Modifier.Companion
		val columnModifier = PaddingKt.m(
			c0_2.b(rowScope, companion, 1.0f, false, 0x2, null), Dp.of(12.0f), 0.0f, Dp.of(10.0f), 0.0f, 0xa, null
		)
		val columnMeasurePolicy = ColumnKt.a(arrangement.g(), alignment.start(), `$composer`, 0x0)
		val columnKeyHash = CompositeKeyHash.current(`$composer`, 0)
		val local1 = `$composer`.getCurrentCompositionLocalMap()
		val materialized1 = ModifierFactory.materialize(`$composer`, columnModifier)
		val columnFactory = node.getConstructor()
		if (`$composer`.getApplier() == null) {
			CompositeKeyHash.invalidApplier()
		}
		`$composer`.startReusableNode()
		if (`$composer`.getInserting()) {
			`$composer`.createNode(columnFactory)
		} else {
			`$composer`.useNode()
		}
		val columnUpdater = Updater.of(`$composer`)
		Updater.set(columnUpdater, columnMeasurePolicy, node.getSetMeasurePolicy())
		Updater.set(columnUpdater, local1, node.getSetResolvedCompositionLocals())
		val setColumnKeyHash = node.getSetCompositeKeyHash()
		if (columnUpdater.getInserting() || columnUpdater.rememberedValue() != columnKeyHash) {
			columnUpdater.updateRememberedValue(columnKeyHash)
			columnUpdater.apply(columnKeyHash, setColumnKeyHash)
		}
		Updater.set(columnUpdater, materialized1, node.getSetModifier())
		GradientText(
			text, SizeKt.h(companion, 0.0f, 0x1, null), 0.0f, color, TextStyle2.copy(
				MaterialTheme.INSTANCE.typography(`$composer`, MaterialTheme.stable).bodyStyle(),
				Color.l(ContentColors.contentColorFor(color, `$composer`, dirty shr 0xc and 0xe), if (isLocked) 0.25f else 1.0f, 0.0f, 0.0f, 0.0f, 0xe, null),
				0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null
			), `$composer`, (dirty and 0xe) or 0x30 or (dirty shr 0x3 and 0x1c00), 0x4
		)
		GameBoost(
			ResourceStrings.stringResource(StringKeys.boostLabel, `$composer`, 0x0), amount, null, 0.0f, `$composer`, dirty and 0x70, 0xc
		)
		// This closes the column node. The trailing button is emitted as the row's last child
		// before the row is closed.
		`$composer`.endNode()
		if (showPlayButton) {
			`$composer`.startReplaceGroup(1572410886)
			// onClick is used only by the arrow-button branch. The play button is emitted without
			// a click handler.
			playButton(null, `$composer`, 0x0, 0x1)
			`$composer`.endReplaceGroup()
		} else {
			`$composer`.startReplaceGroup(1572457014)
			`$composer`.startReplaceGroup(327821458)
			// The remembered click handler is rebuilt when onClick changes
			val invalid = (dirty and 0x1c00000) == 0x800000
			var rememberedValue = `$composer`.rememberedValue()
			if (invalid || rememberedValue === Composer.Companion.empty()) {
				val clickHandler = onClick
				// The wrapper tolerates a null onClick, so a click then does nothing.
				rememberedValue = {
					if (clickHandler != null) {
						clickHandler.invoke()
					}
				}
				`$composer`.updateRememberedValue(rememberedValue)
			}
			val clickAction = rememberedValue as () -> Unit
			`$composer`.endReplaceGroup()
			CosmicArrowButton(
				ClickableKt.d(companion, false, null, null, clickAction, 0x7, null), if (isLocked) 0.25f else 1.0f, `$composer`, 0x0, 0x0
			)
			`$composer`.endReplaceGroup()
		}
		`$composer`.endNode()
		if (ComposerKt.isTraceInProgress()) {
			ComposerKt.traceEventEnd()
		}
	} else {
		`$composer`.skipToGroupEnd()
	}
	val endRestartGroup = `$composer`.endRestartGroup()
	if (endRestartGroup != null) {
		val restartModifier = modifier
		val restartColor = color
		val restartShowPlayButton = showPlayButton
		val restartIsLocked = isLocked
		val restartOnClick = onClick
		endRestartGroup.updateScope { scopeComposer, _ ->
			campaignInfoRow(
				text = text, amount = amount, imageUrl = imageUrl, modifier = restartModifier, color = restartColor, showPlayButton = restartShowPlayButton, isLocked = restartIsLocked, onClick = restartOnClick, composer = scopeComposer, changed = ChangedFlags.update(changed or 0x1), defaults = defaults
			)
		}
	}
}

public fun playButton(
	modifier: Modifier?,
	composer: Composer?,
	changed: Int,
	defaults: Int
) {
	var modifier = modifier
	val `$composer` = composer!!.startRestartGroup(-782796746)
	var dirty = changed
	if ((defaults and 1) != 0) {
		dirty = (dirty or 0x6)
	} else if ((changed and 0x6) == 0) {
		dirty = dirty or (if (`$composer`.changed(modifier)) 0x4 else 0x2)
	}
	// The body is skipped only when the modifier slot reads "same" and no restart was forced.
	if ((dirty and 3) != 2 || !`$composer`.getSkipping()) {
		if ((defaults and 1) != 0) {
			modifier = Modifier.Companion
		}
		if (ComposerKt.isTraceInProgress()) {
			ComposerKt.traceEventStart(
				-782796746, dirty, -1, "com.example.app.core.design.designsystem.component.cards.PlayButton (CampaignInfoRow.kt:128)"
			)
		}
		CosmicOvalButton(modifier, 0L, CampaignInfoRowSingletons.INSTANCE.buttonContent(), `$composer`, (dirty and 0xe) or 0x180, 0x2)
		if (ComposerKt.isTraceInProgress()) {
			ComposerKt.traceEventEnd()
		}
	} else {
		`$composer`.skipToGroupEnd()
	}
	val endRestartGroup = `$composer`.endRestartGroup()
	if (endRestartGroup != null) {
		val restartModifier = modifier
		endRestartGroup.updateScope { scopeComposer, _ ->
			playButton(
				modifier = restartModifier, composer = scopeComposer, changed = ChangedFlags.update(changed or 0x1), defaults = defaults
			)
		}
	}
}
