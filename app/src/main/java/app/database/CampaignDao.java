package app.database;

import java.util.List;

import kotlin.coroutines.Continuation;

// Interface for accessing campaigns.
public interface CampaignDao
{
	/**
	 * Stores every campaign in the list in one call.
	 */
	Object insertAll(List list, Continuation continuation);

	/**
	 * Removes all stored campaigns.
	 */
	Object deleteAll(Continuation continuation);

	// Gets campaign by bundle id and campaign id.
	public Object getCampaign(String bundleId, String campaignId, Continuation continuation);
}
