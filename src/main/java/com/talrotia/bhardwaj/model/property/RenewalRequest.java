/*
 * Immutable renewal request. All seven components are Strings, so numeric-looking values such as
 * amount and noOfDays need parsing by callers.
 */
package com.talrotia.bhardwaj.model.property;

public record RenewalRequest(
        String transactionId,
        String clientId,
        String email,
        String noOfDays,
        String remainingDays,
        String effectiveTill,
        String amount
) {
}
