package oracle.i18n.demo.servlet.common;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.driver.OracleDriver;

/**
 *  ConMgr to initialize database schemas and provide database connections.
*/
public class ConMgr
{
  /** key for context object */
  public static String OBJECT_KEY = "oracle.i18n.demo.servlet.common.ConMgr";

  /** instance of connection manager */
  private static ConMgr m_instance = null;

  /** drop user table command */
  private static final String druser = "DROP TABLE gdkusers";

  /** create user table command */
  private static final String cruser = "CREATE TABLE gdkusers (id NUMBER(5), " +
                                       "name VARCHAR2(100), passwd VARCHAR2(100))";
  /** insert user table command */
  private static final String insuser = "INSERT INTO gdkusers(id, name, passwd) " + 
                                         "VALUES(1000, 'gdkuser', 'welcome')";
  /** drop locale table command */
  private static final String drloc = "DROP TABLE gdklocales";
  /** create locale table command */
  private static final String crloc = "CREATE TABLE gdklocales (id NUMBER(5), " +
                                      "locale VARCHAR2(10), timezone VARCHAR2(50))";
  /** insert locale table command */
  private static final String insloc = "INSERT INTO gdklocales(id, locale, timezone) " + 
                                       "VALUES(1000, 'en_US', 'America/Los_Angeles')";

  /** database source URL */
  private final String m_ds;

  /** database user name */
  private final String m_user;

  /** database user password */
  private final String m_pass;

  /** private constructor */
  private ConMgr(String ds, String name, String pass)
  {
    /*
     * Make sure JDBC driver is loaded
     */
    try 
    {
      // Registers the Oracle driver with DriverManager. Any failure becomes an unchecked
      // IllegalStateException carrying only the message.
      DriverManager.registerDriver(new OracleDriver());
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e.getMessage());
    }

    m_ds = ds;
    m_user = name;
    m_pass = pass;
  }

  /** Return a Oracle data base connection */
  public static Connection getConnection() throws SQLException
  {
    // Needs initSchemas to have run first, because it reads the settings stored in m_instance.
    // Each call opens a new connection, which the caller must close.
    return DriverManager.getConnection(m_instance.m_ds, m_instance.m_user, m_instance.m_pass);
  }

  /** Initialize database schemas */
  public static synchronized void initSchemas(String ds, String user, String pass) throws SQLException
  {
    /*
     * Make sure driver is loaded
     */
    m_instance = new ConMgr(ds, user, pass);

    /*
     * Clean up and set up schemas and simple data
     */
    Connection con = null;

    try
    {
      // Opened with the credentials that were just stored in m_instance.
      con = getConnection();
      
      try
      {
        // Dropping and recreating leaves a fresh table with only the seed row. Error 942 from a
        // missing table, as on the first run, is tolerated.
        con.createStatement().execute(druser);
      }
      catch (SQLException e)
      {
        // Ignore only the following error, rethrow any other.
        // ORA-00942: table or view does not exist
        if (e.getErrorCode() != 942)
        {
          // The rethrown exception keeps only the message, not the error code or SQLState.
          throw new SQLException(e.getMessage());
        }
      }
      
      con.createStatement().execute(cruser);
      // Both seed rows use id 1000, which links gdkuser to en_US and America/Los_Angeles through
      // the join in DBLocaleSource.
      con.createStatement().execute(insuser);

      try
      {
        con.createStatement().execute(drloc);
      }
      catch (SQLException e)
      {
        // Ignore only the following error, rethrow any other.
        // ORA-00942: table or view does not exist
        if (e.getErrorCode() != 942)
        {
          throw new SQLException(e.getMessage());
        }
      }

      con.createStatement().execute(crloc);
      con.createStatement().execute(insloc);
      // Commits the seed inserts before the connection is closed.
      con.commit();
    }
    finally
    {
      if (con != null)
        con.close();
    }
  }

  /** Close database objects (connection, statement, resultset) */
  public static void closeAllObjects(Connection con,
                                     PreparedStatement stmt,
                                     ResultSet rs)
  {
    try
    {
      // Closes in reverse order of creation. A failing close skips the remaining ones and is
      // rethrown unchecked.
      if (rs != null)
      {
        rs.close();
      }
      if (stmt != null)
      {
        stmt.close();
      }
      if (con != null)
      {
        con.close();
      }
    }
    catch (SQLException e)
    {
      throw new IllegalStateException(e.getMessage());
    }
  }
}
