package oracle.i18n.demo.servlet.common;

import java.io.Serializable;

import oracle.i18n.servlet.localesource.LocaleSource;

/** 
 * sessionobj object 
 */

public class Person implements Serializable
{
  /**
   * DBLocaleSource reads the logged-in user from the session under this name.
   */
  public static final String OBJECT_KEY = "sessionobj";

  private String m_name = null;
  private LocaleSource m_locsrc = null;

  /**
   * Default constructor.
   */
  public Person()
  {
  }

  /**
   * Constructor with name.
   */
  public Person(String name)
  {
    // The default constructor leaves the name null, and DBLocaleSource then treats the session as
    // having no user.
    m_name = name;
  }

  /**
   * Returns the name of a user.
   */
  public String getName()
  {
    return m_name;
  }

  /**
   * Returns the locale source of the user.
   */
  public LocaleSource getLocaleSource()
  {
    return m_locsrc; 
  }

  /**
   * Sets the locale source of the user.
   */
  public void setLocaleSource(LocaleSource locsrc)
  {
    m_locsrc = locsrc;
  }
}
