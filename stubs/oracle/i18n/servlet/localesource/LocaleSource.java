/* Stand-in for the outside class oracle.i18n.servlet.localesource.LocaleSource, which cannot be had here. */
package oracle.i18n.servlet.localesource;

import java.util.Locale;
import java.util.TimeZone;

/**
 * A source of a user's locale and time zone.
 */
public abstract class LocaleSource
{
  /** whether the source is cached */
  private final boolean m_cached;

  /** the locale */
  private Locale m_locale = null;

  /** the time zone */
  private TimeZone m_timeZone = null;

  /**
   * Creates a locale source. Nothing in this project reads the key or the first two flags.
   * @param key key of the source
   * @param flag1 first flag
   * @param flag2 second flag
   * @param cached whether the source is cached
   */
  protected LocaleSource(Object key, boolean flag1, boolean flag2, boolean cached)
  {
    m_cached = cached;
  }

  /** Loads the locale and time zone; returns false when they cannot be loaded. */
  public abstract boolean load();

  /** Returns true when the source is cached. */
  public boolean isCached()
  {
    return m_cached;
  }

  /** Returns the locale. */
  public Locale getLocale()
  {
    return m_locale;
  }

  /** Sets the locale. */
  public void setLocale(Locale locale)
  {
    m_locale = locale;
  }

  /** Returns the time zone. */
  public TimeZone getTimeZone()
  {
    return m_timeZone;
  }

  /** Sets the time zone. */
  public void setTimeZone(TimeZone timeZone)
  {
    m_timeZone = timeZone;
  }
}
