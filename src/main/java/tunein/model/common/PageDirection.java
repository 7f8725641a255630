package tunein.model.common;

/**
 * Which page of a stream to load: Next goes to older items, after the last one listed; Previous
 * to newer items, before the first one listed.
 */
public enum PageDirection {
    Next,
    Previous
}
