/*
 * Starts the web application once for the whole class in an embedded Jetty server on a free port.
 * Its files are overlaid by a temporary directory holding notes.txt and an empty WEB-INF. The
 * tests check that startup published the application context and the available marker and left one
 * seeded user row. They also check that ShowSource renders a file as escaped HTML and answers 404
 * for protected or escaping paths. The static server and context fields are set in start and read
 * by every test and by get.
 */
package oracle.i18n.demo.servlet.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;

import oracle.i18n.servlet.ApplicationContext;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the web application from its web.xml in Jetty, with notes.txt added beside it.
 */
public class WebAppTest
{
  private static Server m_server;
  private static WebAppContext m_webapp;

  @BeforeAll
  static void start(@TempDir Path extra) throws Exception
  {
    // The text holds <, > and a line break followed by spaces, so one response shows whether each
    // becomes &lt;, &gt;, <br> or &nbsp;.
    Files.writeString(extra.resolve("notes.txt"), "if (a<b>c)\n  x");
    Files.createDirectory(extra.resolve("WEB-INF"));
    m_webapp = new WebAppContext();
    // The first resource that holds a path wins, so the application's own files take precedence
    // and notes.txt comes only from the temporary directory. The relative path assumes the tests
    // run from the project root.
    m_webapp.setBaseResource(new ResourceCollection(
      Resource.newResource("src/main/webapp"), Resource.newResource(extra.toFile())));
    m_webapp.setContextPath("/");
    // serves WEB-INF/../notes.txt as notes.txt, as containers that normalize the path do
    m_webapp.addAliasCheck((path, resource) -> true);
    // Port 0 lets the system choose a free port; get reads the port actually bound from the first
    // connector.
    m_server = new Server(0);
    m_server.setHandler(m_webapp);
    m_server.start();
  }

  @AfterAll
  static void stop() throws Exception
  {
    m_server.stop();
  }

  @Test
  void startRunsTheListeners() throws Exception
  {
    assertInstanceOf(ApplicationContext.class, m_webapp.getServletContext().getAttribute(
      "oracle.i18n.servlet.ApplicationContext.contextkey"));
    assertEquals("available", m_webapp.getServletContext().getAttribute(ConMgr.OBJECT_KEY));
    try (Connection con = ConMgr.getConnection();
         ResultSet rs = con.createStatement().executeQuery(
           "SELECT us.name, lp.locale, lp.timezone FROM gdkusers us, gdklocales lp"
           + " WHERE us.id = lp.id"))
    {
      assertTrue(rs.next());
      assertEquals("gdkuser en_US America/Los_Angeles",
                   rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
    }
  }

  @Test
  void showSourceShowsAFileAsHtml() throws Exception
  {
    HttpResponse<String> resp = get("notes.txt");
    assertEquals(200, resp.statusCode());
    assertTrue(resp.body().contains(
      "<code>if&nbsp;(a&lt;b&gt;c)<br>&nbsp;&nbsp;x</code>"), resp.body());
  }

  @Test
  void showSourceHidesProtectedPaths() throws Exception
  {
    // Each path either names WEB-INF or META-INF directly, or uses .. to climb above the root or
    // into WEB-INF, and every one must give 404 instead of the file.
    for (String path : new String[] {"WEB-INF/web.xml", "META-INF/x", "../x", "a/../WEB-INF/x"})
      assertEquals(404, get(path).statusCode(), path);
    // leaves WEB-INF again, so ShowSource shows it
    assertEquals(200, get("WEB-INF/../notes.txt").statusCode());
  }

  private static HttpResponse<String> get(String source) throws Exception
  {
    int port = ((ServerConnector)m_server.getConnectors()[0]).getLocalPort();
    // The source name travels unencoded in the query string, where nothing removes its ..
    // segments, so ShowSource receives the path exactly as written.
    return HttpClient.newHttpClient().send(
      HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/ShowSource?s=" + source))
                 .build(), HttpResponse.BodyHandlers.ofString());
  }
}
