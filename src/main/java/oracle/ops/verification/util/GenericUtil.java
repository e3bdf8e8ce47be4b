package oracle.ops.verification.util;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Helpers that pick values out of command output: KEY=value lines and tagged text such as
 * "&lt;name&gt;value&lt;/name&gt;".
 */
public class GenericUtil
{
  /**
   * Returns the trimmed value of the first line "key=value" of text, or null when no line has
   * that key.
   */
  public static String getValueByKey(String text, String key)
  {
    String[] lines = text.split("\n");
    for (int i = 0; i < lines.length; i++)
    {
      int eq = lines[i].indexOf('=');
      if (eq > 0 && lines[i].substring(0, eq).trim().equals(key))
      {
        return lines[i].substring(eq + 1).trim();
      }
    }
    return null;
  }

  /**
   * Returns the token that follows key (matched in any case) in text, split by delims
   * (white space when null); null when key or a token is missing.
   */
  public static String getNextStrNoCase(String text, String key, String delims)
  {
    int at = indexOfNoCase(text, key, 0);
    if (at < 0)
    {
      return null;
    }
    String rest = text.substring(at + key.length());
    StringTokenizer st = (delims == null) ? new StringTokenizer(rest)
                                          : new StringTokenizer(rest, delims);
    return st.hasMoreTokens() ? st.nextToken() : null;
  }

  /**
   * Returns the body of every "&lt;tag&gt;...&lt;/tag&gt;" in text, in order; empty when there
   * is none. Throws when text is null or a tag is not closed.
   */
  public static Vector<String> getAllStrByTags(String text, String tag) throws ParsingException
  {
    if (text == null)
    {
      throw new ParsingException("no text to look for <" + tag + "> in");
    }
    Vector<String> bodies = new Vector<String>();
    String open = "<" + tag + ">";
    String close = "</" + tag + ">";
    int start = text.indexOf(open);
    while (start >= 0)
    {
      int end = text.indexOf(close, start + open.length());
      if (end < 0)
      {
        throw new ParsingException("<" + tag + "> is not closed in: " + text);
      }
      bodies.add(text.substring(start + open.length(), end));
      start = text.indexOf(open, end + close.length());
    }
    return bodies;
  }

  /**
   * Returns the body of the first "&lt;tag&gt;...&lt;/tag&gt;" in text, tags matched in any
   * case. Throws when text is null or has no such body.
   */
  public static String getMidStrNoCase(String text, String tag) throws ParsingException
  {
    if (text == null)
    {
      throw new ParsingException("no text to look for <" + tag + "> in");
    }
    String open = "<" + tag + ">";
    int start = indexOfNoCase(text, open, 0);
    int end = (start < 0) ? -1 : indexOfNoCase(text, "</" + tag + ">", start + open.length());
    if (end < 0)
    {
      throw new ParsingException("no <" + tag + "> value in: " + text);
    }
    return text.substring(start + open.length(), end);
  }

  /**
   * Returns the first body of each tag in text, in the order of tags (see getMidStrNoCase).
   */
  public static String[] getFieldsByTags(String text, String[] tags) throws ParsingException
  {
    String[] fields = new String[tags.length];
    for (int i = 0; i < tags.length; i++)
    {
      fields[i] = getMidStrNoCase(text, tags[i]);
    }
    return fields;
  }

  /** Index of key in text at or after from, ignoring case; -1 when absent. */
  private static int indexOfNoCase(String text, String key, int from)
  {
    for (int i = from; i + key.length() <= text.length(); i++)
    {
      if (text.regionMatches(true, i, key, 0, key.length()))
      {
        return i;
      }
    }
    return -1;
  }
}
