/* Stand-in for the outside JDBC driver oracle.jdbc.driver.OracleDriver, which cannot be had here. It
   hands jdbc:oracle: URLs on to an in-memory H2 database in Oracle mode, and reports H2's missing
   table errors under Oracle's code 942. */
package oracle.jdbc.driver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

import org.h2.api.ErrorCode;

/**
 * JDBC driver for jdbc:oracle: URLs, backed by H2.
 */
public class OracleDriver implements Driver
{
  /** URL prefix this driver accepts */
  private static final String M_PREFIX = "jdbc:oracle:";

  /** Oracle's error code for a table or view that does not exist */
  private static final int M_ORA_NO_TABLE = 942;

  /** the H2 driver that does the work */
  private final Driver m_h2 = new org.h2.Driver();

  /**
   * Opens the in-memory database named after the URL's service or SID, for example orcl in
   * jdbc:oracle:thin:@localhost:1521:orcl or jdbc:oracle:thin:@//localhost:1521/orcl.
   */
  public Connection connect(String url, Properties info) throws SQLException
  {
    if (!acceptsURL(url))
      return null;
    // Host and port are ignored: only the text after the last colon or slash picks the in-memory
    // database, so ...:1521:orcl and //other:1/orcl share one database, whereas the Oracle driver
    // connects to the server at that host and port.
    String name = url.substring(Math.max(url.lastIndexOf(':'), url.lastIndexOf('/')) + 1);
    return (Connection)wrap(m_h2.connect(
      "jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1", info), Connection.class);
  }

  /** Wraps a connection or statement so that its missing table errors carry code 942. */
  private static Object wrap(Object target, Class<?> type)
  {
    return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] {type},
      (proxy, method, args) ->
      {
        try
        {
          Object result = method.invoke(target, args);
          Class<?> returned = method.getReturnType();
          return (result instanceof Statement && returned.isInterface())
                 ? wrap(result, returned) : result;
        }
        catch (InvocationTargetException e)
        {
          Throwable cause = e.getCause();
          int code = (cause instanceof SQLException) ? ((SQLException)cause).getErrorCode() : 0;
          if (code == ErrorCode.TABLE_OR_VIEW_NOT_FOUND_1
              || code == ErrorCode.TABLE_OR_VIEW_NOT_FOUND_WITH_CANDIDATES_2
              || code == ErrorCode.TABLE_OR_VIEW_NOT_FOUND_DATABASE_EMPTY_1)
            throw new SQLException(cause.getMessage(), ((SQLException)cause).getSQLState(),
                                   M_ORA_NO_TABLE, cause);
          throw cause;
        }
      });
  }

  public boolean acceptsURL(String url)
  {
    return url != null && url.startsWith(M_PREFIX);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
  {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion()
  {
    return 1;
  }

  public int getMinorVersion()
  {
    return 0;
  }

  public boolean jdbcCompliant()
  {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException
  {
    throw new SQLFeatureNotSupportedException();
  }
}
