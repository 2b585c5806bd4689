/*
 * Plain immutable triple of a name, an event name and a contact number.
 */
package com.talrotia.bhardwaj.model.contact;

public record ContactEvents(String name, String eventName, String contactNumber) {

}
