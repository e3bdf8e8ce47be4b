package oracle.ops.verification.framework.engine.task;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * A check that runs on a list of nodes and records one result per node.
 */
public abstract class Task implements VerificationConstants
{
  protected static MessageBundle s_gMsgBundle = VerificationUtil.getMessageBundle("Prvf");

  protected String[] m_nodeList;
  protected ResultSet m_resultSet = new ResultSet();
  protected boolean m_outputMuted = false;

  public ResultSet getResultSet()
  {
    return m_resultSet;
  }

  public void setNodeList(String[] nodeList)
  {
    m_nodeList = nodeList;
  }

  /**
   * When muted, the task prints no report of its own.
   */
  public void setOutputMuted(boolean muted)
  {
    m_outputMuted = muted;
  }

  /**
   * Runs the check on the node list; true when it passed.
   */
  public abstract boolean performTask();

  public String getDefaultElementName()
  {
    return getClass().getSimpleName();
  }

  public String getDefaultDescription()
  {
    return getClass().getSimpleName();
  }
}
