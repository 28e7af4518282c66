/*
 * Loads every language and its translated strings from an XML file, selects one, and looks up text
 * in it. The constructor picks the device locale when a language has that exact code, and
 * otherwise the default code; FORCE_LANGUAGE skips the device check. Languages are kept in file
 * order, and the selected index points into that list.
 */
package com.norradex.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.norradex.crazybelts.CrazyBelts;

public class LanguageManager {
	public static String DEFAULT_LANGUAGE = "en_UK";
	private final String LANGUAGES_FILE = "data/languages.xml";
	private Array<Language> languages = null;
	private int selectedLanguage = 0;

	public LanguageManager (String charset) {
		languages = new Array<Language>();
		loadLanguages(charset);

		// Locale text has the language_COUNTRY form, so a device reporting en_US does not match
		// en_UK and falls back to the default.
		String defaultLocale = (new LanguageManagerDefaultLocale()).get();

		CrazyBelts.log("Device default language: " + defaultLocale);

		if (CrazyBelts.FORCE_LANGUAGE) {
			setLanguage(DEFAULT_LANGUAGE);
		} else {
			if(!setLanguage(defaultLocale)){
				setLanguage(DEFAULT_LANGUAGE);
			}
		}
	}

	public String getString (String key) {
		String content = null;
		if (languages.get(selectedLanguage) != null)
			content = languages.get(selectedLanguage).keys.get(key);
		// A missing key returns the key itself, so an absent translation shows its identifier
		// instead of null.
		if (content == null) content = key;
		return content;
	}

	public void loadLanguages (String charset) {
		loadLanguages(charset, null);
	}

	public void loadLanguages (String charset, String languageFile) {
		if(languageFile == null){
			languageFile = LANGUAGES_FILE;
		}
		try {
			// Clearing first keeps index i of the new list aligned with the i-th language element
			// read below.
			languages.clear();
			XmlReader reader = new XmlReader();
			XmlReader.Element root = reader.parse(Gdx.files.internal(languageFile).readString(charset));
			Array<XmlReader.Element> currentLanguages = root.getChildrenByName("language");
			for (int i = 0; i < currentLanguages.size; i++) {
				XmlReader.Element currentLanguage = currentLanguages.get(i);
				languages.add(new Language(currentLanguage.get("code"), currentLanguage.get("name")));
				Array<XmlReader.Element> strings = currentLanguage.getChildrenByName("string");
				for (int j = 0; j < strings.size; j++) {
					XmlReader.Element string = strings.get(j);
					String key = string.getAttribute("key");
					// Both the escaped double line-break tag and a literal backslash-n become real
					// newlines.
					String value = string.getAttribute("value").replace("&lt;br /&gt;&lt;br /&gt;", "\n").replace("\\n", "\n");
					languages.get(i).keys.put(key, value);
				}
			}
		} catch (Exception e) {
			Gdx.app.log("", "Error loading languages file " + LANGUAGES_FILE);
			if(CrazyBelts.DEBUG){
				e.printStackTrace();
			}
		}
	}

	public boolean setLanguage (int i) {
		if (i >= 0 && i < languages.size) {
			selectedLanguage = i;
			return true;
		}
		return false;
	}

	/**
	 * An exact, case-sensitive match on the code; if codes repeat, the first one wins.
	 */
	public boolean setLanguage (String keyword) {
		for (int i = 0; i < languages.size; i++) {
			if (languages.get(i).code.equals(keyword)) {
				CrazyBelts.log("Change language to " + keyword);
				selectedLanguage = i;
				return true;
			}
		}
		return false;
	}

	public void iterateLanguages() {
		// Wraps to the first language; with three languages, index 2 advances to 0.
		selectedLanguage++;
		if(selectedLanguage == languages.size){
			selectedLanguage = 0;
		}
	}

	public int getLanguagesSize() {
		return languages.size;
	}

	public int getCurrentLanguageIndex() {
		return selectedLanguage;
	}
	
	public void setCurrentLanguageIndex(int language) {
		// Out-of-range values, whether negative or past the end, select the first language.
		selectedLanguage = (language < 0 || language >= languages.size)? 0:language;
	}

	public String getCurrentLanguageCode() {
		return languages.get(selectedLanguage).code;
	}

	public String getCurrentLanguageName() {
		return languages.get(selectedLanguage).name;
	}

	public String getLanguageName(int n) {
		return languages.get(n).name;
	}

	public String getLanguageCode(int n) {
		return languages.get(n).code;
	}
}
