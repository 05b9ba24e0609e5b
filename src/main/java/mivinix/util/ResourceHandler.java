package mivinix.util;

import java.util.ResourceBundle;

/**
 * Texts of a resource bundle in the default locale.
 */
public class ResourceHandler {

	private final ResourceBundle bundle;

	private ResourceHandler(ResourceBundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * Returns the handler of a bundle.
	 * 
	 * @param bundleBaseName
	 *            the base name of the bundle, e.g. "mivinix.trend.InetTrendRcs".
	 * @return the handler for the default locale.
	 */
	public static ResourceHandler getInstance(String bundleBaseName) {
		// A missing bundle throws MissingResourceException; ResourceBundle caches loaded bundles.
		return new ResourceHandler(ResourceBundle.getBundle(bundleBaseName));
	}

	/**
	 * @param key
	 *            the key of the text.
	 * @return the text of the key.
	 */
	public String getResourceString(String key) {
		// A missing key throws MissingResourceException rather than returning null.
		return bundle.getString(key);
	}
}
