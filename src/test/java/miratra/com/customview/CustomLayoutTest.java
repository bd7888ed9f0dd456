/*
 * Robolectric tests for the Memory game board. Each test starts the Memory activity and works on
 * the last child of its CustomLayout, the current board, whose cards have ids 1 to N beside two
 * buttons, 1111 and 1112. A card counts as face-down while its ImageButton has no drawable.
 * Helpers find a card's pair through drawable_all_global, so tests can play whole games without
 * knowing the shuffle.
 */
package miratra.com.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import miratra.com.memory.Memory;
import miratra.com.memory.MemoryURLs;
import miratra.com.memory.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CustomLayoutTest {

	Activity activity;
	CustomLayout spielfeld;

	@Before
	public void starten() {
		activity = Robolectric.buildActivity(Memory.class).setup().get();
		spielfeld = activity.findViewById(R.id.custom_layout_id);
	}

	// das zuletzt ausgeteilte Brett liegt oben
	ViewGroup brett() {
		return (ViewGroup) spielfeld.getChildAt(spielfeld.getChildCount() - 1);
	}

	ImageButton karte(int id) {
		return brett().findViewById(id);
	}

	void tippen(int id) {
		brett().findViewById(id).performClick();
	}

	int partner(int id) {
		// Compares by reference, so two cards are a pair only when they hold the very same
		// Drawable object; a card without a match fails the test.
		for (int k = 1; k <= spielfeld.gesamtzahl_buttons; k++) {
			if (k != id && spielfeld.drawable_all_global[k] == spielfeld.drawable_all_global[id]) {
				return k;
			}
		}
		throw new AssertionError("no pair for card " + id);
	}

	int hintergrund(int id) {
		return ((ColorDrawable) brett().findViewById(id).getBackground()).getColor();
	}

	void alle_paare_finden() {
		for (int id = 1; id <= spielfeld.gesamtzahl_buttons; id++) {
			// A card already showing an image has been matched and is skipped; this needs no
			// unmatched card to be open when the loop starts.
			if (karte(id).getDrawable() == null) {
				tippen(id);
				tippen(partner(id));
			}
		}
	}

	void verdecktes_brett(int spalten, int zeilen) {
		// das Brett wird im naechsten Layout-Durchgang angeordnet
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Every board child except the buttons 1111 and 1112 is a card.
		int karten = brett().getChildCount() - 2;
		assertEquals(spalten * zeilen, karten);
		int in_erster_zeile = 0;
		for (int id = 1; id <= karten; id++) {
			assertNull(karte(id).getDrawable());
			// Cards that share card 1's top edge form the first row, so counting them gives the
			// number of columns.
			if (karte(id).getTop() == karte(1).getTop()) {
				in_erster_zeile++;
			}
		}
		assertEquals(spalten, in_erster_zeile);
		assertTrue(karte(1).getTop() >= brett().findViewById(1111).getBottom());
	}

	@Test
	public void start_teilt_ein_verdecktes_brett_nach_bildschirmgroesse_aus() {
		// 320 x 470: 6 Spalten, 9 Zeilen
		verdecktes_brett(6, 9);
		// 800 x 1280: 10 x 16 Plaetze sind mehr als 48 Paare, also nur 9 Zeilen
		RuntimeEnvironment.setQualifiers("w800dp-h1280dp");
		// A fresh activity is built so the changed qualifiers take effect.
		starten();
		verdecktes_brett(10, 9);
		// 240 x 320: 5 x 7 ist ungerade, eine Zeile weniger
		RuntimeEnvironment.setQualifiers("w240dp-h320dp");
		starten();
		verdecktes_brett(5, 6);
	}

	@Test
	public void karten_aufdecken() {
		tippen(1);
		assertSame(spielfeld.drawable_all_global[1], karte(1).getDrawable());
		// Tapping the open card again does not count as the second card: card 1 stays up and still
		// pairs with its partner.
		tippen(1);
		int paar = partner(1);
		tippen(paar);
		assertNotNull(karte(1).getDrawable());
		assertSame(spielfeld.drawable_all_global[1], karte(paar).getDrawable());

		// zwei ungleiche Karten bleiben bis zum naechsten Tippen offen
		int a = paar == 2 ? 3 : 2;
		// b starts above a and skips card 1's partner and a's partner, so a and b never match and
		// neither one is already found.
		int b = a + 1;
		while (b == paar || b == partner(a)) {
			b++;
		}
		tippen(a);
		tippen(b);
		assertNotNull(karte(a).getDrawable());
		assertNotNull(karte(b).getDrawable());
		// Tapping an already matched card still closes the unequal pair.
		tippen(1);
		assertNull(karte(a).getDrawable());
		assertNull(karte(b).getDrawable());

		// gesperrte Karten: Tippen aendert nichts
		tippen(a);
		tippen(paar);
		assertNotNull(karte(1).getDrawable());
		assertNotNull(karte(paar).getDrawable());
		// Card a, opened two taps earlier, stayed open and now pairs with its partner.
		tippen(partner(a));
		assertNotNull(karte(a).getDrawable());
		assertNotNull(karte(partner(a)).getDrawable());
	}

	@Test
	public void alle_paare_gefunden_faerbt_die_buttons() {
		assertEquals(Color.YELLOW, hintergrund(1111));
		assertEquals(Color.GREEN, hintergrund(1112));
		alle_paare_finden();
		assertEquals(Color.GREEN, hintergrund(1111));
		assertEquals(Color.YELLOW, hintergrund(1112));
	}

	@Test
	public void new_start_teilt_neu_aus() {
		// mitten im Spiel: ein Paar gefunden, eine Karte des naechsten Zuges offen
		ViewGroup altes_brett = brett();
		int teile = spielfeld.getChildCount();
		tippen(1);
		tippen(partner(1));
		// Leaves one card of the next move face-up, so the restart happens mid-move.
		tippen(partner(1) == 2 ? 3 : 2);
		tippen(1111);
		assertNotSame(altes_brett, brett());
		// das alte Brett ist ersetzt, nicht ueberdeckt
		assertEquals(teile, spielfeld.getChildCount());
		// The new board is fully face-down and has the same size as the first one.
		verdecktes_brett(6, 9);
		alle_paare_finden();
		assertEquals(Color.GREEN, hintergrund(1111));
	}

	@Test
	public void information_startet_memory_urls() {
		View information = brett().findViewById(1112);
		// The button is hidden, but performClick still runs its listener.
		assertEquals(View.GONE, information.getVisibility());
		information.performClick();
		assertEquals(MemoryURLs.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
