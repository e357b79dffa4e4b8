/* Stand-in for the outside class oracle.i18n.servlet.ApplicationContext, which cannot be had here. */
package oracle.i18n.servlet;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The application's globalization context, read from its gdkapp.xml.
 */
public class ApplicationContext
{
  /**
   * Parses the configuration as XML; a missing or malformed stream throws.
   * @param in configuration stream
   * @param loader class loader of the application
   */
  public ApplicationContext(InputStream in, ClassLoader loader) throws Exception
  {
    DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
  }
}
