// Stands in for the outside trace facility of the cluster management library: writes to stderr.
package oracle.ops.mgmt.trace;

/**
 * Static trace output to stderr. The level comes from the TRACE_LEVEL system property, else the
 * environment variable of that name; 0 (or unset) turns tracing off.
 */
public class Trace
{
  /** The trace level now in force, 0 when unset or not a number. */
  public static int getCurrentTraceLevel()
  {
    String val = System.getProperty("TRACE_LEVEL");
    if (val == null)
      val = System.getenv("TRACE_LEVEL");
    try
    {
      return val == null ? 0 : Integer.parseInt(val.trim());
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  public static boolean isTraceEnabled()
  {
    return getCurrentTraceLevel() > 0;
  }

  public static boolean isLevelEnabled(int level)
  {
    return getCurrentTraceLevel() >= level;
  }

  public static void out(String msg)
  {
    if (isTraceEnabled())
      System.err.println(msg);
  }

  /** Prints an object; a Throwable is printed with its stack trace. */
  public static void out(Object obj)
  {
    if (!isTraceEnabled())
      return;
    if (obj instanceof Throwable)
      ((Throwable) obj).printStackTrace(System.err);
    else
      System.err.println(obj);
  }

  public static void out(int level, String msg)
  {
    if (level > 0 && isLevelEnabled(level))
      System.err.println(msg);
  }

  /** Prints a String.format message when the level is enabled. */
  public static void out(int level, String format, Object... args)
  {
    if (level > 0 && isLevelEnabled(level))
      System.err.println(String.format(format, args));
  }
}
