/*
 * Loading screen for the soundboard. In onCreate it sets a background drawable, fills the
 * inherited prepSounds list with Sound entries, and hands that list to the superclass through
 * saveRawSounds. Once the superclass calls startMainActivity, control passes to ActivityMain. The
 * two getter overrides give the superclass fixed ID and key strings.
 */
package uk.co.galvivex.startreksoundboard_computer;

import android.content.Intent;
import android.os.Bundle;

import uk.co.galvivex.soundboardlib.InitializeActivity;
import uk.co.galvivex.soundboardlib.Sound;

public class ActivityLoading extends InitializeActivity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		
		setBackgroundImage(R.drawable.images);
		    	
    	// Each Sound pairs a text label with a raw audio resource ID. The 21 entries are added in
    	// this order.
    	prepSounds.add(new Sound(					"Accessing library Computer", 	R.raw.accessinglibrarycomputerdata_clean 			 		) );
    	prepSounds.add(new Sound(					"Affirmitive", 					R.raw.affirmative1_ep 										 		) );
    	prepSounds.add(new Sound(					"Autodefense", 					R.raw.autodefense_ep												 ) );
    	prepSounds.add(new Sound(					"Auto destruct", 				R.raw.autodestructsequencearmed_ep									) );
    	prepSounds.add(new Sound(					"Auto initiate", 				R.raw.autoinitationemh 												) );
    	prepSounds.add(new Sound(					"Command code verified", 		R.raw.commandcodesverified_ep 				 						) );
    	prepSounds.add(new Sound(					"Command functions offline",	R.raw.commandfunctionsoffline_ep									) );
    	prepSounds.add(new Sound(					"Define parameters", 			R.raw.defineparametersofprogram_ep									) );
    	prepSounds.add(new Sound(					"Enter authorisation", 			R.raw.enterauthorizationcode										) );    	
    	prepSounds.add(new Sound(					"Incoming transmission",		R.raw.incomingtransmission_clean								 				) );
    	prepSounds.add(new Sound(					"Initiate decoupling",			R.raw.initiatingdecouplingsequence_ep								) );
    	prepSounds.add(new Sound(					"Insufficient data",			R.raw.insufficientsensordata_ep 									) );
    	prepSounds.add(new Sound(					"Life support failure",			R.raw.lifesupportfailurealldecksabandonship_ep						) );
    	prepSounds.add(new Sound(					"One minute",					R.raw.oneminutetoautodestruct_ep									) );
    	prepSounds.add(new Sound(					"Please input command", 		R.raw.pleaseinputcommandcodes_ep 									) );
    	prepSounds.add(new Sound(					"Secruity authorisation required", 	R.raw.securityauthorisationrequired_ep 											) );
    	prepSounds.add(new Sound(					"Secruity authorisation accepted", 	R.raw.securityauthorisationaccepted_clean 												) );
    	prepSounds.add(new Sound(					"Transfer complete", 			R.raw.transfercomplete_clean 										) );
    	prepSounds.add(new Sound(					"Unable to comply", 			R.raw.unabletocomply1_ep 											) );
    	prepSounds.add(new Sound(					"Warning", 						R.raw.warningprimaryshieldsfailing_ep 								) );
    	prepSounds.add(new Sound(					"You are not authorised", 		R.raw.youarenotauthorisedtoaccessthisfacility_clean 							) );

    	// This call comes only after all 21 entries are added, so the superclass sees the complete
    	// list.
    	saveRawSounds();
	}

	@Override
	public void startMainActivity(){		
		// The explicit intent targets ActivityMain directly. finish() then closes this screen, so
		// Back on the main screen leaves the app instead of returning here.
		startActivity( new Intent(getApplicationContext(), ActivityMain.class) );		
		finish();
	}
		
    /**
     * Both getters return constant strings, the ID here and the secret key below, for the
     * superclass to use.
     */
    @Override
    public String getTapjoyAppId(){
    	return "YOUR_TAPJOY_APP_ID";
    }
    
    @Override
    public String getTapjoySecretKey(){
    	return "YOUR_TAPJOY_SECRET_KEY";
    }
	
}
