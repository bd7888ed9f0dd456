package miratra.com.memory;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Memory extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView; asking for one afterwards
		// throws, so this call has to stay ahead of the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// das Spielfeld (CustomLayout) teilt die Karten selbst aus, sobald es seine Groesse kennt
		setContentView(R.layout.main);
	}
}
