package com.obvenia.utilities;

/**
 * Text layout for the customer pole display.
 */
public class StringFormatter {

    private StringFormatter() {
    }

    /**
     * Breaks the message into lines of the display width at word boundaries (a longer word is cut)
     * and centres each line in that width, so that the display shows whole words on each of its
     * lines. For width 20, "Welcome to Main Street Store !!" gives "  Welcome to Main   " followed
     * by "  Street Store !!   ".
     */
    public static String getFormattedStringForWelcomeMessage(String message, int width) {
        StringBuilder result = new StringBuilder();
        StringBuilder line = new StringBuilder();
        for (String word : message.trim().split("\\s+")) {
            while (word.length() > width) {
                if (line.length() > 0) {
                    result.append(centre(line.toString(), width));
                    line.setLength(0);
                }
                result.append(word, 0, width);
                word = word.substring(width);
            }
            if (line.length() > 0 && line.length() + 1 + word.length() > width) {
                result.append(centre(line.toString(), width));
                line.setLength(0);
            }
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(word);
        }
        if (line.length() > 0) {
            result.append(centre(line.toString(), width));
        }
        return result.toString();
    }

    private static String centre(String text, int width) {
        int left = (width - text.length()) / 2;
        StringBuilder padded = new StringBuilder();
        for (int i = 0; i < left; i++) {
            padded.append(' ');
        }
        padded.append(text);
        while (padded.length() < width) {
            padded.append(' ');
        }
        return padded.toString();
    }
}
