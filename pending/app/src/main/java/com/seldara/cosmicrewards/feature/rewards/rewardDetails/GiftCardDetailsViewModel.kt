/*
 * Backs a gift card details screen. Its navigation arguments decide, once at construction, whether
 * it loads a past redemption or a catalog item, and Retry repeats that same choice. Redeeming
 * checks the user's points against the cost, then fetches a token and sends the redemption. On
 * success it also stores a redeemed flag in preferences. Results go into the screen state through
 * updateState copies, and failures go out as one-off effects.
 */
package com.seldara.cosmicrewards.feature.rewards.rewardDetails

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import d6.ProfileRepository
import d8.Profile
import h7.RewardRepository
import j6.Result
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import m8.BaseViewModel
import p6.UserPreferences
import s9.ErrorType
import u9.GiftCardDetailsState
import z8.DispatcherProvider

internal class GiftCardDetailsViewModel(
    savedStateHandler: SavedStateHandle,
    private val app: Application,
    private val rewardRepository: RewardRepository,
    private val dispatcherProvider: DispatcherProvider,
    profileRepository: ProfileRepository
) : BaseViewModel<GiftCardDetailsState, GiftCardEvent, GiftCardEffect>(savedStateHandler) {

  /**
   * Shared eagerly so a profile is already cached when redeemReward reads value without
   * suspending. Until the first emission the value is null, and the points check then counts the
   * user as having 0 points.
   */
  private val profileState: StateFlow<Profile?> =
      profileRepository.getProfile().stateIn(viewModelScope, SharingStarted.Eagerly, null)

  private val rewardId = getArgument<Int>("rewardId")
  private val catalogId = getArgument<Int>("catalogId")
  /**
   * A missing argument means false, so the screen falls back to catalog mode.
   */
  private val giftCardRedeemed = getArgument<Boolean>("isGiftCardRedeemed") ?: false
  private val redemptionId = getArgument<String>("redemptionId")

  init {
    when {
      // The redemption branch wins over the catalog branch. If redemptionId is null here, let does
      // nothing: no load starts and no error effect is sent, so the state keeps its initial
      // isLoading value.
      giftCardRedeemed -> redemptionId?.let { loadRedemption(it) }
      rewardId != null && catalogId != null -> loadCatalogItem(rewardId, catalogId)
      else -> emitEffect(GiftCardEffect.ShowError(ErrorType.GENERIC))
    }
  }

  private fun loadCatalogItem(rewardId: Int, catalogId: Int) {
    updateState { it.copy(isLoading = true) }
    viewModelScope.launch {
      val result = rewardRepository.getCatalog(catalogId.toString())
      when (result) {
        is Result.Success -> {
          val catalogItemObj = result.data.catalog
          // When no item in the catalog matches rewardId, the item fields below fall back to 0 or
          // empty strings, while catalog-level fields are still filled. For example, an item value
          // of 25 gives a price of "25 USD".
          val rewardItemObj = catalogItemObj.items.find { it.id == rewardId }
          val item =
              GiftCardDetail.Item(
                  rewardId = catalogItemObj.id,
                  itemId = rewardItemObj?.id ?: 0,
                  productName = catalogItemObj.name,
                  price = rewardItemObj?.let { "${it.value} USD" } ?: "",
                  description = rewardItemObj?.description ?: "",
                  pointsCost = rewardItemObj?.pointsCost ?: 0L,
                  categoryDescription = catalogItemObj.description,
                  heroImageURL = catalogItemObj.images["1200w-326ppi"] as String? ?: "",
                  logoURL = catalogItemObj.logoUrl)
          updateState { it.copy(detail = item, isLoading = false) }
        }
        is Result.Failure -> {
          updateState { it.copy(isLoading = false) }
          emitEffect(GiftCardEffect.ShowError(ErrorType.GENERIC))
        }
      }
    }
  }

  private fun redeemReward(catalogId: Int, cost: Long) {
    // Example: 500 points against a cost of 1000 closes the dialog, emits NotEnoughPoints and
    // makes no network call.
    if ((profileState.value?.points ?: 0L) < cost) {
      updateState { it.copy(showRedeemDialog = false) }
      emitEffect(GiftCardEffect.NotEnoughPoints(ErrorType.INSUFFICIENT_POINTS))
      return
    }
    viewModelScope.launch {
      updateState { it.copy(isLoading = true) }
      // A token is requested before each redemption.
      when (val tokenResult = rewardRepository.getToken()) {
        is Result.Success -> {
          // The redemption runs only after getToken succeeds, and it sends that token's data.
          val result = rewardRepository.redeem(catalogId, tokenResult.data)
          when (result) {
            is Result.Success -> {
              updateState { it.copy(isLoading = false, isRedeemed = true) }
              // The preference write goes to a separate coroutine on the IO dispatcher, so it does
              // not hold up the state update above it.
              viewModelScope.launch(dispatcherProvider.io()) {
                UserPreferences.setGiftCardRedeemed(app, true)
              }
            }
            is Result.Failure -> {
              updateState { it.copy(isLoading = false, showRedeemDialog = false) }
              // Both failure paths send the same effect with catalogId and cost, so the UI can
              // send Redeem again with the same values.
              emitEffect(GiftCardEffect.RedeemFailed(catalogId, cost, ErrorType.GENERIC))
            }
          }
        }
        is Result.Failure -> {
          updateState { it.copy(isLoading = false, showRedeemDialog = false) }
          emitEffect(GiftCardEffect.RedeemFailed(catalogId, cost, ErrorType.GENERIC))
        }
      }
    }
  }

  private fun loadRedemption(redemptionId: String) {
    updateState { it.copy(isLoading = true) }
    viewModelScope.launch {
      when (val result = rewardRepository.getRedemption(redemptionId)) {
        is Result.Success -> {
          val redemptionObj = result.data
          val redemption =
              GiftCardDetail.Redemption(
                  providerTransactionId = redemptionObj.providerTransactionId,
                  giftCardCode = redemptionObj.giftCardCode,
                  giftCardPin = redemptionObj.giftCardPin,
                  price = redemptionObj.amount.toString(),
                  balanceId = redemptionObj.amount,
                  category = redemptionObj.category,
                  categoryId = redemptionObj.categoryId,
                  providerId = redemptionObj.providerId,
                  name = redemptionObj.name)
          updateState { it.copy(detail = redemption, isLoading = false) }
        }
        is Result.Failure -> {
          updateState { it.copy(isLoading = false) }
          emitEffect(GiftCardEffect.ShowError(ErrorType.GENERIC))
        }
      }
    }
  }

  fun onEvent(event: GiftCardEvent) {
    when (event) {
      is GiftCardEvent.Redeem -> redeemReward(event.catalogId, event.cost)
      is GiftCardEvent.ShowRedeemDialog -> updateState { it.copy(showRedeemDialog = event.visible) }
      // Makes the same choice as init but has no else branch, so without usable arguments Retry
      // does nothing and shows no error.
      GiftCardEvent.Retry -> {
        if (giftCardRedeemed && redemptionId != null) {
          loadRedemption(redemptionId)
        } else if (rewardId != null && catalogId != null) {
          loadCatalogItem(rewardId, catalogId)
        }
      }
      GiftCardEvent.Refresh -> refresh()
    }
  }

  /**
   * Starts in loading, so the screen shows progress before either loader runs.
   */
  override fun initialState(): GiftCardDetailsState = GiftCardDetailsState(isLoading = true)

  companion object
}
