/*
 * Loads the default InetTrendRcs bundle class and each localized variant, and checks that each one
 * defines every key in KEYS.
 */
package mivinix.trend;

import static org.junit.Assert.assertNotNull;

import java.util.ResourceBundle;

import org.junit.Test;

public class InetTrendRcsTest {

	/** The keys the trend code looks up (TrendManager, TagDialog, HistoryViewerCfg). */
	private static final String[] KEYS = { "MSG_CANNOTEXPORT", "HISTORY_FOLDER", "DEFAULT", "TAG_DEF", "TAG_NAME", "TAG_BIT",
			"LABEL", "LINE_TYPE", "LOW_LIMIT", "HIGH_LIMIT", "TAG_LIST", "TIME_AND_DATE", "TIME_ONLY", "DATE_ONLY",
			"TAG_TIME_SORTED", "TAG_VALUE_SORTED", "SELECT_XAXIS_TAG", "X_AXIS_TYPE", "SHOW_DATABOX", "SHOW_DATABOX_FIELD_NAME",
			"SHOW_DATABOX_FIELD_TIME", "SHOW_DATABOX_FIELD_DESCRIPTION", "SHOW_DATABOX_USE_CROSSHAIR", "USE_LINE_COLOR_FOR_TEXT",
			"DATABOX", "CHART_TITLE", "BACKGROUND_COLOR", "SHOW_TOOLBAR", "SHOW_SCROLLBAR", "MAIN_WINDOW", "TAG_EXIST_OVER",
			"FIRED", "MSG_MISSINGTAGS", "TIME", "MSG_DUPLICATE", "MSG_REMOVEDUPLICATED", "MSG_OKFORINFO", "MSG_DELTAG",
			"MSG_TAGEXIST", "MSG_ILLEGALBIT", "MSG_BITBONVERT", "MSG_TAG", "MSG_BIT" };

	@Test
	public void everyLocaleHoldsEveryKeyTheTrendUses() throws Exception {
		// The empty suffix names the default class; the others are appended to the class name, for
		// example InetTrendRcs_de.
		for (String locale : new String[] { "", "_de", "_es", "_fr", "_it", "_iw", "_ja", "_ko", "_zh" }) {
			// instantiated directly: no parent bundle hides a missing key
			ResourceBundle bundle = (ResourceBundle) Class.forName("mivinix.trend.InetTrendRcs" + locale)
					.getDeclaredConstructor().newInstance();
			for (String key : KEYS) {
				// An absent key makes getString throw MissingResourceException; the message
				// (locale suffix then key) identifies a null result.
				assertNotNull(locale + " " + key, bundle.getString(key));
			}
		}
	}
}
