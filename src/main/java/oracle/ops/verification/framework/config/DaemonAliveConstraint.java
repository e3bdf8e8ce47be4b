package oracle.ops.verification.framework.config;

import java.util.Hashtable;

import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.global.GlobalExecution;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * A constraint that a daemon's process runs on each node. Its data holds "Type" (must be ALIVE)
 * and "KeyData" (the daemon's process name).
 */
public class DaemonAliveConstraint
{
  private static final String PS_CMD = "/usr/bin/ps -e -o comm";

  private String m_daemon;

  /**
   * @throws InvalidConstraintDataException unless Type is ALIVE and KeyData is set
   */
  public DaemonAliveConstraint(Hashtable data) throws InvalidConstraintDataException
  {
    Object type = data.get("Type");
    Object key = data.get("KeyData");
    if (!"ALIVE".equals(type) || key == null || key.toString().trim().length() == 0)
    {
      throw new InvalidConstraintDataException("A daemon alive check needs Type ALIVE and KeyData,"
          + " got Type " + type + " and KeyData " + key);
    }
    m_daemon = key.toString().trim();
  }

  /**
   * Lists the processes on each node: status 1 where the daemon runs, 3 where it does not, 2
   * where the list could not be read or ps could not run.
   * @return true when the daemon runs on every node
   */
  public boolean applyConstraint(String[] nodes, ResultSet rs)
  {
    new GlobalExecution().runGenericCmd(nodes, PS_CMD, rs);
    boolean all = true;
    for (String node : nodes)
    {
      Result result = rs.getResult(node);
      if (result.getStatus() == 1)
      {
        String info = result.getResultInfoSet().firstElement();
        boolean ran = info.contains(VerificationConstants.TAG_VRES_START + "0"
            + VerificationConstants.TAG_VRES_END);
        result.setStatus(!ran ? 2 : isRunning(VerificationUtil.fetchVerificationValue(info)) ? 1 : 3);
      }
      all = all && result.getStatus() == 1;
    }
    return all;
  }

  /** True when some line's last path part is the daemon's name. */
  private boolean isRunning(String procs)
  {
    for (String line : procs.split("\n"))
    {
      String name = line.trim();
      if (name.substring(name.lastIndexOf('/') + 1).equals(m_daemon))
      {
        return true;
      }
    }
    return false;
  }
}
