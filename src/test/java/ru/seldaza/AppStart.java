package ru.seldaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ru.seldaza.activities.SplashActivity;

/**
 * Starts the app the way its host does, against the stub lab server: Robolectric builds
 * SeldaZaApp and launches SplashActivity, each activity it starts is started in turn, and the
 * screen that settles is printed (activity and texts) and drawn to target/app-start.png.
 * A start, not a test: run it with mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        LabTestSupport.server();
        Activity top = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LabTestSupport.waitUntil(() -> true);
        Intent next;
        while ((next = shadowOf(top).getNextStartedActivity()) != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            top = Robolectric.buildActivity(type, next).setup().get();
            LabTestSupport.waitUntil(() -> true);
        }
        System.out.println("Top activity: " + top.getClass().getName());
        System.out.println("Texts on screen: " + LabTestSupport.texts(top));
        View root = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn to " + png.getAbsolutePath());
    }
}
