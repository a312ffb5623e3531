package utils;

/**
 * Search scoring: how well a set of texts matches the words typed.
 */
public class ScoreUtils {
    /**
     * Each typed word scores 2 for a text that starts with it and 1 for a text that only contains
     * it, case-insensitive; null texts and words score nothing.
     */
    public static double computeScore(String[] words, String... texts) {
        double score = 0d;
        if (words == null || texts == null) return score;
        for (String word : words) {
            if (word == null || word.isEmpty()) continue;
            String w = word.toLowerCase();
            for (String text : texts) {
                if (text == null) continue;
                String t = text.toLowerCase();
                if (t.startsWith(w)) score += 2;
                else if (t.contains(w)) score += 1;
            }
        }
        return score;
    }
}
