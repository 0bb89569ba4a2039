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
			char first = reader.readLine().charAt(0);
				// A line starting "3" gives version 3. Any other first character leaves version at
				// its previous value, which is 0 on a new instance.
				switch (first)
					{
					case '1': version = 1;
						break;
					case '2': version = 2;
						break;
					case '3': version = 3;
						break;
					case '4': version = 4;
						break;
					case '5': version = 5;
						break;
					case '6': version = 6;
						break;
					case '7': version = 7;
						break;
					case '8': version = 8;
						break;
					case '9': version = 9;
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
