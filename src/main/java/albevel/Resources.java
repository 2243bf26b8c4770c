package albevel;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Images and links shared by the screens. The banners fill the HUD strips: as wide as the screen
 * and 50 px high, or 35 px on screens up to 320 px.
 */
final class Resources {
    static Image topAdImage;
    static Image bottomAdImage;
    static Image resultImage;
    static String topAdUrl;
    static String bottomAdUrl;

    static void load(MIDlet midlet) {
        topAdUrl = midlet.getAppProperty("Top-Ad-Url");
        bottomAdUrl = midlet.getAppProperty("Bottom-Ad-Url");
        int stripHeight = ScreenSize.height <= 320 ? 35 : 50;
        try {
            topAdImage = ImageUtils.resizeImage(Image.createImage("/res/items/ads/top.png"),
                    ScreenSize.width, stripHeight);
            bottomAdImage = ImageUtils.resizeImage(
                    Image.createImage("/res/items/ads/bottom.png"), ScreenSize.width,
                    stripHeight);
            resultImage = Image.createImage("/res/items/score/result.png");
            ImageUtils.backButton = Image.createImage("/res/items/back.png");
        } catch (IOException ex) {
            System.out.println("Exception Resources " + ex);
        }
    }
}
