/*
 * Builds and runs a pairs memory game inside a RelativeLayout. Each size change stores the new
 * width and height and calls Buttons_erzeugen, which loads every drawable resource except "icon"
 * by reflection over R.drawable. It then picks a card size from the screen size, fits a grid of
 * rows and columns, pairs and shuffles the pictures, and adds a new board under the view with id
 * custom_layout_id. The card buttons report their ids to karten_aufdecken. That method uses the
 * shared fields to track the one open card, a shown mismatched pair, the found pairs and the win
 * count. The "new start" button calls Buttons_erzeugen again, which removes the previous board and
 * resets the game state.
 */
package miratra.com.customview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import miratra.com.memory.MemoryURLs;
import miratra.com.memory.R;

import java.lang.reflect.Field;

public class CustomLayout extends RelativeLayout {

	/**
	 * True while exactly one card is face up and waiting for its partner.
	 */
	Boolean zweite_karte = false;
	/**
	 * Picture of the first card of the current turn; a match is found by reference identity
	 * against it.
	 */
	Drawable merke_drawable_global;
	/**
	 * Button id of the first open card; it is locked on a match and hidden again on a mismatch.
	 */
	int merke_id_global;
	/**
	 * Button id of the second card of a mismatched pair, hidden again on the next click.
	 */
	int merke_id_2_global;
	/**
	 * Per card id, true once its pair has been found; index 0 is unused.
	 */
	Boolean[] gesperrt_global;
	/**
	 * Number of cards on the board; karten_aufdecken compares the matched count against it to
	 * detect a win.
	 */
	int anzahl_bilder_global;
	int halbezahl_buttons, gesamtzahl_buttons;
	/**
	 * Picture for each card id, 1-based; ids k and k+halbezahl_buttons start with the same
	 * Drawable object before shuffling.
	 */
	Drawable []drawable_all_global;
	/**
	 * Card buttons indexed by their view id, so a click's getId() indexes this array directly.
	 */
	ImageButton [] ib_global;
	Button neustartbutton, infobutton;
	
	/**
	 * True while two unequal cards stay visible; the next click turns both face down first.
	 */
	Boolean zwei_ungleiche_karten = false;
	
	/**
	 * Count of cards in found pairs, raised by 2 per match.
	 */
	int aufgedeckte_karten = 0;
	
	int w_class_variable = 0, h_class_variable = 0;
	
	// Parameter immer auf 0 gesetzt
	int oh_class_variable;
	// Parameter immer auf 0 gesetzt
	int ow_class_variable;
	
	// number of columns of the memory grid
	int anzahl_spalten;
		
	// number of rows of the memory grid
	int anzahl_zeilen;
		
	public CustomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }	
	
    public CustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLayout(Context context) {
        super(context);
    }

    /**
     * The whole board is rebuilt with new shuffles on every size change, so any game in progress
     * is lost.
     */
    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {

        super.onSizeChanged(w, h, ow, oh);        

	    w_class_variable = w;
	    h_class_variable = h;
	    
	   	try {
			Buttons_erzeugen();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

	   	// das Brett kam waehrend des Layouts hinzu: im naechsten Durchgang anordnen
	   	post(new Runnable() {
	   		public void run() {
	   			requestLayout();
	   		}
	   	});
	}
    
    /**
     * Rebuilds the game from scratch: the grid size, the pair shuffle, the restart and info
     * buttons and the card buttons. It resets gesperrt_global, zweite_karte and aufgedeckte_karten
     * for a new round.
     */
    public void Buttons_erzeugen() throws SecurityException, NoSuchFieldException {
    	
    	// The board is added to this view or a descendant with this id, which must exist when this
    	// runs.
    	RelativeLayout xml_layout = findViewById(R.id.custom_layout_id);
		
    	Resources res = getResources();
    	    	    	    
    	@SuppressWarnings("rawtypes")
		Class res_class = null;
    	try {
			// Every static field of R.drawable is one image resource id; the field count sets how
			// many pictures are available.
			res_class = Class.forName(R.drawable.class.getName());
			
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
    	
    	
        @SuppressWarnings("rawtypes")
		Field fields[] = res_class.getDeclaredFields();
        int anzahl_bilder = res_class.getDeclaredFields().length;        
        
        // Arrays are 1-based to match the card ids, hence the extra slot.
        Drawable[] drawable_array = new Drawable[anzahl_bilder + 1];
        Drawable[] drawable_array_kopie = new Drawable[anzahl_bilder + 1];
        
        int int_value = 0;
        
        // Buttongroesse abhaengig von der Bildschirmgroesse festlegen
        
        int button_pixel_width = 0;
        int button_pixel_height = 0;
    	
    	// Card size in dp: widths up to 800 use 70x62, 42x37 or 35x29 depending on the thresholds;
    	// wider screens use 75x69.
    	if (w_class_variable <= 800)
    	{
        	// WVGA
    		if (w_class_variable >= 480)
        	{
    			if (h_class_variable > 400)
    			{
    		    	button_pixel_width = 70;
    		    	button_pixel_height = 62;
    			}	
    			else
    			{
        	    	button_pixel_width = 42;
    		    	button_pixel_height = 37;
    			}
    		}	
			else
			// HVGA
    		if (w_class_variable >= 320)
        	{

        	    	button_pixel_width = 42;
    		    	button_pixel_height = 37;
    		}		
			else
			// QVGA
			{
	    	    	button_pixel_width = 35;
	 		    	button_pixel_height = 29;
			}
    	}
		else
		{
	    	button_pixel_width = 75;
	    	button_pixel_height = 69;
		}		
		
    	int button_density_independent_pixel_width, button_density_independent_pixel_height;
    	// Converts dp to pixels with rounding, e.g. 70 dp at density 1.5 gives (int)(105.5) = 105
    	// px.
    	float scale = getResources().getDisplayMetrics().density;
    	button_density_independent_pixel_width = (int) (button_pixel_width * scale + 0.5f);
    	button_density_independent_pixel_height = (int) (button_pixel_height * scale + 0.5f);
        
        // The division is on ints, so the count is already floored; each card takes its width plus
        // 10 px of margin, e.g. 480 / (105+10) = 4 columns.
        anzahl_spalten = (int)Math.ceil(w_class_variable / (button_density_independent_pixel_width + 10)); 
        // One row is left free for the restart and info buttons, e.g. height 800 with 93 px cards
        // gives 800/103 = 7, minus 1 = 6 rows.
        anzahl_zeilen = (int)Math.ceil(h_class_variable / (button_density_independent_pixel_height + 10)) - 1;
		
        int breite_aller_spalten_circa = anzahl_spalten * button_density_independent_pixel_width;
        
        // Falls mehr Buttons auf den Bildschirm passen, als vorhande Bilder, dann Anzahl der Buttons reduzieren.
    	if (anzahl_spalten * anzahl_zeilen > 2 * (anzahl_bilder - 1))
    	{
    		// Rows shrink until each card can have a distinct pair; "icon" is not used, so
    		// anzahl_bilder-1 pictures allow 2*(anzahl_bilder-1) cards. With 9 pictures and 4
    		// columns, 24 and 20 exceed 18, so 4 rows (16 cards) remain.
    		do {
    			
    			anzahl_zeilen = anzahl_zeilen - 1;
    			
    		} while (anzahl_spalten * anzahl_zeilen > 2 * (anzahl_bilder - 1));
    	}

		// An odd card count cannot be fully paired, so a row is dropped, e.g. 3x5 becomes 3x4;
		// with a single row the count stays odd.
		if ((anzahl_spalten * anzahl_zeilen % 2) != 0)
		{
			if (anzahl_zeilen > 1)
			{
				anzahl_zeilen = anzahl_zeilen - 1;
			}
		}

		gesamtzahl_buttons = anzahl_spalten * anzahl_zeilen;    	
    	// Pictures 1..halbezahl_buttons each appear on exactly two cards.
    	halbezahl_buttons =  gesamtzahl_buttons / 2;
        
        ImageButton ib2[]  = new ImageButton[gesamtzahl_buttons + 1];
        ib_global = ib2;
        
        anzahl_bilder_global = gesamtzahl_buttons;
    	
    	// erzeuge Array zum Speichern, ob eine Karte bereits als Paar gefunden (gesperrt) ist
    	Boolean gesperrt[] = new Boolean[gesamtzahl_buttons + 1];

    	// Every card starts unlocked.
    	for (int i = 1; i <= gesamtzahl_buttons; i++)
    	{
    		gesperrt[i] = false;
    	}
    	
    	gesperrt_global = gesperrt;
    	zweite_karte = false;
    	aufgedeckte_karten = 0;
    	
        // Counts the loaded pictures plus one; afterwards the usable pictures sit at indexes
        // 1..kartenzaehler-1.
        int kartenzaehler = 1;
        
        //alle als drawable_array[] & drawable_array_kopie gefundenen Drawables den entsprechenden Feldern zuordnen (noch nicht gemischt)
        for (int i = 0; i< anzahl_bilder; i++)
        {
        	try {
				
        		// Reads the resource id from the static field; if this throws, int_value keeps the
        		// previous field's id.
        		int_value = res_class.getField(fields[i].getName()).getInt(null);

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				
			} catch (SecurityException e) {
				e.printStackTrace();
				
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
				
			}

        	//Drawables in Reihenfolge ihrer Deklaration in den Arrays speichern
        	//das App-Logo ("icon") soll nicht im Spiel vorkommen.
        	
        	if (R.drawable.class.getField(fields[i].getName()).getName().equals("icon") == false)
        	{
        		Log.d("R.drawable.class.getField(fields[i].getName()).getName()=", R.drawable.class.getField(fields[i].getName()).getName());
        		// Two separate getDrawable calls fill the parallel arrays.
        		drawable_array[kartenzaehler] = res.getDrawable(int_value);
        		drawable_array_kopie[kartenzaehler] = res.getDrawable(int_value);
        		kartenzaehler++;
        	}
        }
        
        /*****************************************************************************
        * Karten mischen
        ******************************************************************************/
        
    	int zufall_1, zufall_2;
    	
    	Drawable merker_drawable_temp1, merker_drawable_temp11;
    	
    	// 199 random swaps among all loaded pictures decide which ones make it onto the board,
    	// since only the first halbezahl_buttons are used.
    	for (int i=1; i<200; i++)
    	{
    		zufall_1 = getZufallszahl(1, kartenzaehler - 1);
    		zufall_2 = getZufallszahl(1, kartenzaehler - 1);

    		merker_drawable_temp1 = drawable_array[zufall_1];
    		merker_drawable_temp11 = drawable_array_kopie[zufall_1];

    		drawable_array[zufall_1] = drawable_array[zufall_2];
    		drawable_array_kopie[zufall_1] = drawable_array_kopie[zufall_2];

    		drawable_array[zufall_2] = merker_drawable_temp1;
    		drawable_array_kopie[zufall_2] = merker_drawable_temp11;
    	}

    	Drawable[] drawable_all = new Drawable[gesamtzahl_buttons + 1];
        drawable_all_global = drawable_all;
        
    	// Card k and card k+halbezahl_buttons share one Drawable instance, which is what lets
    	// karten_aufdecken match them with ==.
    	for (int i=1; i<=gesamtzahl_buttons; i++)
    	{
            ib2[i] = new ImageButton(this.getContext());
    		
            if (i<=halbezahl_buttons)
    		{
    			drawable_all[i] = drawable_array[i];	
    		}
    		else
    		{
    			drawable_all[i] = drawable_array[i-halbezahl_buttons];
    		}
    	}
    	
    	//Bildreihenfolge mischen    	
    	for (int i=0; i<250; i++)
    	{
    		// Then 250 random swaps over all card positions scatter the pairs across the grid.
    		zufall_1 = getZufallszahl(1, gesamtzahl_buttons);
    		zufall_2 = getZufallszahl(1, gesamtzahl_buttons);

    		merker_drawable_temp1 = drawable_all[zufall_1];

    		drawable_all[zufall_1] = drawable_all[zufall_2];
    		drawable_all[zufall_2] = merker_drawable_temp1;
    	}

		drawable_all_global = drawable_all;
        
    	int index = 0;
    	
	    //Beginne neuzeichnen
        
        // das vorige Brett entfernen, sonst liegen die Bretter uebereinander
        if (neustartbutton != null)
        {
        	// The board is the parent of the restart button, so removing it clears the old cards
        	// before a rebuild.
        	xml_layout.removeView((View) neustartbutton.getParent());
        }
        
        RelativeLayout vg = new RelativeLayout(this.getContext());
        
        neustartbutton = new Button(this.getContext());
    	neustartbutton.setText("new start");
    	neustartbutton.setTextColor(Color.BLACK);
    	// Fixed ids let the RIGHT_OF and BELOW rules find these buttons; card ids run from 1
    	// upward.
    	neustartbutton.setId(1111);
    	
        // Restart rebuilds the whole board, new shuffle included.
        neustartbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
 
            	try 
            	{

        			Buttons_erzeugen();

            	} 
            	catch ( NoSuchFieldException e)
            	{
					e.printStackTrace();
				} 
				catch (SecurityException e1) {
					e1.printStackTrace();
            	}
            }
        });		
        
    	// Sized from the total card width without margins, e.g. 4 columns x 105 px = 420, giving
    	// 126 px here and 252 px for the info button; both are 8/10 of a card high.
    	int layout_params_width = breite_aller_spalten_circa * 3 / 10;
    	int layout_params_height = button_density_independent_pixel_height * 8 / 10;
    	RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(layout_params_width, layout_params_height);
    	
        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp1.setMargins(5, 5, 5, 5);
        vg.addView(neustartbutton, lp1);

        infobutton = new Button(this.getContext());
        infobutton.setText("information");
        // The info button is created and wired but stays hidden; only its colour changes on a win.
        infobutton.setVisibility(View.GONE);
        infobutton.setTextColor(Color.BLACK);
        infobutton.setId(1112);
        
        infobutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

            	//Infofenster aufrufen
            	try
            	{                            		
                	
                	// Opens the MemoryURLs activity from this view's context.
                	Intent myIntent = new Intent(CustomLayout.this.getContext(), MemoryURLs.class);
                    CustomLayout.this.getContext().startActivity(myIntent);               
                                		
            	}
            	catch (SecurityException e)
            	{
            		e.printStackTrace();
            	}
            }
        });
        
        neustartbutton.setBackgroundColor(Color.YELLOW);
        infobutton.setBackgroundColor(Color.GREEN);
        
    	layout_params_width = breite_aller_spalten_circa * 6 / 10;
    	layout_params_height = button_density_independent_pixel_height * 8 / 10;
    	lp1 = new RelativeLayout.LayoutParams(layout_params_width, layout_params_height);
    	
        lp1.addRule(RelativeLayout.RIGHT_OF, neustartbutton.getId());
        lp1.setMargins(5, 5, 5, 5);
        vg.addView(infobutton, lp1);

    	int merker2 = 0;
    	index = 1;
        
    	int j = 0;
    	
    	// Kartenbuttons zeilenweise relativ zueinander unter den Infobuttons anordnen
        for (int i=0; i<anzahl_zeilen; i++)
        {
        	for (j=0; j<anzahl_spalten; j++)
        	{
               ib2[index] = new ImageButton(this.getContext());
            	ib2[index].setImageDrawable(null);
            	ib2[index].setBackgroundColor(Color.GRAY);
            	
            	// The id equals the array index, which karten_aufdecken relies on.
            	ib2[index].setId(index);            	            
                ib2[index].setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                    	karten_aufdecken(view.getId());
                    }
                });

            	ib2[index].setAdjustViewBounds(true);
            	ib2[index].setLayoutParams(new ViewGroup.LayoutParams(button_density_independent_pixel_width, button_density_independent_pixel_height));
                
            	ib2[index].setPadding(2, 0, 2, 0);
            	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(button_density_independent_pixel_width, button_density_independent_pixel_height);

            	lp.setMargins(5, 5, 5, 5);
            	
            	// The first card goes below the restart button; other first-row cards also get
            	// this rule.
            	if (index == 1)
            	{
                	lp.addRule(RelativeLayout.BELOW, neustartbutton.getId());

            		vg.addView(ib2[index], lp);
            	}
            	else
            	{    
            		
            		if (i==0)
            		{
                    	lp.addRule(RelativeLayout.BELOW, neustartbutton.getId());
            		}
            		
            		
            		// A row start goes below the first card of the previous row, e.g. with 4
            		// columns card 5 goes below card 1.
            		if (((index - 1) % anzahl_spalten) == 0)
            		{
            			if (i>0)
            			{
                			// merker2 keeps the first card of the previous row for the whole row.
                			merker2 = index - anzahl_spalten;
            			}
                   	
                    	lp.addRule(RelativeLayout.BELOW, ib2[merker2].getId());
                    	
                        vg.addView(ib2[index], lp);
            		}
            		else
            		{       
            			// Other cards sit right of their left neighbour and, from the second row
            			// on, below the previous row's first card; equal card heights keep the
            			// rows aligned.
            			lp.addRule(RelativeLayout.RIGHT_OF, ib2[index - 1].getId());

            			if (i>0)
            			{           		
            			lp.addRule(RelativeLayout.BELOW, ib2[merker2].getId());
            			}
            			
                    	vg.addView(ib2[index], lp);
            		}
            	}
            	
            	Log.d("i=", index + "");
            	Log.d("gesamtzahl_buttons=", gesamtzahl_buttons + "");

        		index++;        		
        	}
        }

        RelativeLayout.LayoutParams p;
    	// The finished board is centred in the target layout with wrap_content size.
    	p = (RelativeLayout.LayoutParams) generateDefaultLayoutParams();

    	p.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
    	p.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
    	p.addRule(RelativeLayout.CENTER_IN_PARENT);  
        
    	xml_layout.addView(vg, p);
    }

     //Function to get random number
    public int getZufallszahl(int min, int max){		
			// Returns an int from min to max inclusive: for min 1 and max 20, floor of random()*20
			// gives 0..19, plus 1.
			return (int) ((Math.floor(Math.random()*(max-min+1)))+min);
    }
	
	/**
	 * Handles a card click by id. The first open card is remembered, a second one is either locked
	 * with it as a pair or left visible as a mismatch, and found pairs are counted toward the win.
	 */
	void karten_aufdecken(int id_der_gedrueckten_karte)
	{
		// The mismatched pair is hidden before the new click is handled, so clicking one of those
		// two cards opens it again as a fresh first card.
		if (zwei_ungleiche_karten)
		{
			ib_global[merke_id_global].setImageDrawable(null);
			ib_global[merke_id_2_global].setImageDrawable(null);
			zwei_ungleiche_karten = false;					
		}
			
		// Gesperrte Karten sind bereits gefundene Paare und koennen nicht mehr aufgedeckt werden
		if (gesperrt_global[id_der_gedrueckten_karte] == false)
		{
			// Only face-down cards react, so clicking the open first card again cannot pair it
			// with itself.
			if (ib_global[id_der_gedrueckten_karte].getDrawable() == null)
			{

				if (zweite_karte == true)
				{
					// Reference comparison: only the two cards built from the same Drawable object
					// are equal.
					if (drawable_all_global[id_der_gedrueckten_karte] == merke_drawable_global)
          			{						     						    
         				aufgedeckte_karten = aufgedeckte_karten + 2;
         				
						gesperrt_global[id_der_gedrueckten_karte] = true;
						gesperrt_global[merke_id_global] = true;

						ib_global[id_der_gedrueckten_karte].setImageDrawable(drawable_all_global[id_der_gedrueckten_karte]);
						
						zweite_karte = false;
          			}
					else
					{
						ib_global[id_der_gedrueckten_karte].setImageDrawable(drawable_all_global[id_der_gedrueckten_karte]);
						merke_id_2_global = id_der_gedrueckten_karte;
						
						zwei_ungleiche_karten = true;
						
						zweite_karte = false;
					}
				}
				else
				{
					ib_global[id_der_gedrueckten_karte].setImageDrawable(drawable_all_global[id_der_gedrueckten_karte]);
					
					// Remembers the shown picture for the == check on the next card.
					merke_drawable_global = ib_global[id_der_gedrueckten_karte].getDrawable();

					merke_id_global = ib_global[id_der_gedrueckten_karte].getId();

					zweite_karte = true;
					
				}

				// All cards are matched: the restart and info colours swap and the counter resets,
				// while the board stays until restart.
				if (aufgedeckte_karten == anzahl_bilder_global)
				{
			      	Log.d("Ende", "Alle Karten aufgedeckt!");
			      	
			      	neustartbutton.setBackgroundColor(Color.GREEN);

			      	infobutton.setBackgroundColor(Color.YELLOW);
			      	aufgedeckte_karten = 0;
				}
			}
		}
	}

}
