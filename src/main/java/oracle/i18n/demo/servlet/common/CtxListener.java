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
    String uicatId = null;
    ApplicationContext m_context;

    try 
    {
      // Loads /WEB-INF/gdkapp.xml through the servlet context. Any failure is rethrown as
      // IllegalArgumentException naming the original exception class.
      m_context = new ApplicationContext( 
                      sc.getResourceAsStream("/WEB-INF/gdkapp.xml"),
                      this.getClass().getClassLoader()
                  );
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException(e.getClass().getName() + ": " 
                                         + e.getMessage());
    }

    // The ApplicationContext is published under this exact key, and contextDestroyed removes the
    // same key.
    sc.setAttribute(
      "oracle.i18n.servlet.ApplicationContext.contextkey",
      m_context
    );
  }
  
  public void contextDestroyed (ServletContextEvent sce)
  {
    ServletContext sc = sce.getServletContext();
    sc.removeAttribute("oracle.i18n.servlet.ApplicationContext.contextkey");
  }

}
