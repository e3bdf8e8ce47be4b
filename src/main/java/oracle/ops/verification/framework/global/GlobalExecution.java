package oracle.ops.verification.framework.global;

import oracle.ops.verification.framework.command.VerificationCommand;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Common queries run on a set of nodes through the node agent, one Result per node in the given
 * result set. Nodes where the agent gave no answer get status 2.
 */
public class GlobalExecution
{
  /**
   * Runs a shell command line on each node. Each node with status 1 gets the agent's whole tagged
   * answer as result info (read the value with VerificationUtil.fetchVerificationValue).
   */
  public void runGenericCmd(String[] nodes, String cmd, ResultSet rs)
  {
    for (VerificationCommand vc : run(nodes, new String[] { "-rungencmd", cmd }, rs))
    {
      String[] lines = vc.getCommandResult().getResultString();
      addInfo(vc, VerificationUtil.strArr2List(lines, "\n"));
    }
  }

  /** Reads the kernel release ("uname -r") of each node into its result info. */
  public void getKernelVersion(String[] nodes, ResultSet rs)
  {
    for (VerificationCommand vc : run(nodes, new String[] { "-rungencmd", "/usr/bin/uname -r" }, rs))
    {
      addInfo(vc, vc.getOutput().trim());
    }
  }

  /**
   * Reads a kernel parameter on each node; the result info is its value line, such as
   * "kernel.sem = 250 32000 100 128", or "" when the node has no such parameter.
   */
  public void getKerParam(String[] nodes, String name, ResultSet rs)
  {
    for (VerificationCommand vc : run(nodes, new String[] { "-getkerparam", name }, rs))
    {
      addInfo(vc, vc.getOutput().trim());
    }
  }

  /** Runs the agent with the arguments on every node and waits; the results go into rs. */
  private VerificationCommand[] run(String[] nodes, String[] args, ResultSet rs)
  {
    VerificationCommand[] cmds = new VerificationCommand[nodes.length];
    for (int i = 0; i < nodes.length; i++)
    {
      cmds[i] = new VerificationCommand(nodes[i], args, null);
    }
    new GlobalHandler().submit(cmds, 0, rs);
    return cmds;
  }

  private void addInfo(VerificationCommand vc, String info)
  {
    Result result = vc.getResult();
    if (result.getStatus() == 1)
    {
      result.addResultInfo(info);
    }
  }
}
