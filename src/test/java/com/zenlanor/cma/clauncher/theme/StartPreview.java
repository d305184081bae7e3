/*
 * Launches the screen against the local server and prints the preview image names, the number of
 * indicator dots, whether the bottom bar is shown, the launch button text and the number of ad
 * views.
 */
package com.zenlanor.cma.clauncher.theme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// The app's start (`mvn -q test -Dtest=StartPreview`): opens the screen with the stub server running,
// prints what it shows and saves target/screenshot.png.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPreview extends Host {

    @Test
    public void start() throws Exception {
        ThemePreviewActivity activity = launch();
        // isShown also checks the parent views, unlike the visibility-only check in the other
        // tests.
        System.out.println("Pages: " + String.join(", ", activity.previewImages) + ", app icon; dots: "
                + activity.screenIndicator.getChildCount() + "; bottom bar shown: " + activity.bottomLayout.isShown()
                + ", launch button: " + activity.launchButton.getText() + "; ads: "
                + activity.bottomIconLayout.getChildCount());
        // Native graphics mode makes the drawing produce real pixels. The image takes the decor
        // view's size after launch.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
