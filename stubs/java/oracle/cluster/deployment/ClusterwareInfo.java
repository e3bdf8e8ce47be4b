// Stands in for the outside cluster stack query layer: runs the oifcfg and crsctl tools.
package oracle.cluster.deployment;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import oracle.cluster.cmdtools.OIFCFGResult;
import oracle.cluster.install.InstallException;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nativesystem.RuntimeExec;
import oracle.ops.mgmt.nativesystem.SystemFactory;

/** Queries the cluster stack through its command line tools. */
public class ClusterwareInfo
{
  /**
   * Whether the stack runs on this machine: "&lt;home&gt;/bin/crsctl check crs" exits 0 (online)
   * or 1 (offline).
   * @throws InstallException when the tool is missing, cannot run or answers otherwise
   */
  public boolean isCRSRunning(String crsHome) throws InstallException
  {
    RuntimeExec exec = runLocal(new String[] { crsHome + "/bin/crsctl", "check", "crs" });
    if (exec.getExitValue() == 0 || exec.getExitValue() == 1)
      return exec.getExitValue() == 0;
    throw failure("crsctl check crs", exec);
  }

  /**
   * The interface classification of the cluster, from "&lt;oifcfgDir&gt;/oifcfg getif" run here
   * (lines "if subnet scope type").
   */
  public List<OIFCFGResult> listClusterInterfaces(String oifcfgDir) throws InstallException
  {
    RuntimeExec exec = runLocal(new String[] { oifcfgDir + "/oifcfg", "getif" });
    if (exec.getExitValue() != 0)
      throw failure("oifcfg getif", exec);
    List<OIFCFGResult> list = new ArrayList<OIFCFGResult>();
    for (String line : exec.getOutput())
    {
      String[] f = line.trim().split("\\s+", 4);
      if (f.length == 4)
        list.add(new OIFCFGResult(f[0], subnet(f[1]), f[2], f[3].trim()));
    }
    return list;
  }

  /** The interfaces of a node, from "&lt;oifcfgDir&gt;/oifcfg iflist" run on it (lines "if subnet"). */
  public List<OIFCFGResult> listInterfaces(String node, String oifcfgDir) throws InstallException
  {
    NativeResult result = new NativeResult();
    new SystemFactory().CreateSystem().runRemoteExecCmd(oifcfgDir + "/oifcfg iflist", null, node,
        result);
    if (!result.getStatus())
      throw new InstallException("oifcfg iflist failed on node " + node);
    List<OIFCFGResult> list = new ArrayList<OIFCFGResult>();
    for (String line : result.getResultString())
    {
      String[] f = line.trim().split("\\s+");
      if (f.length >= 2)
        list.add(new OIFCFGResult(f[0], subnet(f[1]), null, null));
    }
    return list;
  }

  private static RuntimeExec runLocal(String[] cmd)
  {
    RuntimeExec exec = new RuntimeExec(cmd, null, null);
    exec.runCommand();
    return exec;
  }

  private static InstallException failure(String what, RuntimeExec exec)
  {
    StringBuilder sb = new StringBuilder(what + " failed with exit value " + exec.getExitValue());
    for (String line : exec.getError())
      sb.append(": ").append(line);
    return new InstallException(sb.toString());
  }

  /** The subnet address of a tool line. */
  private static InetAddress subnet(String addr) throws InstallException
  {
    try
    {
      return InetAddress.getByName(addr);
    }
    catch (UnknownHostException e)
    {
      throw new InstallException("not a subnet address: " + addr);
    }
  }
}
