package com.talrotia.bhardwaj.customcomponent;

/**
 * Text field where the user may type letters, digits and spaces, at most {@code limit} characters;
 * {@code limit} is also its column count.
 */
public class CustomAlphaNumericTextField extends CustomTextField {

    public CustomAlphaNumericTextField(int limit) {
        // Empty text matches, so the user can clear the field.
        super("[a-zA-Z0-9 ]*", limit, limit);
    }
}
