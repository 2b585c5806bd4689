package com.talrotia.bhardwaj.customcomponent;

import java.util.regex.Pattern;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Text field that takes at most {@code limit} characters from the user. Subclasses also restrict
 * which characters the user may enter. Text set by the program through setText is not filtered,
 * so markers such as "MIN" or "pin" can still be shown.
 */
public class CustomTextField extends JTextField {

    /**
     * False only while setText runs.
     */
    private boolean filtering = true;

    public CustomTextField(int limit, int columns) {
        this(".*", limit, columns);
    }

    protected CustomTextField(String regex, int limit, int columns) {
        super(columns);
        Pattern pattern = Pattern.compile(regex);
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
                    throws BadLocationException {
                // Inserts go through replace with length 0, so both checks apply.
                replace(fb, offset, 0, text, attr);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                    throws BadLocationException {
                // The edit is applied whole or dropped whole, judged on the text it would leave.
                String current = fb.getDocument().getText(0, fb.getDocument().getLength());
                // Example: "12" with "3" inserted at offset 1 gives "132", and that whole text is
                // checked.
                String result = current.substring(0, offset) + (text == null ? "" : text)
                        + current.substring(offset + length);
                // A paste over the limit is refused whole, not cut short.
                if (!filtering || (result.length() <= limit && pattern.matcher(result).matches())) {
                    super.replace(fb, offset, length, text, attrs);
                }
            }
        });
    }

    @Override
    public void setText(String text) {
        // The finally restores filtering even if setText throws.
        filtering = false;
        try {
            super.setText(text);
        } finally {
            filtering = true;
        }
    }
}
