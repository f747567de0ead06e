/*
 * Exposes stored error payloads as a stream of domain errors, and clears them once the user
 * confirms or dismisses the modal. Reads go through the DAO with conflation, so a slow collector
 * only sees the latest value. ModalFlow maps each DTO to its domain model, and a 401 code clears
 * the session's access token as it passes. storeModal writes and onModalHandled clears, both on
 * the IO dispatcher.
 */
package app.interceptor

import app.database.ProfileDao
import app.earning.ApiError
import app.earnings.entity.ApiErrorDto
import app.session.SessionManager
import app.util.DispatcherProvider
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.RequestCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

/**
 * Data layer for stored interceptor modal payloads.
 */
class InterceptorModalRepository(
    interceptorModalDao: ProfileDao,
    userSession: SessionManager,
    dispatchers: DispatcherProvider,
) : ModalInterceptorSource {
    private val dao = interceptorModalDao
    private val userSession = userSession
    private val dispatchers = dispatchers

    override fun observeModals(): Flow<ApiError?> {
        // flowOn(io) placed before conflate keeps the DAO query on IO. The final flowOn(main)
        // makes the mapping and the 401 check run on main.
        return ModalFlow(dao.getAllProfiles().flowOn(dispatchers.io).conflate())
            .onEach { e ->
                // An unauthorized error drops the stored access token.
                if ((e as? ApiError)?.code == 401) {
                    this.userSession.clearAccessToken()
                }
            }
            .flowOn(dispatchers.main)
    }

    /**
     * Keeps the modal for an error's ref code; a newer one replaces it.
     */
    suspend fun storeModal(refCode: Int) {
        withContext(dispatchers.io) {
            dao.insert(ApiErrorDto(refCode = refCode))
        }
    }

    /**
     * Confirm and dismiss are handled alike: the request code is ignored and every stored payload
     * is cleared.
     */
    override suspend fun onModalConfirmed(requestCode: RequestCode) = onModalHandled()

    override suspend fun onModalDismissed(requestCode: RequestCode) = onModalHandled()

    override suspend fun onModalHandled() {
        withContext(dispatchers.io) {
            dao.clear()
        }
    }

    /**
     * Maps each DTO emitted by the upstream flow to its domain model.
     */
    private class ModalFlow(
        private val upstream: Flow<ApiErrorDto?>,
    ) : Flow<ApiError?> {
        override suspend fun collect(collector: FlowCollector<ApiError?>) {
            upstream.collect(ModalCollector(collector))
        }

        private class ModalCollector(
            private val collector: FlowCollector<ApiError?>,
        ) : FlowCollector<ApiErrorDto?> {
            /**
             * A null DTO is passed on as null rather than being dropped.
             */
            override suspend fun emit(value: ApiErrorDto?) {
                collector.emit(value?.toApiError())
            }
        }
    }
}
