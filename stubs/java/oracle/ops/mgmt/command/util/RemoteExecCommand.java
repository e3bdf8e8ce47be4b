// Stands in for the outside command that runs a shell command line on a node.
package oracle.ops.mgmt.command.util;

import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nativesystem.SystemFactory;

/** A shell command line run on a node through NativeSystem.runRemoteExecCmd. */
public class RemoteExecCommand extends Command
{
  private final String m_node;
  private final String m_cmd;
  private final String[] m_env;
  private final NativeResult m_result = new NativeResult();

  public RemoteExecCommand(String node, String cmd, String[] env)
  {
    m_node = node;
    m_cmd = cmd;
    m_env = env;
  }

  /** Runs the command line; true when it exited with 0. */
  public boolean execute()
  {
    new SystemFactory().CreateSystem().runRemoteExecCmd(m_cmd, m_env, m_node, m_result);
    return m_result.getStatus();
  }

  /** The result of the last execute(): status and stdout lines. */
  public NativeResult getCommandResult()
  {
    return m_result;
  }

  public String getNode()
  {
    return m_node;
  }

  public String toString()
  {
    return m_node + ": " + m_cmd;
  }
}
