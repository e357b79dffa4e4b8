/* Stand-in for the outside class oracle.i18n.servlet.ServletHelper, which cannot be had here. */
package oracle.i18n.servlet;

import javax.servlet.http.HttpServletRequest;

/**
 * Servlet helpers.
 */
public class ServletHelper
{
  /**
   * Returns the ApplicationContext published in the request's servlet context.
   */
  public static ApplicationContext getApplicationContextInstance(HttpServletRequest req)
  {
    return (ApplicationContext)req.getServletContext().getAttribute(
      "oracle.i18n.servlet.ApplicationContext.contextkey");
  }
}
