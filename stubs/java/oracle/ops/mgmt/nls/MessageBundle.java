// Stands in for the outside message catalog of the cluster management library.
package oracle.ops.mgmt.nls;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Message texts of one facility, loaded once from the class path resource
 * messages/&lt;facility&gt;.properties.
 */
public class MessageBundle
{
  private static final Map<String, MessageBundle> s_bundles = new HashMap<String, MessageBundle>();

  private final String m_prefix;
  private final Properties m_texts = new Properties();

  private MessageBundle(String facility)
  {
    m_prefix = facility.toUpperCase() + "-";
    InputStream in = MessageBundle.class.getClassLoader()
        .getResourceAsStream("messages/" + facility + ".properties");
    if (in == null)
      return;
    try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8))
    {
      m_texts.load(reader);
    }
    catch (IOException e)
    {
      m_texts.clear();
    }
  }

  /** The bundle of a facility such as "Prvf", loaded on first use. */
  public static synchronized MessageBundle getMessageBundle(String facility)
  {
    MessageBundle bundle = s_bundles.get(facility);
    if (bundle == null)
    {
      bundle = new MessageBundle(facility);
      s_bundles.put(facility, bundle);
    }
    return bundle;
  }

  public String getMessage(String id, boolean withId)
  {
    return getMessage(id, withId, null);
  }

  /**
   * The text of an id with {0}, {1}... replaced by the args, prefixed "FACILITY-id : " when
   * withId; an unknown id gives "FACILITY-id" alone.
   */
  public String getMessage(String id, boolean withId, Object[] args)
  {
    String text = m_texts.getProperty(id);
    if (text == null)
      return m_prefix + id;
    if (args != null)
    {
      for (int i = 0; i < args.length; i++)
        text = text.replace("{" + i + "}", String.valueOf(args[i]));
    }
    return withId ? m_prefix + id + " : " + text : text;
  }
}
