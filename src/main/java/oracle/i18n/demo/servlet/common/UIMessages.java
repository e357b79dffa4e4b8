/*
 * Holds the English user-interface strings for the GDK demo pages as a ListResourceBundle, which
 * looks up each message by its string key. The global labels come first, then one key per
 * category. After that, each section has a desc_ text and its page titles. Section keys end with
 * the category suffix, such as number_formattings under cat_formattings, so the keys of one
 * section share that suffix.
 */
package oracle.i18n.demo.servlet.common;

import java.util.ListResourceBundle;

public class UIMessages extends ListResourceBundle
{
   /**
    * ListResourceBundle calls this to build its key map. It returns the shared static array
    * itself, so callers must not change its rows.
    */
   public Object[][] getContents()
   {
      // If a key appears twice in the array, the later pair replaces the earlier one when the
      // bundle builds its map.
      return contents;
   }

   /** Contents of the resource bundle. */
   private static final Object[][] contents =
   {
     /*
       Global messages
      */
     {"example", "Example"},
     {"documentation", "Documentation"},
     {"run", "(run)"},
     {"source", "(src)"},

     /*
       Categories 
      */
     {"cat_locale_map", "Locales and Mappings"},
     {"cat_formattings", "Formats"},
     {"cat_collations", "Collations"},
     {"cat_servlet", "JSP / Java Servlet Extensions"},
     {"cat_lcsd", "Language Detection"},
     /*
       Oracle Locales and Mappings
      */
     {"desc_oralocales", 
     "This section demonstrates Oracle locale data, " 
     + "mappings between equivalent locales and character sets in "
     + "ISO, Java, IANA, and Oracle, "
     + "pre-defined translations, and Oracle SQL Globalization utility "
     + "for Java."},

     {"oralocales_oralocales", "Oracle Locales"},
     {"mappings_oralocales", "Mappings of Locales"},
     {"mappings_oracharsets", "Mappings of Character sets"},
     {"translations_oralocales", "Translations"},
     {"orasqlutil_oralocales", "Oracle SQL Utility"},
     {"oracharsets_oralocales", "Oracle Character set plug-in"},


     /*
       Oracle Formats
      */
     {"desc_formattings", 
     "This section demonstrates Oracle date, time, data and time, "
     + "number, and currency format features."},
     {"number_formattings", "Number Formats"},
     {"currency_formattings", "Currency Formats"},
     {"date_formattings", "Date Formats"},
     {"time_formattings", "Time Formats"},
     {"datetime_formattings", "Date and Time Formats"},

     /*
       Oracle Collations
      */
     {"desc_collations", 
     "This section demonstrates Oracle linguistic sorting, "
     + "locale sensitive comparison, and other collation features."},
     {"key_collations", "Getting Collation Keys"},
     {"comp_collations", "String Comparison"}, 
     {"cano_collations", "Canonical Equivalence"},
     {"sort_collations", "String Sorting"},

     /*
       Oracle JSP / Java Servlet Extensions
      */
     {"desc_servlet", 
     "This section demonstrates JSP/Java Servlet globalization features."},
     {"detect_servlet", "Locale Detection"},
     {"menu_servlet", "Locale Menu"},
     {"synch_servlet", "Synchronize Session Parameters"},
     {"rewrite_servlet", "Rewrite URL"},

     /*
       Oracle LCSD
      */
     {"desc_lcsd",
     "This section demonstrates the language detection feature in the "
     + "GDK."},
     {"detect_lcsd", "Language Detections"},

     {"DONT_USE", "DONT_DELETE"}
   };
}
