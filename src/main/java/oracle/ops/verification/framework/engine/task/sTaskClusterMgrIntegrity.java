/*
 * Checks that the cluster synchronization daemon, looked up by the name "ocssd", is alive on the
 * nodes that have a CRS install, and reports the outcome per node. performCheck first narrows the
 * task's node list, then builds a daemon-alive constraint from a Hashtable and applies it to fill
 * a local ResultSet. It walks that set's per-node Result entries to print a node/status table and
 * attach errors, then uploads the local set into the owning task's result set. The boolean
 * returned comes from the constraint itself.
 */
package oracle.ops.verification.framework.engine.task;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.config.DaemonAliveConstraint;
import oracle.ops.verification.framework.config.InvalidConstraintDataException;
import oracle.ops.verification.framework.config.VDMUtil;
import oracle.ops.verification.framework.engine.ErrorDescription;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.util.VerificationUtil;

public class sTaskClusterMgrIntegrity
{
  private static MessageBundle s_msgBundle       = VerificationUtil.getMessageBundle("Prvf");
  /**
   * Static initializers run in textual order, so s_msgBundle must stay declared above this line or
   * the lookup would hit a null bundle.
   */
  private static String        DAEMON_CHECK      = s_msgBundle.getMessage("1051", false);
  static final String          LSEP              = System.getProperty("line.separator");
  private TaskClusterMgrIntegrity m_genTask;

  /**
   * Class constructor
   * @param genTask Task Cluster Manager Integrity
   */
  public sTaskClusterMgrIntegrity(TaskClusterMgrIntegrity genTask)
  {
    m_genTask = genTask;
  }

  /**
   * This does the actual check on Cluster Manager Integrity
   * Returns a "true: if cluster manager integrtity exists across all nodes else 
   * a "false" is returned
   * @param none
   * @return boolean Status
   */
  public boolean performCheck()
  {
    ReportUtil.sureprintln(LSEP+s_msgBundle.getMessage("4800", false));
    ReportUtil.sureblankln();

    ResultSet resultSet = new ResultSet();
    // A null array ends the check at once with false, before any summary line is printed or any
    // result is uploaded.
    String[] validNodeArr = VerificationUtil.getNodesWithCRSInstall(m_genTask.m_nodeList,m_genTask.m_resultSet);
    if(validNodeArr == null)
      return false;

    ReportUtil.sureblankln();

    // Stays false if the constraint throws, so the closing summary then reports failure.
    boolean cssStatus = false;
    try
    {
      // This table is the constraint's description: an ALIVE check with a SKIP fallback, keyed by
      // the daemon's internal name.
      Hashtable ht = new Hashtable();
      ht.put("Type", "ALIVE");
      ht.put("Qualifier", "ALIVE");
      ht.put("FallbackAction", "SKIP");
      ht.put("KeyData", VDMUtil.getDaemonInternalName("ocssd"));

      String css_disp_name = VDMUtil.getDaemonDisplayName("ocssd");

      ReportUtil.sureprintln(s_msgBundle.getMessage("4801", false));

      DaemonAliveConstraint daCon = new DaemonAliveConstraint(ht);
      cssStatus = daCon.applyConstraint(validNodeArr, resultSet);
      // Keys are node names and values are their Result objects, which the loop below casts
      // accordingly.
      Hashtable rsltHt = resultSet.getResultTable();
  
      // now we can extract node specific data from the result tables
      Enumeration e = rsltHt.keys();
      String curNode = null;
      String dmnStatus;
      Result result;
  
      ReportUtil.writeColHeaders(ReportUtil.NODENAME, ReportUtil.STATUS);
      //DEVNOTE: Should we have different messages for ocssd vs some other
      ErrorDescription errorDesc = new ErrorDescription(s_msgBundle.getMessage("4804",false,new String[] {css_disp_name}));
      while (e.hasMoreElements())
      {
        curNode = (String) e.nextElement();
        result = (Result) rsltHt.get(curNode);
        dmnStatus = ReportUtil.ALIVE;
        // Only status 1 counts as alive; any other value marks the node NOTALIVE and records the
        // error against that node.
        if(result.getStatus() != 1)
        {
          dmnStatus = ReportUtil.NOTALIVE;
          resultSet.addErrorDescription(curNode, errorDesc);
        }
        ReportUtil.writeRecord(curNode, dmnStatus);
      }
      // The printed verdict uses the result set's overall status, while the method's return value
      // uses cssStatus.
      if(resultSet.getStatus() == 1)
        ReportUtil.printResult(s_msgBundle.getMessage("1002", false, new String[] {DAEMON_CHECK, css_disp_name}));
      else
      {
        ReportUtil.printResult(s_msgBundle.getMessage("1004", false, new String[] {DAEMON_CHECK, css_disp_name}));
        ReportUtil.printErrorNodes(resultSet);
      }
      // Reached only when the constraint ran. On InvalidConstraintDataException the catch below
      // uploads the local result set.
      m_genTask.getResultSet().uploadResultSet(resultSet);
    }
    catch(InvalidConstraintDataException e)
    {
      // This error is added without a node, so it applies to the whole set, and the set is still
      // uploaded so the task records the failure.
      ErrorDescription errorDesc = new ErrorDescription(s_msgBundle.getMessage("4805", false));
      resultSet.addErrorDescription(errorDesc);
      m_genTask.getResultSet().uploadResultSet(resultSet);
      ReportUtil.sureprintln("ERROR: " + e.getMessage());
      Trace.out("==== InvalidConstraintDataException while checking cluster manager integrity");
    }

    boolean grandStatus = cssStatus;
    ReportUtil.sureblankln();
    if (grandStatus){
      ReportUtil.sureprintln(s_msgBundle.getMessage("4802", false));
    }
    else{
      ReportUtil.sureprintln(s_msgBundle.getMessage("4803", false));
    }
    return grandStatus;
  }
}
