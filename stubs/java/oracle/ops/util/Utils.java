// Stands in for the outside general utilities of the cluster management library.
package oracle.ops.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** File helpers. */
public class Utils
{
  /**
   * The value of the first "name=value" line of a file whose name matches, trimmed; null when
   * there is none.
   * @throws java.io.FileNotFoundException when the file is missing
   */
  public static String getPropertyValue(String file, String name, boolean ignoreCase)
      throws IOException
  {
    try (BufferedReader reader = new BufferedReader(new FileReader(file)))
    {
      String line;
      while ((line = reader.readLine()) != null)
      {
        int eq = line.indexOf('=');
        if (eq < 0)
          continue;
        String key = line.substring(0, eq).trim();
        if (ignoreCase ? key.equalsIgnoreCase(name) : key.equals(name))
          return line.substring(eq + 1).trim();
      }
    }
    return null;
  }
}
