/*
 * Immutable postal address split into street, locality, city and pin text.
 */
package com.talrotia.bhardwaj.model.property;

public record Address(
              String address,
              String location,
              String city,
              String pin
){}
