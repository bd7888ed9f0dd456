/*
 * Shows a full-screen, title-less screen of five buttons, each opening a fixed web address in
 * whatever app can view it. onCreate sets up the window, inflates the layout, then looks up each
 * button by id and gives it its own click listener. The listeners share no state; each builds a
 * view intent only when clicked.
 */
package miratra.com.memory;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class MemoryURLs extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView; calling this after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Passing the flag as both value and mask turns on only the fullscreen bit and leaves
		// other window flags as they were.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);


		setContentView(R.layout.url_buttons);
		
		
		// The id must exist in url_buttons, or findViewById returns null and the next call throws.
		Button text_view_url1 = findViewById(R.id.text_view_url1);
		text_view_url1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				Intent i;
				// A SecurityException from startActivity is printed and the click then does
				// nothing more.
				try{
				    i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.article-site.example/post/hiv-study.html"));
				    startActivity(i);
				    }
				    catch (SecurityException e)
				    {
				    e.printStackTrace();
				    }
			}
		});
		
		
		Button text_view_url2 = findViewById(R.id.text_view_url2);
		text_view_url2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				Intent i;
				try{
				    i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://journal-blog.example/2011/08/business-article.html"));
				    startActivity(i);
				    }
				    catch (SecurityException e)
				    {
				    e.printStackTrace();
				    }
			}
		});
		
		
		// Each button repeats the same intent pattern; only the parsed address differs.
		Button text_view_url3 = findViewById(R.id.text_view_url3);
		text_view_url3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				Intent i;
				try{
				    i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.memorial-page.example"));
				    startActivity(i);
				    }
				    catch (SecurityException e)
				    {
				    e.printStackTrace();
				    }
			}
		});
		
		
		Button text_view_url4 = findViewById(R.id.text_view_url4);
		text_view_url4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				Intent i;
				try{
				    i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.facebook.com/EndCirc"));
				    startActivity(i);
				    }
				    catch (SecurityException e)
				    {
				    e.printStackTrace();
				    }
			}
		});
		
		
		// Adding another link needs both a matching button id in the layout and another listener
		// block like this one.
		Button text_view_url5 = findViewById(R.id.text_view_url5);
		text_view_url5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				Intent i;
				try{
				    i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.publichealthinafrica.org/index.php/jphia/article/view/jphia.2011.e4/html_9"));
				    startActivity(i);
				    }
				    catch (SecurityException e)
				    {
				    e.printStackTrace();
				    }
			}
		});
		
		
	}
}
