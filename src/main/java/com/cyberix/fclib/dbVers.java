package com.cyberix.fclib;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the database version number from the dbvers.txt asset.
 */
public class dbVers {

	int version;
	Activity parent;

	// Get database version from the first character of the dbvers.txt asset.
	public int getVersion(Context context) {
		
		AssetManager assetmanage = context.getApplicationContext().getAssets();

		try {
			InputStream file = assetmanage.open("dbvers.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(file));
			char line = reader.readLine().charAt(0);
				// The cases are the character codes of '1' to '9', so a line starting "3" gives
				// version 3. Any other first character leaves version at its previous value, which
				// is 0 on a new instance.
				switch (line)
					{
					case 49: version = 1;
						break;
					case 50: version = 2;
						break;
					case 51: version = 3;
						break;
					case 52: version = 4;
						break;
					case 53: version = 5;
						break;
					case 54: version = 6;
						break;
					case 55: version = 7;
						break;
					case 56: version = 8;
						break;
					case 57: version = 9;
						break;
					default: break;
				
					}
			reader.close();
			} 
		catch (IOException e) {
				// A missing or unreadable asset counts as version 1.
				version = 1;
			}
			return version;
		}	
}
