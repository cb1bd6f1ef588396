package mobi.alriro.lib.rate;

/**
 * What the rate prompt's Feedback button starts.
 */
public interface Feedback {
    void startFeedback();
}
