package lib.base.app.media.core.home.manager;

/**
 * Manager of the media home page that the media list adapters belong to.
 */
public class MediaManager {
}
