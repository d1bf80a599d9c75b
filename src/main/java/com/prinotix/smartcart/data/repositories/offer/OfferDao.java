/*
 * Offer data-access contract that declares no query or write methods.
 */
package com.prinotix.smartcart.data.repositories.offer;

public interface OfferDao {
}
