package app.database;

import app.earnings.entity.ApiErrorDto;

import bf.Flow;

import kotlin.coroutines.Continuation;

public interface ProfileDao
{
	Object insert(ApiErrorDto apiErrorDto, Continuation continuation);

	Object clear(Continuation continuation);

	/**
	 * Reads come back as a Flow. Insert takes an ApiErrorDto.
	 */
	public Flow getAllProfiles();
}
