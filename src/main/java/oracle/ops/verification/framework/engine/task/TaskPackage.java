package oracle.ops.verification.framework.engine.task;

import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.global.GlobalExecution;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Checks that a system package is installed on the nodes, at least at a given version and, when
 * one is given, for a given architecture.
 */
public class TaskPackage extends Task
{
  private static final String PKGINFO = "/usr/bin/pkginfo -l ";

  private String m_pkgName;
  private String m_minVersion;
  private String m_arch;

  public TaskPackage(String name, String minVersion, String arch)
  {
    m_pkgName = name;
    m_minVersion = minVersion;
    m_arch = arch;
  }

  /**
   * Reads the package's details on each node; a node passes when its version is high enough and
   * its architecture matches. True when every node passed.
   */
  @Override
  public boolean performTask()
  {
    ResultSet pkgResultSet = new ResultSet();
    new GlobalExecution().runGenericCmd(m_nodeList, PKGINFO + m_pkgName, pkgResultSet);
    if (!m_outputMuted)
    {
      ReportUtil.writeColHeaders(ReportUtil.NODENAME, ReportUtil.STATUS);
    }
    for (String node : m_nodeList)
    {
      Result result = pkgResultSet.getResult(node);
      int status = 2;
      if (result.getStatus() == 1)
      {
        String value =
            VerificationUtil.fetchVerificationValue(result.getResultInfoSet().firstElement());
        String version = getField(value, "VERSION:");
        String arch = getField(value, "ARCH:");
        boolean passed = version != null && compareVersions(version, m_minVersion) >= 0
                         && (m_arch == null || m_arch.equals(arch));
        status = passed ? 1 : 3;
      }
      m_resultSet.addResult(node, status);
      if (!m_outputMuted)
      {
        ReportUtil.writeRecord(node, status == 1 ? ReportUtil.PASSED
                                     : (status == 3 ? ReportUtil.FAILED : ReportUtil.UNKNOWN));
      }
    }
    return !m_resultSet.anyFailure();
  }

  /**
   * The rest of the first line that starts with the key, trimmed; null when there is none.
   */
  private static String getField(String text, String key)
  {
    for (String line : text.split("\n"))
    {
      line = line.trim();
      if (line.startsWith(key))
      {
        return line.substring(key.length()).trim();
      }
    }
    return null;
  }

  /**
   * Compares dot-separated versions part by part by the number each part starts with; a missing
   * part counts as 0.
   */
  private static int compareVersions(String v1, String v2)
  {
    String[] parts1 = v1.split("\\.");
    String[] parts2 = v2.split("\\.");
    for (int i = 0; i < Math.max(parts1.length, parts2.length); i++)
    {
      int cmp = Long.compare(leadingNumber(parts1, i), leadingNumber(parts2, i));
      if (cmp != 0)
      {
        return cmp;
      }
    }
    return 0;
  }

  private static long leadingNumber(String[] parts, int index)
  {
    String part = index < parts.length ? parts[index].trim() : "";
    int end = 0;
    while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end)))
    {
      end++;
    }
    return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
  }
}
