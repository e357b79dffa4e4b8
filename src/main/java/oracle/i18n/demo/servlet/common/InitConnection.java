package oracle.i18n.demo.servlet.common;

import java.sql.SQLException;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * InitConnection should be called by servlet container on initialization.
 * We create connection manager and set initial attribute that will
 * be part of context, i.e. accessable to all servlets.
*/
public class InitConnection implements ServletContextListener
{
   private ServletContext m_context = null;

  /** initialization method */
  public void contextInitialized(ServletContextEvent ctx)
  {
    m_context = ctx.getServletContext();

    // Every startup drops and reseeds the demo tables using the gdkdemo.jdbccon init parameter.
    // The "available" attribute is set only if that succeeds, so its absence means the database
    // cannot be used.
    try
    {
      /*
       * We pick up our init parameters and initiate schemas.
       * This makes down our setup transparent to our demos.
       */
      ConMgr.initSchemas(
          m_context.getInitParameter("gdkdemo.jdbccon"),
                         "scott",  // Oracle's default user name
                         "tiger"); // Oracle's default user password 

      /*
       * Set attribute to announce that DB is available.
       */
      m_context.setAttribute(ConMgr.OBJECT_KEY, "available");
    }
    catch (SQLException e)
    {
      // The failure is only logged, and the application keeps running without the attribute.
      System.out.println("GDK Example: Database is not available");
    }
  }
  
  public void contextDestroyed(ServletContextEvent ctx)
  {
  }

}
