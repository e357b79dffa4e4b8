package oracle.i18n.demo.servlet.common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Shows the source code given in the requested get parameter.
 */
 
public class ShowSource extends HttpServlet
{
   /**
    * Performs the HTTP GET operation.
    * Shows the source code given in the requested get parameter.
    */ 
   public void doGet(HttpServletRequest req, HttpServletResponse resp)
             throws IOException, FileNotFoundException
   {
      resp.setContentType("text/html; charset=UTF-8");
      String sourcefile = req.getParameter("s");

      /*
         Read the requested resource of the web application
         and write it out as HTML.
      */

      if (sourcefile != null && isProtectedResource(sourcefile))
      {
         // A path that leaves the root or points into WEB-INF or META-INF is answered with 404.
         resp.sendError(HttpServletResponse.SC_NOT_FOUND);
         return;
      }

      ServletContext sc = req.getSession().getServletContext();
      // The parameter is resolved relative to the web application root.
      InputStream resource = sc.getResourceAsStream("/"+sourcefile);
      if (resource == null)
      {
         resp.sendError(HttpServletResponse.SC_NOT_FOUND);
         return;
      }
      Reader     r = new InputStreamReader(
                         new BufferedInputStream(resource, 1024), "UTF-8");
      Writer     w = new OutputStreamWriter(
                         new BufferedOutputStream(resp.getOutputStream(), 1024),"UTF-8");

      int cr = 0;

 	   w.write("\n\n\n<html><head><title>GDK Source Code</title></head><body><code>");

		while((cr = r.read()) != -1)
      {
         // '&', '<' and '>' are escaped so the source shows as text. A newline becomes <br> and a
         // space becomes &nbsp; so the layout is kept.
         if (cr == '&')
         {
            w.write("&amp;");
         }
         else if (cr == '<')
         {
            w.write("&lt;");
         }
         else if (cr == '>')
         {
            w.write("&gt;");
         }
         else if (cr == '\n')
         {
            w.write("<br>");
         }
         else if (cr == ' ')
         {
            w.write("&nbsp;");
         }
         else
         {
            w.write(cr);
         }
      }

      w.write("</code></body></html>");
      // Closing the writer first flushes the buffered HTML to the response.
      w.close();
      r.close();
   } // doGet

   /**
    * Returns true if the path leaves the application root or resolves
    * into the WEB-INF or META-INF directory of the web application.
    */
   private static boolean isProtectedResource(String path)
   {
      // Backslashes count as separators, and empty and "." segments are ignored. The depth tracks
      // nesting and first holds the current top-level name. For example, "a/../WEB-INF/web.xml"
      // ends with first = WEB-INF and is protected, while "WEB-INF/../x.jsp" resets first and is
      // not.
      String[] segments = path.replace('\\', '/').split("/");
      String first = null;
      int depth = 0;
      for (int i = 0; i < segments.length; i++)
      {
         // Segments are trimmed, so " .. " is treated as "..".
         String seg = segments[i].trim();
         if (seg.length() == 0 || seg.equals("."))
            continue;
         if (seg.equals(".."))
         {
            // A ".." at the root escapes the application and is always protected.
            if (depth == 0)
               return true;
            depth--;
            if (depth == 0)
               first = null;
            continue;
         }
         if (depth == 0)
            first = seg;
         depth++;
      }
      // The directory names are compared without regard to case.
      return first != null
             && (first.equalsIgnoreCase("WEB-INF")
                 || first.equalsIgnoreCase("META-INF"));
   }
} // ShowSource
