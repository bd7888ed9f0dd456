package miratra.com.memory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command: Robolectric is the host in place of a device. Starts Memory as the launcher would,
 * taps the views named in -Dtaps=… (card ids 1..N, 1111, 1112 or an R.id name), and saves the screen
 * to target/memory.png. Left out of the plain test run; asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemoryStart {

	@Test
	public void starten() throws Exception {
		Activity activity = Robolectric.buildActivity(Memory.class).setup().get();
		// Running the main looper lets the first layout pass deal the board before any tap.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		// An empty property splits into one empty string, which is skipped.
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.isEmpty()) {
				continue;
			}
			// Digits are taken as view ids directly; anything else must name an R.id field, or
			// getField throws.
			int id = tap.matches("\\d+") ? Integer.parseInt(tap) : R.id.class.getField(tap).getInt(null);
			// The lookup is repeated for every tap because a tap can replace the current activity.
			View bereich = activity.getWindow().getDecorView();
			ViewGroup spielfeld = activity.findViewById(R.id.custom_layout_id);
			if (spielfeld != null) {
				// getippt wird auf dem Brett, dem zuletzt angefuegten Teil des Spielfelds
				bereich = spielfeld.getChildAt(spielfeld.getChildCount() - 1);
			}
			bereich.findViewById(id).performClick();
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				System.out.println("started: " + intent);
				// Only activities of this package are built; intents for other apps, such as a
				// browser, are only printed.
				if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
					activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
					ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
				}
			}
		}

		View decor = activity.getWindow().getDecorView();
		Bitmap bild = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bild));
		// FileOutputStream throws if the target directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/memory.png")) {
			bild.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("on screen: " + activity.getClass().getName());
	}
}
