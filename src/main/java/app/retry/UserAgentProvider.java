package app.retry;

/**
 * With a single abstract method, this can be implemented with a lambda.
 */
public interface UserAgentProvider {

    /**
     * Returns the User-Agent string.
     */
    String getUserAgent();
}
