/*
 * Plain holder of one node's outcome, filled in by whoever runs the check: VerificationCommand and
 * ResultSet.getResult create it, and GlobalExecution, ResultSet.uploadResultSet and
 * DaemonAliveConstraint read or change its status and append to its vectors. The vector getters
 * return the fields themselves, so anything added through them lands in this Result.
 */
package oracle.ops.verification.framework.engine;

import java.util.Vector;

/**
 * What a check found on one node: a status (1 passed, 2 unknown, 3 failed, 4 failed but
 * ignorable; 0 until one is set), the values read, the commands run and the errors seen.
 */
public class Result
{
  private String m_node;
  /**
   * A Result left at 0 counts as not passed in ResultSet.anyFailure, which treats every status
   * other than 1 as a failure.
   */
  private int m_status = 0;
  /**
   * GlobalExecution adds an entry only when the status is 1, and readers such as TaskPackage take
   * the first entry as the agent's tagged answer.
   */
  private Vector<String> m_resultInfoSet = new Vector<String>();
  private Vector<String> m_commandInfoSet = new Vector<String>();
  private Vector<ErrorDescription> m_errorDescSet = new Vector<ErrorDescription>();
  private boolean m_hasResultValues = false;
  private String m_expectedValue;
  private String m_actualValue;
  private boolean m_fixupAvailable = false;

  public Result(String node)
  {
    m_node = node;
  }

  public String getNode()
  {
    return m_node;
  }

  public int getStatus()
  {
    return m_status;
  }

  public void setStatus(int status)
  {
    m_status = status;
  }

  public Vector<String> getResultInfoSet()
  {
    return m_resultInfoSet;
  }

  public void addResultInfo(String info)
  {
    m_resultInfoSet.add(info);
  }

  public Vector<String> getCommandInfoSet()
  {
    return m_commandInfoSet;
  }

  public void addCommandInfo(String cmd)
  {
    m_commandInfoSet.add(cmd);
  }

  public Vector<ErrorDescription> getErrorDescriptionSet()
  {
    return m_errorDescSet;
  }

  public void addErrorDescription(ErrorDescription errDesc)
  {
    m_errorDescSet.add(errDesc);
  }

  public boolean hasResultValues()
  {
    return m_hasResultValues;
  }

  public void setHasResultValues(boolean hasValues)
  {
    m_hasResultValues = hasValues;
  }

  public String getExpectedValue()
  {
    return m_expectedValue;
  }

  public void setExpectedValue(String value)
  {
    m_expectedValue = value;
  }

  public String getActualValue()
  {
    return m_actualValue;
  }

  public void setActualValue(String value)
  {
    m_actualValue = value;
  }

  public boolean isFixupAvailable()
  {
    return m_fixupAvailable;
  }

  public void setFixupAvailable(boolean available)
  {
    m_fixupAvailable = available;
  }
}
