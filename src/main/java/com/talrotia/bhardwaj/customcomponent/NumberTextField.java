package com.talrotia.bhardwaj.customcomponent;

/**
 * Text field where the user may type digits only, at most {@code limit} of them; {@code limit} is
 * also its column count.
 */
public class NumberTextField extends CustomTextField {

    public NumberTextField(int limit) {
        // Empty text matches, so the field can be cleared.
        super("\\d*", limit, limit);
    }
}
