/*
 * Spells a long in words using Indian grouping. words peels off crore (10,000,000), lakh
 * (100,000), thousand and hundred by recursive division and remainder, then names the last two
 * digits from the two tables. The public method handles zero and the sign, and squeezes out the
 * spaces that empty parts leave.
 */
package com.talrotia.bhardwaj.utility;

/**
 * Writes a number in words in the Indian numbering system (thousand, lakh, crore).
 */
public class NumberToWordsConverter {

    private static final String[] UNITS = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight",
            "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen",
            "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy",
            "Eighty", "Ninety"};

    private NumberToWordsConverter() {
    }

    public static String convertToIndianWords(long number) {
        if (number == 0) {
            return "Zero";
        }
        if (number < 0) {
            return "Minus " + convertToIndianWords(-number);
        }
        // Empty remainders leave extra spaces. For example, 100000 gives "One Lakh " plus words(0)
        // = "", and trimming turns that into "One Lakh".
        return words(number).replaceAll("\\s+", " ").trim();
    }

    private static String words(long number) {
        if (number >= 10000000) {
            // The crore count is not capped, so it is spelled recursively too. For example,
            // 1,230,000,000 gives words(123) = "One Hundred Twenty Three" followed by " Crore ".
            return words(number / 10000000) + " Crore " + words(number % 10000000);
        }
        if (number >= 100000) {
            return words(number / 100000) + " Lakh " + words(number % 100000);
        }
        if (number >= 1000) {
            return words(number / 1000) + " Thousand " + words(number % 1000);
        }
        if (number >= 100) {
            return words(number / 100) + " Hundred " + words(number % 100);
        }
        if (number >= 20) {
            // For example, 45 gives TENS[4] "Forty" plus UNITS[5] "Five". 40 gives "Forty " with a
            // trailing space from the empty UNITS[0], which the caller trims.
            return TENS[(int) (number / 10)] + " " + UNITS[(int) (number % 10)];
        }
        return UNITS[(int) number];
    }
}
