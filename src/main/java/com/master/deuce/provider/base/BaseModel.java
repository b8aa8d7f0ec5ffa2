/*
 * Declares no methods; EventModel extends it as a shared row-model type.
 */
package com.master.deuce.provider.base;

public interface BaseModel {
}
