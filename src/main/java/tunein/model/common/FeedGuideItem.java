package tunein.model.common;

/**
 * A guide item as a general feed (tunein.model.feed.Feed) lists it.
 */
public class FeedGuideItem extends GuideItem {
}
