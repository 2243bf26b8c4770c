package albevel;

/**
 * The full-screen canvas size at start-up, set by the splash screen.
 */
final class ScreenSize {
    static int width;
    static int height;
}
