package oracle.ops.verification.framework.util;

import java.io.File;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.engine.ErrorDescription;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.report.ReportUtil;

/**
 * Utilities of the verification framework: settings, installer variables, the CRS home and its
 * nodes, local host names and small string helpers. The platform helpers come from
 * sVerificationUtil. This class keeps no static state, because sVerificationUtil's static
 * initializer calls getMessageBundle before this class is initialized.
 */
public class VerificationUtil extends sVerificationUtil
{
  public VerificationUtil()
  {
  }

  /** The message bundle of a facility such as "Prvf". */
  public static MessageBundle getMessageBundle(String facility)
  {
    return MessageBundle.getMessageBundle(facility);
  }

  /**
   * The Java system property of that name, else (when useEnv) the environment variable; null
   * when neither is set.
   */
  public static String getConfiguredValue(String name, boolean useEnv)
  {
    String val = System.getProperty(name);
    if (val == null && useEnv)
    {
      val = System.getenv(name);
    }
    return val;
  }

  public static String getEnv(String name)
  {
    return System.getenv(name);
  }

  /** The install root (CV_HOME, default the working directory), ending with a separator. */
  public static String getCVHome()
  {
    String home = getConfiguredValue("CV_HOME", true);
    if (!isStringGood(home))
    {
      home = System.getProperty("user.dir");
    }
    return withSeparator(home);
  }

  /**
   * The work directory (CV_DESTLOC, default cvu_&lt;user&gt; in the temporary directory), created
   * when missing, ending with a separator.
   */
  public static String getDestLoc()
  {
    String dest = getConfiguredValue("CV_DESTLOC", true);
    if (!isStringGood(dest))
    {
      dest = new File(System.getProperty("java.io.tmpdir"),
          "cvu_" + System.getProperty("user.name")).getPath();
    }
    File dir = new File(dest);
    if (!dir.isDirectory() && !dir.mkdirs())
    {
      Trace.out("Could not create the work directory " + dest);
    }
    return withSeparator(dest);
  }

  /**
   * An installer variable: the platform value when there is one, else the configured value.
   */
  public static String getVariableValue(String name)
  {
    String val = sVerificationUtil.getVariableValue(name);
    if (val != null)
    {
      return val;
    }
    return getConfiguredValue(name, true);
  }

  /** True when the install option is UPGRADE. */
  public static boolean isUpgrade()
  {
    return "UPGRADE".equalsIgnoreCase(getVariableValue(VerificationConstants.VAR_INSTALL_OPTION));
  }

  /**
   * The CRS home: the CRS_HOME variable, else the one found for the local node from the
   * inventory and OLR; null when it cannot be found.
   */
  public static String getCRSHome()
  {
    String home = getVariableValue(VerificationConstants.CRS_HOME);
    if (isStringGood(home))
    {
      return home;
    }
    String node;
    try
    {
      node = getLocalNodename();
    }
    catch (NodelistNotFoundException e)
    {
      Trace.out(e);
      return null;
    }
    return sVerificationUtil.getCRSHome(node, new Result(node));
  }

  /**
   * The nodes on which the inventory's CRS home is installed. Every other node gets status 2 and
   * message 7593. Null when the inventory cannot be read or no node is left.
   */
  public static String[] getNodesWithCRSInstall(String[] nodes, ResultSet rs)
  {
    OUIData ouid;
    try
    {
      ouid = OUIData.getInstance(new VerificationUtil().getInventoryFileLocation());
    }
    catch (InvalidOUIInventoryDataException e)
    {
      rs.addErrorDescription(nodes, new ErrorDescription(e.getMessage()));
      rs.addResult(nodes, 2);
      ReportUtil.printError(e.getMessage());
      return null;
    }
    MessageBundle bundle = getMessageBundle("Prvf");
    List<String> valid = new ArrayList<String>();
    for (String node : nodes)
    {
      if (ouid.isCRSInstalledOnNode(node))
      {
        valid.add(node);
      }
      else
      {
        rs.addErrorDescription(node,
            new ErrorDescription(bundle.getMessage("7593", false, new String[] { node })));
        rs.addResult(node, 2);
      }
    }
    return valid.isEmpty() ? null : valid.toArray(new String[valid.size()]);
  }

  /** The full path of the ACFS driver state tool in the CRS home. */
  public static String getUSMDriverStatePath()
  {
    return getCRSHome() + "/bin/" + new VerificationUtil().getUSMDriverScript();
  }

  /** This machine's host name. */
  public static String getLocalHost() throws UnknownHostException
  {
    return InetAddress.getLocalHost().getHostName();
  }

  /** This machine's node name: its host name without the domain. */
  public static String getLocalNodename() throws NodelistNotFoundException
  {
    String host;
    try
    {
      host = getLocalHost();
    }
    catch (UnknownHostException e)
    {
      throw new NodelistNotFoundException("Could not find the local node name: " + e.getMessage());
    }
    int dot = host.indexOf('.');
    return dot > 0 ? host.substring(0, dot) : host;
  }

  /** Splits a comma-separated list; items are trimmed and empty ones dropped. */
  public static String[] string2strArr(String list)
  {
    List<String> items = new ArrayList<String>();
    if (list != null)
    {
      for (String item : list.split(","))
      {
        if (item.trim().length() > 0)
        {
          items.add(item.trim());
        }
      }
    }
    return items.toArray(new String[items.size()]);
  }

  /** Joins the items with commas. */
  public static String strList2List(List<String> list)
  {
    return strArr2List(list.toArray(new String[list.size()]), ",");
  }

  /** Joins the items with the separator. */
  public static String strArr2List(String[] arr, String sep)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < arr.length; i++)
    {
      if (i > 0)
      {
        sb.append(sep);
      }
      sb.append(arr[i]);
    }
    return sb.toString();
  }

  /** The text inside the first &lt;CV_VAL&gt;...&lt;/CV_VAL&gt;; "" when there is none. */
  public static String fetchVerificationValue(String output)
  {
    if (output == null)
    {
      return "";
    }
    int start = output.indexOf(VerificationConstants.TAG_VAL_START);
    if (start < 0)
    {
      return "";
    }
    start += VerificationConstants.TAG_VAL_START.length();
    int end = output.indexOf(VerificationConstants.TAG_VAL_END, start);
    return end < 0 ? "" : output.substring(start, end);
  }

  /** Appends the node to the Vector of nodes kept under the key. */
  @SuppressWarnings("unchecked")
  public static void updateResultMap(Hashtable table, String key, String node)
  {
    Vector<String> nodes = (Vector<String>) table.get(key);
    if (nodes == null)
    {
      nodes = new Vector<String>();
      table.put(key, nodes);
    }
    nodes.add(node);
  }

  public static double parseStringToNumber(String str)
  {
    return Double.parseDouble(str.trim());
  }

  /** The number as plain text, without a trailing ".0" or an exponent. */
  public static String parseObjectToString(double value)
  {
    return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
  }

  /** True when the string has some non-blank text. */
  public static boolean isStringGood(String str)
  {
    return str != null && str.trim().length() > 0;
  }

  private static String withSeparator(String path)
  {
    return path.endsWith(File.separator) ? path : path + File.separator;
  }
}
