package oracle.ops.verification.framework.config;

import oracle.ops.verification.framework.VerificationConstants;

/**
 * Names of the clusterware daemons and the default remote shell and copy programs.
 */
public class VDMUtil
{
  private VDMUtil()
  {
  }

  /** The name a daemon's process runs under; the daemon's own name. */
  public static String getDaemonInternalName(String daemon)
  {
    return daemon;
  }

  /** The name of a daemon as shown to the user; an unknown daemon keeps its own name. */
  public static String getDaemonDisplayName(String daemon)
  {
    if (VerificationConstants.DAEMON_CRSD.equals(daemon))
      return "CRS daemon";
    if (VerificationConstants.DAEMON_OHASD.equals(daemon))
      return "HA services daemon";
    if (VerificationConstants.DAEMON_CSSD.equals(daemon))
      return "CSS daemon";
    if (VerificationConstants.DAEMON_EVMD.equals(daemon))
      return "EVM daemon";
    if (VerificationConstants.DAEMON_ONSD.equals(daemon))
      return "ONS daemon";
    return daemon;
  }

  public static String getDefaultSsh()
  {
    return "/usr/bin/ssh";
  }

  public static String getDefaultScp()
  {
    return "/usr/bin/scp";
  }
}
