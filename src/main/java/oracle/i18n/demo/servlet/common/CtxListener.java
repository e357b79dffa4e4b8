/*
 * Builds the GDK ApplicationContext from /WEB-INF/gdkapp.xml when the web application starts and
 * stores it as a servlet context attribute, then removes that attribute when the application shuts
 * down. The resource is loaded with this class's class loader.
 */
package oracle.i18n.demo.servlet.common;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import oracle.i18n.servlet.ApplicationContext;

/**
 *  CtxListener object
*/

public class CtxListener implements ServletContextListener
{
  public void contextInitialized (ServletContextEvent sce)
  {
    ServletContext sc = sce.getServletContext();
    ApplicationContext context;

    try 
    {
      context = new ApplicationContext( 
                      sc.getResourceAsStream("/WEB-INF/gdkapp.xml"),
                      this.getClass().getClassLoader()
                  );
    }
    catch (Exception e)
    {
      // Any failure, including a missing gdkapp.xml, is rethrown as an unchecked exception that
      // keeps the original class name and message. Startup then fails instead of going on without
      // the attribute.
      throw new IllegalArgumentException(e.getClass().getName() + ": " 
                                         + e.getMessage());
    }

    sc.setAttribute(
      "oracle.i18n.servlet.ApplicationContext.contextkey",
      context
    );
  }
  
  public void contextDestroyed (ServletContextEvent sce)
  {
    ServletContext sc = sce.getServletContext();
    // The key must match the one used in contextInitialized, or the context object would stay in
    // the servlet context.
    sc.removeAttribute("oracle.i18n.servlet.ApplicationContext.contextkey");
  }

}
