/*
 * Builds the node list from the arguments, then runs three kinds of checks in turn on that same
 * array, printing the boolean each performTask returns. The pre-install tasks come from
 * sTaskFactory wrapping a plain TaskFactory; the other two checks are built directly.
 */
package example;

import java.util.List;

import oracle.cluster.verification.SeverityType;
import oracle.cluster.verification.util.VerificationType;
import oracle.ops.verification.framework.engine.task.Task;
import oracle.ops.verification.framework.engine.task.TaskClusterMgrIntegrity;
import oracle.ops.verification.framework.engine.task.TaskFactory;
import oracle.ops.verification.framework.engine.task.TaskKernelParam;
import oracle.ops.verification.framework.engine.task.sTaskFactory;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Runs, on the nodes given (default localnode), the CRS pre-install task list, the cluster
 * manager integrity check and one kernel parameter check, as a framework caller would.
 */
public class Example
{
  public static void main(String[] args) throws Exception
  {
    // With no arguments every check runs on the single node named "localnode".
    String[] nodes = args.length > 0 ? args : new String[] {"localnode"};
    VerificationUtil.getExecutionEnvironment();

    List<Task> tasks = new sTaskFactory(new TaskFactory())
        .getTaskList(VerificationType.PREREQ_CRS_INST, nodes, null);
    System.out.println("CRS pre-install tasks: " + tasks.size());
    for (Task task : tasks)
    {
      System.out.println(task.getDefaultElementName() + ": " + task.performTask());
    }

    System.out.println("Cluster manager integrity: "
        + new TaskClusterMgrIntegrity(nodes).performTask());

    // Expected "32000" with no range and exactEqualTo false, so each node's value must reach 32000
    // rather than equal it; severity CRITICAL and no fixup script.
    TaskKernelParam semmns = new TaskKernelParam(nodes, "semmns", "32000", null, false,
        SeverityType.CRITICAL, false);
    System.out.println("Kernel parameter semmns: " + semmns.performTask());
  }
}
