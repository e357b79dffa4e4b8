/*
 * Drives CtxListener and InitConnection directly with ServletContext mocks whose only configured
 * value is the gdkdemo.jdbccon init parameter. It checks four things: a failing CtxListener start
 * throws and publishes nothing; contextDestroyed removes the application context attribute; a
 * second InitConnection start restores the seeded rows; and a missing or unusable URL prints a
 * notice instead of throwing and sets no attribute.
 */
package oracle.i18n.demo.servlet.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.junit.jupiter.api.Test;

/**
 * The listeners' failure paths and what a second start does.
 */
public class ListenersTest
{
  private static ServletContext context(String url)
  {
    ServletContext sc = mock(ServletContext.class);
    // Every other init parameter, and every attribute, reads as null from this mock.
    when(sc.getInitParameter("gdkdemo.jdbccon")).thenReturn(url);
    return sc;
  }

  @Test
  void missingGdkappXmlNamesTheCause()
  {
    ServletContext sc = context(null);
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
      () -> new CtxListener().contextInitialized(new ServletContextEvent(sc)));
    // The assertion expects the text that Throwable.toString() gives for an
    // IllegalArgumentException, that is, the class name followed by a colon.
    assertTrue(e.getMessage().startsWith("java.lang.IllegalArgumentException: "), e.getMessage());
    verify(sc, never()).setAttribute(anyString(), any());
  }

  @Test
  void contextDestroyedRemovesTheApplicationContext()
  {
    ServletContext sc = context(null);
    new CtxListener().contextDestroyed(new ServletContextEvent(sc));
    verify(sc).removeAttribute("oracle.i18n.servlet.ApplicationContext.contextkey");
  }

  @Test
  void secondStartReseeds() throws Exception
  {
    // The URL ends in its own database name, reseed, so the changes made here stay apart from the
    // locales database that DBLocaleSourceTest seeds.
    ServletContext sc = context("jdbc:oracle:thin:@localhost:1521:reseed");
    new InitConnection().contextInitialized(new ServletContextEvent(sc));
    try (Connection con = ConMgr.getConnection())
    {
      // Changing every locale and adding a second user gives the second start something to undo.
      con.createStatement().execute("UPDATE gdklocales SET locale = 'fr'");
      con.createStatement().execute("INSERT INTO gdkusers VALUES (1001, 'other', 'x')");
    }
    new InitConnection().contextInitialized(new ServletContextEvent(sc));
    // Both starts must publish the marker, so a start over a schema that already exists still
    // counts as success.
    verify(sc, times(2)).setAttribute(ConMgr.OBJECT_KEY, "available");
    try (Connection con = ConMgr.getConnection();
         ResultSet rs = con.createStatement().executeQuery(
           "SELECT COUNT(*), MIN(lp.locale) FROM gdkusers us, gdklocales lp"))
    {
      rs.next();
      // The cross join returns users times locale rows, so a count of 1 means the added user is
      // gone, and a MIN of en_US means the update was undone.
      assertEquals("1 en_US", rs.getInt(1) + " " + rs.getString(2));
    }
  }

  @Test
  void missingOrUnusableUrlLeavesTheAttributeUnset()
  {
    // A null URL and a URL that no registered driver accepts must fail in the same way.
    for (String url : new String[] {null, "jdbc:none:x"})
    {
      ServletContext sc = context(url);
      // System.out is swapped for a buffer to catch the notice, and it is restored in finally so
      // that a failing start cannot leave later output going into the buffer.
      PrintStream out = System.out;
      ByteArrayOutputStream printed = new ByteArrayOutputStream();
      System.setOut(new PrintStream(printed, true));
      try
      {
        new InitConnection().contextInitialized(new ServletContextEvent(sc));
      }
      finally
      {
        System.setOut(out);
      }
      assertTrue(printed.toString().contains("Database is not available"), url);
      verify(sc, never()).setAttribute(anyString(), any());
    }
  }
}
