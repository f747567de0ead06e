package app.database;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import entity.SuppressedCampaignEntity;

/**
 * Rows hold one bundle_id each. observeAll emits the whole list again after every table change.
 */
public interface SuppressedCampaignDao {
    Object clearAll(Continuation<? super Unit> continuation);

    Object getAll(Continuation<? super List<SuppressedCampaignEntity>> continuation);

    Object insertAll(List<SuppressedCampaignEntity> list, Continuation<? super Unit> continuation);

    Flow<List<SuppressedCampaignEntity>> observeAll();
}
