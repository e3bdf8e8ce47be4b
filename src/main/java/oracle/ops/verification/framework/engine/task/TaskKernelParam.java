package oracle.ops.verification.framework.engine.task;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oracle.cluster.verification.SeverityType;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.param.ParamManager;
import oracle.ops.verification.framework.param.UninitializedParamManagerException;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.util.RangeOfValue;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Checks one kernel parameter on the nodes against an expected value or range, and can write a
 * fixup script for the nodes that fail.
 */
public class TaskKernelParam extends Task
{
  protected static MessageBundle s_msgBundle = VerificationUtil.getMessageBundle("Prvf");

  protected String m_paramName;
  protected RangeOfValue m_exepctedRange;
  protected boolean m_exactEqualTo;
  protected List<String> m_expectedStepList;
  protected String m_maxVal;
  protected SeverityType m_taskSeverity;
  protected boolean m_isCLImode;

  private String m_expectedValue;
  private boolean m_fixupReqd;
  private List<String> m_fixupGenErrors = new ArrayList<String>();

  /**
   * For the platform task, which copies its fields from the generic one.
   */
  public TaskKernelParam()
  {
    m_isCLImode = isCLImode();
  }

  /**
   * A check of param on the nodes: the value must reach expected (or equal it when exactEqualTo),
   * or lie in expectedRange when one is given.
   */
  public TaskKernelParam(String[] nodeList, String param, String expected, RangeOfValue expectedRange,
                         boolean exactEqualTo, SeverityType severity, boolean fixupReqd)
  {
    this();
    m_nodeList = nodeList;
    m_paramName = param;
    m_expectedValue = expected;
    m_exepctedRange = expectedRange;
    m_exactEqualTo = exactEqualTo;
    m_taskSeverity = severity;
    m_fixupReqd = fixupReqd;
  }

  /**
   * The value the node must have; the range's bounds when only a range was given.
   */
  public String getExpectedValue(String node)
  {
    if (m_expectedValue == null && m_exepctedRange != null)
    {
      return m_exepctedRange.getBoundedRangeString();
    }
    return m_expectedValue;
  }

  public boolean isFixupReqd()
  {
    return m_fixupReqd;
  }

  /**
   * The fixup script for the node, under the work directory, with its directories created; null
   * when they cannot be.
   */
  ArrayList<String> getFixupFiles(String node, ResultSet rs)
  {
    File dir = new File(VerificationUtil.getDestLoc() + "fixup" + File.separator + node);
    if (!dir.isDirectory() && !dir.mkdirs())
    {
      return null;
    }
    ArrayList<String> files = new ArrayList<String>();
    files.add(new File(dir, "fixup.sh").getPath());
    return files;
  }

  /**
   * Keeps a fixup generation error, printed when the task ends.
   */
  void addFixupGenError(String node, String errMsg)
  {
    m_fixupGenErrors.add(errMsg);
  }

  /**
   * Runs the platform check, then prints the fixup errors it kept; true when no node failed.
   */
  @Override
  public boolean performTask()
  {
    sTaskKernelParam platformTask = new sTaskKernelParam(this);
    platformTask.performVerification();
    for (String errMsg : ((TaskKernelParam) platformTask).m_fixupGenErrors)
    {
      ReportUtil.printError(errMsg);
    }
    return !m_resultSet.anyFailure();
  }

  private static boolean isCLImode()
  {
    try
    {
      ParamManager.getInstance();
      return true;
    }
    catch (UninitializedParamManagerException e)
    {
      return false;
    }
  }
}
