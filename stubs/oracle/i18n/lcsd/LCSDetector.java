/* Stand-in for the outside class oracle.i18n.lcsd.LCSDetector, which cannot be had here. It hands on
   to ICU4J for the character set and to the Optimaize language detector for the language. */
package oracle.i18n.lcsd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import com.google.common.base.Optional;
import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;
import com.optimaize.langdetect.LanguageDetector;
import com.optimaize.langdetect.LanguageDetectorBuilder;
import com.optimaize.langdetect.i18n.LdLocale;
import com.optimaize.langdetect.ngram.NgramExtractors;
import com.optimaize.langdetect.profiles.LanguageProfileReader;
import com.optimaize.langdetect.text.CommonTextObjectFactories;

/**
 * Detects the language and character set of all the bytes it is given.
 */
public class LCSDetector
{
  /** language detector with the built-in profiles, built on first use */
  private static LanguageDetector m_languageDetector = null;

  /** every byte given so far */
  private final ByteArrayOutputStream m_bytes = new ByteArrayOutputStream();

  /** Adds length bytes of buf from offset to the text to detect. */
  public void detect(byte[] buf, int offset, int length)
  {
    m_bytes.write(buf, offset, length);
  }

  /** Returns the character set and language of all the bytes given so far. */
  public LCSDResultSet getResult() throws IOException
  {
    CharsetMatch match = new CharsetDetector().setText(m_bytes.toByteArray()).detect();
    if (match == null)
      return new LCSDResultSet(null, null);
    Optional<LdLocale> language = languageDetector().detect(
      CommonTextObjectFactories.forDetectingOnLargeText().forText(match.getString()));
    return new LCSDResultSet(match.getName(),
                             language.isPresent() ? language.get().getLanguage() : null);
  }

  /** Returns the language detector, building it on first use. */
  private static synchronized LanguageDetector languageDetector() throws IOException
  {
    if (m_languageDetector == null)
    {
      m_languageDetector = LanguageDetectorBuilder.create(NgramExtractors.standard())
        .withProfiles(new LanguageProfileReader().readAllBuiltIn()).build();
    }
    return m_languageDetector;
  }
}
