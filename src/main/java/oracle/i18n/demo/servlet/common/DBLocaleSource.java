/*
 * Loads a signed-in user's locale and time zone by joining gdklocales to gdkusers on id, and
 * writes them back in store. getInstance takes the Person from the HTTP session and returns null
 * when there is no named user. Otherwise it looks for an existing source in a session map keyed by
 * user name, and builds and loads a new one on a miss. Connections come from ConMgr, so load and
 * store need ConMgr.initSchemas to have set up its instance first. A failed load or store clears
 * the user and returns false.
 */
package oracle.i18n.demo.servlet.common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

import oracle.i18n.servlet.ApplicationContext;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.servlet.localesource.LocaleSource;
import oracle.i18n.util.OraLocaleInfo;

/**
 * DBLocaleSource extends LocaleSource used for getting the locale
 * info from a database.
 */
public class DBLocaleSource extends LocaleSource
{
  private static final String LOCALE_MAP_KEY =
     "oracle.i18n.demo.servlet.common.DBLocaleSource.m_localeMap";

  public static final Class OBJECT_KEY = DBLocaleSource.class;

  private Person m_user = null;

  private DBLocaleSource(ApplicationContext appCtx,
                        Person user)
                    throws SQLException
  {
    super(OBJECT_KEY, true, false, true);
    m_user = user;
  }

  public static final LocaleSource getInstance(HttpServletRequest req)
  {
    LocaleSource dbls = null;
    Person user = (Person)req.getSession().getAttribute(Person.OBJECT_KEY);

    if (user == null || user.getName() == null)
    {
      // A session without a Person, or with a nameless one, gets no database locale source.
      return null;
    }

    try
    {
      // The map can hold one source per user name, so switching users within the same session does
      // not discard sources built earlier.
      Map localeMap = (Map)req.getSession().getAttribute(LOCALE_MAP_KEY);
      if (localeMap != null)
      {
        // find a user locale in the map
        dbls = (LocaleSource)localeMap.get(user.getName());
        if (dbls != null)
          return dbls;
      }
      else
      {
        // A new map is put into the session below only if the loaded source reports isCached.
        localeMap = new HashMap();
      }

      dbls = new DBLocaleSource(
                 ServletHelper.getApplicationContextInstance(req), user);

      // load from the database; a source that cannot be loaded is neither returned nor cached
      if (!dbls.load())
        return null;

      // The source goes into the map only after load succeeds, so later calls for the same name
      // skip the database.
      localeMap.put(user.getName(), dbls);

      // save locale source only if locale map is cached
      if (dbls.isCached()) 
        req.getSession().setAttribute(LOCALE_MAP_KEY, localeMap);
    }
    catch (Exception e)
    {
      // Every exception, including a NullPointerException from ConMgr before initSchemas, turns
      // into a null result.
      System.err.println(e.getMessage());
      dbls = null;
    }

    return dbls;
  }

  public boolean load()
  {
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;

    try
    {
      conn = ConMgr.getConnection();
      stmt = conn.prepareStatement(
                   "SELECT lp.locale, lp.timezone FROM "
                   + "gdklocales lp, gdkusers us "
                   + "WHERE us.id = lp.id AND us.name = ?");

      stmt.setString(1, m_user.getName());
      rs = stmt.executeQuery();

      // The return of next() is not checked. When the user has no row, the getString call that
      // follows throws SQLException, so load returns false.
      rs.next(); // only returns one row.
      setLocale(OraLocaleInfo.getLocaleFromString(rs.getString(1)));
      setTimeZone(TimeZone.getTimeZone(rs.getString(2)));
    }
    catch (SQLException sqle)
    {
      // the user's locale could not be loaded.
      m_user = null;
      System.out.println(sqle.getMessage());
      return false;
    }
    finally
    {
      // closeAllObjects turns a failing close into IllegalStateException, which can replace the
      // normal return value.
      ConMgr.closeAllObjects(conn, stmt, null);
    }

    return true;
  }

  public boolean store()
  {
    Connection conn = null;
    PreparedStatement stmt = null;

    try
    {
      conn = ConMgr.getConnection();
      stmt = conn.prepareStatement(
                   "UPDATE gdklocales lp SET lp.locale=?, "
                   + "lp.timezone =? WHERE lp.id = (SELECT us.id FROM gdkusers "
                   + "us WHERE us.name = ?)");

      // Locale.toString gives the underscore form, for example en_US, which matches the form of
      // the seeded row.
      stmt.setString(1, getLocale().toString());
      stmt.setString(2, getTimeZone().getID());
      stmt.setString(3, m_user.getName());
      stmt.execute();
    }
    catch (SQLException e)
    {
      m_user = null;
      System.err.println(e.getMessage());
      return false;
    }
    finally
    {
      ConMgr.closeAllObjects(conn, stmt, null);
    }

    return true;
  }
}
