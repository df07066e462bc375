package com.galtevel.core.text;

import android.content.Context;

import com.galtevel.core.option.Language;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Text {
	public final static int MAX = TextIndex.MAX_TEXT;
	public final static String[] values;
	public static final String id = "ID", password = "PASSWORD";
	
	
	
	static {
		values = new String[MAX];
	}
	
	
	
	public static final String galtevelGamesNoticeReceiveKR = "이벤트/출시게임 정보 받아보세요!";
	
	/**
	 * Matches Language.arrays case-insensitively and returns its spelling. Unmatched names
	 * starting with "zh" become "zh", and all others become "en". A null argument throws.
	 */
	public static String performFiltering(String language) {
		
		String value = language.toLowerCase();
		for(int i = 0; i < Language.arrays.length; i++) {
			if(Language.arrays[i].toLowerCase().equals(value)) return Language.arrays[i];
		}
		
		if(value.startsWith("zh")) {
			return "zh";
		} else {
			return "en";			
		}
	}
	
	private static String language = null;
	
	public static String getLanguage() {
		return language;
	}
	
	public static void readFileFromAssets(Context c, String filename) {
		
		filename = performFiltering(filename);

		// This is a reference comparison, so only the same String instance as the last load skips
		// reloading.
		if(language != null && language == filename) return;
		// Recorded before reading; a failed read clears it, so the same name is read again next time.
		language = filename;
		
		BufferedReader bufferedReader = null;
		try {
			int index = 0;


			// Reads, for example, "galtevel/common/sdk_en". Line n fills values[n]. More than MAX
			// lines overflows the array.
			bufferedReader = new BufferedReader(new InputStreamReader(c.getAssets().open("galtevel/common/sdk_" + filename)));

			String line = "";
			while((line=bufferedReader.readLine()) != null) {
				values[index++] = line;
			}
			
			// The file needs at least 47 lines. Literal backslash-n in this entry becomes a real
			// newline.
			values[TextIndex.CERT_46] = values[TextIndex.CERT_46].replaceAll("\\\\n", "\n");/*force turn to newline */

		}
		catch (IOException e) {
			e.printStackTrace();
			language = null;
		} finally {
			if(bufferedReader != null) {
				try { bufferedReader.close(); } catch (IOException e){}
			}
		}

	}
}
