/*
 * Decides which Solaris IPMP settings checks to add for a verification type. getTaskList reads the
 * upgrade flag and installer variables, then adds a check only in certain cases. During a rolling
 * upgrade before CRS install, and after CRS install, the check is added only when the local CRS
 * stack is running. Otherwise, before install, it is added only when INTERCONNECT_LIST is set.
 * isLocalNodeCRSRunning picks which home to query from the same upgrade flag.
 */
package oracle.ops.verification.framework.engine.task;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.install.InstallException;
import oracle.cluster.verification.ParamPreReq;
import oracle.cluster.verification.PreReqNotSupportedException;
import oracle.cluster.verification.util.VerificationType;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Supplies the platform-specific tasks for a verification type.
 */
public class sTaskFactory
{
  private TaskFactory m_taskFactory = null;

  public sTaskFactory(TaskFactory taskFactory)
  {
    m_taskFactory = taskFactory;
  }

  /**
   * Always returns a new list, which is empty for any other verification type or when no condition
   * holds.
   */
  public List<Task> getTaskList(VerificationType vfyType,
                                String[] nodeList,
                                ParamPreReq param) throws TaskFactoryException, PreReqNotSupportedException
  {
    ArrayList<Task> taskList = new ArrayList<Task>();
    boolean isUpgrade = VerificationUtil.isUpgrade();
    // A missing variable makes equalsIgnoreCase return false, so the run is treated as not
    // rolling.
    boolean isRolling = "true".equalsIgnoreCase(VerificationUtil.getVariableValue("ISROLLING"));

    switch (vfyType) {
    case PREREQ_CRS_INST:
      // An upgrade that is not rolling takes the INTERCONNECT_LIST branch, the same as a fresh
      // install.
      if (isUpgrade && isRolling) {
        if (isLocalNodeCRSRunning()) {
          Trace.out("Upgrade: Adding IPMP check on Solaris, local CRS up.");
          // The second argument is true only in the branch where INTERCONNECT_LIST supplies the
          // interconnect data.
          taskList.add(new sTaskCheckIPMPSettings(nodeList, false));
        } else {
          Trace.out("Upgrade: Not adding IPMP check (Solaris) local CRS not up. Or could not get status of CRS on local node");
        }
      } else {
        String ifList = VerificationUtil.getVariableValue("INTERCONNECT_LIST");
        // A blank or whitespace-only value is treated the same as an unset one.
        if (ifList != null && ifList.trim().length() > 0) {
          Trace.out("Adding IPMP check on Solaris for Pre req scenario, the INTERCONNECT_LIST installer variable will "
              + "be used to get the interconnect information.");
          taskList.add(new sTaskCheckIPMPSettings(nodeList, true));
        } else {
          Trace.out("Not adding the IPMP check on solaris as the INTERCONNECT_LIST variable is not found set by installer.");
        }
      }
      break;

    case POSTREQ_CRS_INST:
      if (isLocalNodeCRSRunning()) {
        Trace.out("Post CRS Check : Adding IPMP consistency check on Solaris, local CRS stack up.");
        taskList.add(new sTaskCheckIPMPSettings(nodeList, false));
      } else {
        Trace.out("Not Adding IPMP consistency check because CRS is not up on local node, or could not get the status of "
            + "CRS on local node");
      }
      break;

    default:
      break;
    }
    return taskList;
  }

  /**
   * Queries the configured CRS home during upgrade and ORACLE_HOME otherwise. A null home or an
   * InstallException yields false, so callers skip the check rather than fail.
   */
  private boolean isLocalNodeCRSRunning()
  {
    boolean isUpgrade = VerificationUtil.isUpgrade();
    boolean isCrsRunning = false;
    String crsHome;

    if (isUpgrade) {
      crsHome = VerificationUtil.getVariableValue("oracle_install_crs_configuredCRSHome");
    } else {
      crsHome = VerificationUtil.getVariableValue("ORACLE_HOME");
    }

    try {
      if (crsHome != null) {
        isCrsRunning = new ClusterwareInfo().isCRSRunning(crsHome);
      } else {
        isCrsRunning = false;
      }
    } catch (InstallException ie) {
      Trace.out("Returning false due to INSTALLEXCEPTION: \n" + ie.getMessage());
    }
    return isCrsRunning;
  }

}
