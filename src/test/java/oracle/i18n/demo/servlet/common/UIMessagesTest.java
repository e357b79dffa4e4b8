/*
 * Loads the UIMessages bundle for the default locale and expects the base English text under the
 * key example.
 */
package oracle.i18n.demo.servlet.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

public class UIMessagesTest
{
  @Test
  void bundleGivesTheEnglishMessage()
  {
    assertEquals("Example", ResourceBundle.getBundle(
      "oracle.i18n.demo.servlet.common.UIMessages").getString("example"));
  }
}
