package com.talrotia.bhardwaj.customcomponent;

/**
 * Text field where the user may type digits with at most one decimal point, at most {@code limit}
 * characters; {@code limit} is also its column count.
 */
public class DecimalTextField extends CustomTextField {

    public DecimalTextField(int limit) {
        // "", "." and "5." also match, so partial numbers can be typed.
        super("\\d*\\.?\\d*", limit, limit);
    }
}
