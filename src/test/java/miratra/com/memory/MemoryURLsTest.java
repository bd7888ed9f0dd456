/*
 * Robolectric test for the MemoryURLs activity. It checks that the main text view shows the
 * memorytext string resource. It then clicks each of five link buttons in turn and checks that
 * every click starts an ACTION_VIEW intent for the address at the same index.
 */
package miratra.com.memory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemoryURLsTest {

	@Test
	public void jederButtonOeffnetSeineAdresse() {
		MemoryURLs activity = Robolectric.buildActivity(MemoryURLs.class).setup().get();
		assertEquals(activity.getString(R.string.memorytext), ((TextView) activity.findViewById(R.id.text_view)).getText().toString());

		int[] buttons = { R.id.text_view_url1, R.id.text_view_url2, R.id.text_view_url3, R.id.text_view_url4, R.id.text_view_url5 };
		String[] adressen = {
			"http://www.article-site.example/post/hiv-study.html",
			"http://journal-blog.example/2011/08/business-article.html",
			"http://www.memorial-page.example",
			"http://www.facebook.com/EndCirc",
			"http://www.publichealthinafrica.org/index.php/jphia/article/view/jphia.2011.e4/html_9" };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			// getNextStartedActivity takes the intent off the queue, so each pass sees only the
			// intent from its own click.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(adressen[i], intent.getDataString());
		}
	}
}
