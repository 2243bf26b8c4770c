package albevel;

import javax.microedition.lcdui.Image;

/**
 * Image helpers, and the back button that GameCanvas draws in the bottom-right corner.
 */
public final class ImageUtils {
    static Image backButton;

    /**
     * Scales by nearest neighbour, keeping alpha.
     */
    public static Image resizeImage(Image source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = y * sourceHeight / height * sourceWidth;
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = sourcePixels[row + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }
}
