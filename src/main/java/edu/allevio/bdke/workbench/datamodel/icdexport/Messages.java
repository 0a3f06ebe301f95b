/*
 * Looks up user-facing strings in a resource bundle loaded once when the class initializes, never
 * throwing for absent keys.
 */
package edu.allevio.bdke.workbench.datamodel.icdexport;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
    private static final String BUNDLE_NAME = "edu.allevio.bdke.workbench.datamodel.icdexport.messages";

    public static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
            .getBundle(BUNDLE_NAME);

    private Messages() {
    }

    public static String getString(final String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (final MissingResourceException e) {
            // An absent key such as "x" comes back as "!x!", making the gap visible in the UI.
            return '!' + key + '!';
        }
    }
}
