/*
 * Provides localized strings from strings.xml files bundled as resources, parsed with SAX by
 * SAStringsXmlParser into a shared map. setLocale clears the map and loads the first resource
 * folder that yields entries. get loads the default locale on first use and falls back to the
 * caller's default for missing or empty entries. Both public methods synchronize on the class, so
 * get never reads the map while it is being rebuilt.
 */
package jp.ralravex.smaad.util.locale;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import jp.ralravex.smaad.util.FileIo;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.StringUtil;
import jp.ralravex.smaad.util.locale.parser.SAStringsXmlParser;

import org.xml.sax.InputSource;

/**
 * ローカライズ管理
 * 
 * ロケールを取得し、適切な多言語対応を行う
 */
public final class SALocaleManager {
	/**
	 * Null until the first get or setLocale; after that it holds only the entries of the most
	 * recently loaded language file.
	 */
	@SuppressWarnings("rawtypes")
	private static HashMap LANGUAGE = null;
	
	/**
	 * 文字表示をローカライズして取得
	 * @param key ID
	 * @param defaultValue 見つからない場合のデフォルト値
	 * @return ローカライズ文字列
	 */
	@SuppressWarnings("unchecked")
	public synchronized static String get(String key, String defaultValue) {
		if (LANGUAGE == null) {
			setLocale(Locale.getDefault());
		}
		
		String result = (String)LANGUAGE.get(key);
		// An empty string in the file counts as missing, so the caller's default is returned.
		if (result == null || result.length() == 0) {
			result = defaultValue;
		}
		
		return result;
	}
	
	/**
	 * 言語リソースを読み込む
	 * @param language 言語. 例：ja. nullを設定するとデフォルトの言語を読み込む
	 * @return 成功：true, 失敗：false
	 */
	@SuppressWarnings({ "unchecked" })
	private static boolean loadLanguageResource(String language) {
		BufferedReader reader = null;
		Exception thrownError = null;
		String resourceName = null;
		
		SdkLog.debug("load language resource:" + language);
		
		try {
			// Example: ja maps to values-ja, and a null or empty language maps to the base values
			// folder.
			if (StringUtil.isEmpty(language)) {
				resourceName = "values";
			} else {
				resourceName = "values-" + language;
			}

			InputStream stream = null;
			HashMap targetTable = null;
			
			try {
				/*
				 * JARで読み込むことができるかどうか確認
				 */
				stream = SALocaleManager.class.getResourceAsStream("resource/" + resourceName + "/strings.xml");
				
				/*
				 * 見つからない場合はクラスローダーから読み込む
				 */
				if (stream == null) {
					// If neither lookup finds the file, stream stays null and the reader
					// constructor below throws; that is caught, logged and reported as false.
					stream = SALocaleManager.class.getClassLoader().getResourceAsStream("jp/ralravex/smaad/util/locale/resource/" + resourceName + "/strings.xml");
				}
				
				reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
				
				InputSource source = new InputSource();
				source.setCharacterStream(reader);
				
				SAStringsXmlParser parser = new SAStringsXmlParser();
				
				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser sp = factory.newSAXParser();
				sp.parse(source, parser);
				
				targetTable = parser.getMap();
			} catch (Exception ex) {
				thrownError = ex;
			}
			
			if (thrownError != null) {
				SdkLog.error(resourceName, thrownError);
				return false;
			}
			
			// A file that parses but has no entries also returns false, which lets setLocale try
			// the next folder.
			if (targetTable.size() > 0) {
				LANGUAGE.putAll(targetTable);
				return true;
			}
		} finally {
			FileIo.closeQuietly(reader);
		}
		
		return false;
	}
	
	/**
	 * ローカライズ言語設定を変更する.
	 * バンドルされた言語ファイルを読み込む
	 */
	@SuppressWarnings("unchecked")
	public synchronized static void setLocale(Locale locale) {
		if (LANGUAGE == null) {
			LANGUAGE = new HashMap();
		}
		
		LANGUAGE.clear();

		// Example: for Japanese in Japan, values-ja is tried, then values-ja-JP, then values; each
		// step runs only if the previous one loaded nothing.
		if (!loadLanguageResource(locale.getLanguage())) {
			if (StringUtil.isEmpty(locale.getCountry()) ||
				!loadLanguageResource(locale.getLanguage() + "-" + locale.getCountry())) {
				/*
				 * 国コードがない場合、あるいは見つからなかった場合、デフォルトの言語を設定する
				 */
				loadLanguageResource(null);
			}
		}
	}
}
