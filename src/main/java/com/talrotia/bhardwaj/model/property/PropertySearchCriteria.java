/*
 * Immutable search request. Three convenience constructors each fill one search style and leave
 * the other components null: address, numeric from-to range, or free text.
 */
package com.talrotia.bhardwaj.model.property;

public record PropertySearchCriteria(
        String searchBy,
        Address address,
        Integer from,
        Integer to,
        String freeText
)
{
    /**
     * Passing a literal null as the second argument is ambiguous between this constructor and the
     * String one below, so it does not compile without a cast.
     */
    public PropertySearchCriteria(String searchBy, Address address) {
        this(searchBy, address, null, null, null);
    }


    /**
     * The range bounds are boxed, so either end may be null.
     */
    public PropertySearchCriteria(String searchBy, Integer from, Integer to) {
        this(searchBy, null, from, to, null);
    }
    public PropertySearchCriteria(String searchBy, String freeText) {
        this(searchBy, null, null, null, freeText);
    }

}
