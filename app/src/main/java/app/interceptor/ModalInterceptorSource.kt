/*
 * A contract for the modal stream and its answers: observers collect the current modal, and the
 * shell reports confirm, dismiss or handled through the suspend calls.
 */
package app.interceptor

import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.RequestCode
import kotlinx.coroutines.flow.Flow
import app.earning.ApiError

/**
 * The interceptor modals stored by the global error handling, as the shell shows and answers them.
 */
interface ModalInterceptorSource {
    fun observeModals(): Flow<ApiError?>

    suspend fun onModalConfirmed(requestCode: RequestCode)

    suspend fun onModalDismissed(requestCode: RequestCode)

    suspend fun onModalHandled()
}
