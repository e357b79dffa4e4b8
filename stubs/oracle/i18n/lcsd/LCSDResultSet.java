/* Stand-in for the outside class oracle.i18n.lcsd.LCSDResultSet, which cannot be had here. */
package oracle.i18n.lcsd;

/**
 * Result of a language and character set detection.
 */
public class LCSDResultSet
{
  /** detected character set */
  private final String m_characterSet;

  /** detected language as an ISO 639 code */
  private final String m_language;

  /** Creates a result; either part may be null when it was not detected. */
  public LCSDResultSet(String characterSet, String language)
  {
    m_characterSet = characterSet;
    m_language = language;
  }

  /** Returns the detected character set. */
  public String getCharacterSet()
  {
    return m_characterSet;
  }

  /** Returns the detected language. */
  public String getLanguage()
  {
    return m_language;
  }
}
