/*
 * Checks a detecting stream over a byte source in three ways. Calls to detect() mixed with
 * single-byte, array, skip and available calls must leave the bytes read identical to the input. A
 * detect() over a whole text must report the expected character set and language code. A zero
 * second constructor argument, and a read after close, must both throw. Each test builds its own
 * stream over a ByteArrayInputStream, so no state is shared between tests.
 */
package oracle.i18n.demo.lcsd;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import oracle.i18n.lcsd.LCSDResultSet;

import org.junit.jupiter.api.Test;

public class DetectorInputStreamTest
{
  @Test
  void readingReturnsTheInputUnchanged() throws IOException
  {
    byte[] data = new byte[3000];
    // A fixed seed keeps the random input, and so any failure, the same from run to run.
    new Random(7).nextBytes(data);
    DetectorInputStream in = new DetectorInputStream(new ByteArrayInputStream(data), 64);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    // Calling detect() twice before any read, and again between reads, requires that detect()
    // never changes which bytes later reads return.
    in.detect();
    in.detect();
    out.write(in.read());
    out.write(buf, 0, in.read(buf, 0, 10));
    in.detect();
    out.write(buf, 0, in.read(buf, 0, 200));
    // After 1 + 10 + up to 200 bytes have been taken, available() must equal exactly the count
    // that out has not yet received, not an estimate.
    assertEquals(data.length - out.size(), in.available());
    // skip() returns how many bytes it passed over, and those bytes are copied from data at out's
    // current size, so out still mirrors the input for the final comparison.
    out.write(data, out.size(), (int)in.skip(5));
    in.detect();
    for (int n; (n = in.read(buf)) > 0; )
      out.write(buf, 0, n);
    // Once read(buf) has ended the loop, a single read() must also report end of stream with -1.
    assertEquals(-1, in.read());
    assertArrayEquals(data, out.toByteArray());
  }

  @Test
  void detectFindsCharacterSetAndLanguage() throws IOException
  {
    assertResult("ISO-8859-1", "fr", StandardCharsets.ISO_8859_1,
      "Le château se dresse au sommet de la colline, où les élèves étudient l'histoire "
      + "de la région. Ils préfèrent les leçons en plein air, près de la forêt, "
      + "à côté du ruisseau où l'on pêchait autrefois des truites. Ça leur plaît beaucoup.");
    assertResult("UTF-8", "de", StandardCharsets.UTF_8,
      "Die Bürger der Stadt trafen sich früh am Morgen auf dem großen Platz, um über "
      + "die Zukunft der Brücke zu sprechen. Über die Kosten gab es lange Gespräche, "
      + "doch am Ende waren alle mit dem Ergebnis zufrieden und gingen fröhlich nach Hause.");
  }

  private static void assertResult(String characterSet, String language, Charset encoding,
                                   String text) throws IOException
  {
    LCSDResultSet result = new DetectorInputStream(
      new ByteArrayInputStream(text.getBytes(encoding))).detect();
    // Joining both values into one string lets a wrong character set and a wrong language show up
    // in a single failure message.
    assertEquals(characterSet + " " + language,
                 result.getCharacterSet() + " " + result.getLanguage());
  }

  @Test
  void checkedErrors() throws IOException
  {
    // A second argument of 0 must be rejected when the stream is built, before any byte is read.
    assertThrows(IllegalArgumentException.class,
      () -> new DetectorInputStream(new ByteArrayInputStream(new byte[1]), 0));
    DetectorInputStream in = new DetectorInputStream(new ByteArrayInputStream(new byte[1]));
    in.close();
    assertThrows(IOException.class, () -> in.read());
  }
}
