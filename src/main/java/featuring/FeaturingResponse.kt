package featuring

/**
 * Body of the featuring call; nothing in the app builds one yet.
 */
class FeaturingResponse
