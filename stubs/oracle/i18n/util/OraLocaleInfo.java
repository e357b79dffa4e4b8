/* Stand-in for the outside class oracle.i18n.util.OraLocaleInfo, which cannot be had here. */
package oracle.i18n.util;

import java.util.Locale;

/**
 * Locale helpers.
 */
public class OraLocaleInfo
{
  /**
   * Returns the locale that a string such as "en_US", "fr" or "zh-TW" names.
   */
  public static Locale getLocaleFromString(String name)
  {
    String[] parts = name.split("[_-]", 3);
    return new Locale(parts[0], (parts.length > 1) ? parts[1] : "",
                      (parts.length > 2) ? parts[2] : "");
  }
}
