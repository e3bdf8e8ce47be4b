package oracle.ops.verification.framework.report;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;

/**
 * Prints check reports to standard output: lines, tables of node records and result lines.
 */
public class ReportUtil
{
  public static final String NODENAME = "Node Name";
  public static final String STATUS = "Status";
  public static final String COMMENT = "Comment";
  public static final String CURRENT = "Current";
  public static final String REQUIRED = "Required";
  public static final String PASSED = "passed";
  public static final String FAILED = "failed";
  public static final String FAILED_IGNORABLE = "failed (ignorable)";
  public static final String MATCHED = "matched";
  public static final String ALIVE = "running";
  public static final String NOTALIVE = "not running";
  public static final String UNKNOWN = "unknown";

  private static final int FIRST_COL_WIDTH = 30;
  private static final int COL_WIDTH = 20;

  public static void println(String msg)
  {
    System.out.println(msg);
  }

  public static void blankln()
  {
    System.out.println();
  }

  /**
   * Prints a line that is always shown.
   */
  public static void sureprintln(String msg)
  {
    System.out.println(msg);
  }

  public static void sureblankln()
  {
    System.out.println();
  }

  /**
   * Prints a table header, then a dashed line under each column.
   */
  public static void writeColHeaders(String... headers)
  {
    System.out.println(formatRow(headers));
    String[] dashes = new String[headers.length];
    for (int i = 0; i < headers.length; i++)
    {
      dashes[i] = repeat('-', width(i) - 2);
    }
    System.out.println(formatRow(dashes));
  }

  /**
   * Prints one table row, its columns aligned with the header's.
   */
  public static void writeRecord(String... fields)
  {
    System.out.println(formatRow(fields));
  }

  public static void printResult(String msg)
  {
    System.out.println("Result: " + msg);
  }

  public static void printError(String msg)
  {
    System.out.println("ERROR: " + msg);
  }

  /**
   * Lists the nodes of the set that did not pass.
   */
  public static void printErrorNodes(ResultSet rs)
  {
    StringBuilder nodes = new StringBuilder();
    Hashtable table = rs.getResultTable();
    for (Enumeration e = table.keys(); e.hasMoreElements();)
    {
      String node = (String) e.nextElement();
      if (((Result) table.get(node)).getStatus() != 1)
      {
        nodes.append(nodes.length() == 0 ? "" : ",").append(node);
      }
    }
    System.out.println("Check failed on nodes:");
    System.out.println("        " + nodes);
  }

  private static int width(int column)
  {
    return column == 0 ? FIRST_COL_WIDTH : COL_WIDTH;
  }

  /**
   * Pads each column but the last to its width, keeping at least one space between columns.
   */
  private static String formatRow(String[] fields)
  {
    StringBuilder row = new StringBuilder();
    for (int i = 0; i < fields.length; i++)
    {
      String field = String.valueOf(fields[i]);
      row.append(field);
      if (i < fields.length - 1)
      {
        row.append(repeat(' ', Math.max(1, width(i) - field.length())));
      }
    }
    return row.toString();
  }

  private static String repeat(char c, int count)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < count; i++)
    {
      sb.append(c);
    }
    return sb.toString();
  }
}
