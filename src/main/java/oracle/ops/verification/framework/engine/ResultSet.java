package oracle.ops.verification.framework.engine;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The results of one check, one Result per node, plus errors that belong to no single node and
 * an overall status.
 */
public class ResultSet
{
  private Hashtable<String, Result> m_resultTable = new Hashtable<String, Result>();
  private Vector<ErrorDescription> m_errorDescSet = new Vector<ErrorDescription>();
  private int m_status = 0;

  public ResultSet()
  {
  }

  /**
   * Sets the node's status, replacing any earlier one.
   */
  public void addResult(String node, int status)
  {
    getResult(node).setStatus(status);
  }

  public void addResult(String[] nodes, int status)
  {
    for (String node : nodes)
    {
      addResult(node, status);
    }
  }

  /**
   * The node's Result, created (without a status) when the set has none yet.
   */
  public Result getResult(String node)
  {
    Result result = m_resultTable.get(node);
    if (result == null)
    {
      result = new Result(node);
      m_resultTable.put(node, result);
    }
    return result;
  }

  public void addErrorDescription(String node, ErrorDescription errDesc)
  {
    getResult(node).addErrorDescription(errDesc);
  }

  public void addErrorDescription(String[] nodes, ErrorDescription errDesc)
  {
    for (String node : nodes)
    {
      addErrorDescription(node, errDesc);
    }
  }

  /**
   * Adds an error that belongs to the check as a whole.
   */
  public void addErrorDescription(ErrorDescription errDesc)
  {
    m_errorDescSet.add(errDesc);
  }

  public Vector<ErrorDescription> getErrorDescriptionSet()
  {
    return m_errorDescSet;
  }

  /**
   * Merges another set into this one: each of its nodes' status replaces this set's, and its
   * infos and errors are added, as are its overall errors.
   */
  public void uploadResultSet(ResultSet other)
  {
    for (Result theirs : other.m_resultTable.values())
    {
      Result mine = getResult(theirs.getNode());
      if (mine == theirs)
      {
        continue;
      }
      mine.setStatus(theirs.getStatus());
      mine.getResultInfoSet().addAll(theirs.getResultInfoSet());
      mine.getCommandInfoSet().addAll(theirs.getCommandInfoSet());
      mine.getErrorDescriptionSet().addAll(theirs.getErrorDescriptionSet());
    }
    if (other != this)
    {
      m_errorDescSet.addAll(other.m_errorDescSet);
    }
  }

  /**
   * True when some node passed.
   */
  public boolean anySuccess()
  {
    for (Result result : m_resultTable.values())
    {
      if (result.getStatus() == 1)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * True when some node did not pass.
   */
  public boolean anyFailure()
  {
    for (Result result : m_resultTable.values())
    {
      if (result.getStatus() != 1)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Computes the overall status: 1 when every node passed, else 3.
   */
  public void setStatus()
  {
    m_status = anyFailure() ? 3 : 1;
  }

  /**
   * The overall status, computed first when it has not been yet.
   */
  public int getStatus()
  {
    if (m_status == 0)
    {
      setStatus();
    }
    return m_status;
  }

  /**
   * The node to Result table itself.
   */
  public Hashtable getResultTable()
  {
    return m_resultTable;
  }
}
