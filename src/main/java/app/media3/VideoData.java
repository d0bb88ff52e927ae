package app.media3;

/**
 * Video handed to a device data channel's sendVideo, the video counterpart of FrameBuffer. No
 * channel sends video yet, so it carries nothing.
 */
public class VideoData {
}
