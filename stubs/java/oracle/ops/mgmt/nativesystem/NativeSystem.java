// Stands in for the outside native system layer: runs commands on this machine or, through the
// configured remote shell and copy programs, on other nodes.
package oracle.ops.mgmt.nativesystem;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import oracle.ops.mgmt.cluster.RemoteDirException;
import oracle.ops.mgmt.cluster.Version;

/**
 * Commands and file operations on nodes. Node "localnode", null or this host's name is this
 * machine; any other node is reached with the remote shell (property oracle.srvm.remoteshell)
 * and remote copy (oracle.srvm.remotecp) programs.
 */
public class NativeSystem
{
  private static final String OLR_LOC = "/var/opt/oracle/olr.loc";
  private static String s_hostName;

  /** Runs cmd on the node and puts its success (exit 0) and stdout lines into result. */
  public void runRemoteExecCmd(String cmd, String[] env, String node, NativeResult result)
  {
    RuntimeExec exec = run(cmd, env, node);
    result.setStatus(exec.getExitValue() == 0);
    result.setResultString(exec.getOutput());
  }

  /** The effective group name of the current user, from "id -gn". */
  public String getEffectiveGroup() throws NativeException
  {
    RuntimeExec exec = new RuntimeExec(new String[] { "id", "-gn" }, null, null);
    exec.runCommand();
    String[] out = exec.getOutput();
    if (exec.getExitValue() != 0 || out.length == 0 || out[0].trim().length() == 0)
      throw new NativeException("cannot get the effective group: " + join(exec.getError()));
    return out[0].trim();
  }

  /** Where the OLR pointer file lives on a node. */
  public String getOLRConfigLocation(String node, Version version)
  {
    return OLR_LOC;
  }

  /**
   * Whether a regular file exists on the node ("test -f"); the type argument is not used.
   * @throws RemoteDirException when the test itself cannot run
   */
  public boolean pathExists(String node, String path, int type) throws RemoteDirException
  {
    RuntimeExec exec = run("test -f " + quote(path), null, node);
    int rc = exec.getExitValue();
    if (rc != 0 && rc != 1)
      throw new RemoteDirException("cannot check " + path + " on " + node + ": "
          + join(exec.getError()));
    return rc == 0;
  }

  /** Copies a file between nodes; true when the copy succeeded. */
  public boolean copyFile(String srcNode, String srcPath, String dstNode, String dstPath)
  {
    if (isLocal(srcNode) && isLocal(dstNode))
    {
      try
      {
        Files.copy(new File(srcPath).toPath(), new File(dstPath).toPath(),
            StandardCopyOption.REPLACE_EXISTING);
        return true;
      }
      catch (IOException e)
      {
        return false;
      }
    }
    String copy = System.getProperty("oracle.srvm.remotecp", "/usr/bin/scp");
    RuntimeExec exec = new RuntimeExec(new String[] { copy, remotePath(srcNode, srcPath),
        remotePath(dstNode, dstPath) }, null, null);
    exec.runCommand();
    return exec.getExitValue() == 0;
  }

  /** Removes a file on a node; true when it is gone. */
  public boolean removeFile(String node, String path)
  {
    if (isLocal(node))
      return new File(path).delete() || !new File(path).exists();
    return run("rm -f " + quote(path), null, node).getExitValue() == 0;
  }

  /** Runs a shell command line locally with /bin/sh -c, or on a remote node with the remote shell. */
  private static RuntimeExec run(String cmd, String[] env, String node)
  {
    String[] argv;
    if (isLocal(node))
      argv = new String[] { "/bin/sh", "-c", cmd };
    else
      argv = new String[] { System.getProperty("oracle.srvm.remoteshell", "/usr/bin/ssh"), node,
          cmd };
    RuntimeExec exec = new RuntimeExec(argv, env, null);
    exec.runCommand();
    return exec;
  }

  private static boolean isLocal(String node)
  {
    if (node == null || node.equals("localnode"))
      return true;
    String host = hostName();
    int dot = host.indexOf('.');
    return node.equalsIgnoreCase(host) || (dot > 0 && node.equalsIgnoreCase(host.substring(0, dot)));
  }

  /** This machine's host name, looked up once ("" when it cannot be found). */
  private static synchronized String hostName()
  {
    if (s_hostName == null)
    {
      try
      {
        s_hostName = InetAddress.getLocalHost().getHostName();
      }
      catch (UnknownHostException e)
      {
        s_hostName = "";
      }
    }
    return s_hostName;
  }

  private static String remotePath(String node, String path)
  {
    return isLocal(node) ? path : node + ":" + path;
  }

  private static String quote(String s)
  {
    return "'" + s.replace("'", "'\\''") + "'";
  }

  private static String join(String[] lines)
  {
    StringBuilder sb = new StringBuilder();
    for (String line : lines)
      sb.append(sb.length() > 0 ? " " : "").append(line);
    return sb.toString();
  }
}
