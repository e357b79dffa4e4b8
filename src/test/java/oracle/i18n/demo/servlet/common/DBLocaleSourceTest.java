/*
 * Exercises DBLocaleSource against the database that ConMgr.initSchemas seeds before each test. A
 * session whose Person names the seeded user must give that user's locale and time zone, and a
 * second call in the same session must return the same source. A missing, nameless or unknown user
 * must give null, and values stored through one source must be read back in a new session.
 * Sessions are Mockito mocks backed by a plain map, so whatever getInstance sets in a session is
 * there for its later calls.
 */
package oracle.i18n.demo.servlet.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.i18n.servlet.localesource.LocaleSource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class DBLocaleSourceTest
{
  @BeforeEach
  void seed() throws Exception
  {
    // The tests rely on this call restoring the seeded rows every time, so the store test's French
    // locale cannot reach a test that expects gdkuser to have Locale.US and America/Los_Angeles.
    ConMgr.initSchemas("jdbc:oracle:thin:@localhost:1521:locales", "scott", "tiger");
  }

  /** Returns a request in a new session that holds the person, if any. */
  private static HttpServletRequest request(Person person)
  {
    Map<String, Object> attributes = new HashMap<>();
    // A null person is still put under the key, so getAttribute returns null for it just as it
    // would for an attribute never set.
    attributes.put(Person.OBJECT_KEY, person);
    HttpSession session = mock(HttpSession.class);
    // getAttribute and setAttribute share the map, which is what lets a second getInstance on the
    // same request find anything the first one put in the session.
    when(session.getAttribute(anyString())).thenAnswer(i -> attributes.get(i.getArgument(0)));
    doAnswer(i -> attributes.put(i.getArgument(0), i.getArgument(1)))
      .when(session).setAttribute(anyString(), any());
    HttpServletRequest req = mock(HttpServletRequest.class);
    when(req.getSession()).thenReturn(session);
    when(req.getServletContext()).thenReturn(mock(ServletContext.class));
    return req;
  }

  @Test
  void getInstanceLoadsTheUsersLocaleOncePerSession()
  {
    HttpServletRequest req = request(new Person("gdkuser"));
    LocaleSource source = DBLocaleSource.getInstance(req);
    assertEquals(Locale.US, source.getLocale());
    assertEquals("America/Los_Angeles", source.getTimeZone().getID());
    assertSame(source, DBLocaleSource.getInstance(req));
  }

  @Test
  void getInstanceWithoutAKnownUser()
  {
    assertNull(DBLocaleSource.getInstance(request(null)));
    // A Person with no name, and a name absent from the database, must both give null, just as no
    // person at all does.
    assertNull(DBLocaleSource.getInstance(request(new Person())));
    assertNull(DBLocaleSource.getInstance(request(new Person("nobody"))));
  }

  @Test
  void storeWritesWhatANewSessionReadsBack()
  {
    LocaleSource source = DBLocaleSource.getInstance(request(new Person("gdkuser")));
    source.setLocale(Locale.FRANCE);
    source.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
    assertTrue(((DBLocaleSource)source).store());
    // A fresh session makes the second source read from the database, not from anything the first
    // session kept.
    LocaleSource again = DBLocaleSource.getInstance(request(new Person("gdkuser")));
    assertEquals(Locale.FRANCE, again.getLocale());
    assertEquals("Europe/Paris", again.getTimeZone().getID());
  }
}
