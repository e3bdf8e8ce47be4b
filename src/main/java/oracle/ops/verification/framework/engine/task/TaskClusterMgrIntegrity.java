package oracle.ops.verification.framework.engine.task;

/**
 * Cluster manager integrity check: the cluster synchronisation daemon must be alive on the nodes
 * that have the cluster stack installed.
 */
public class TaskClusterMgrIntegrity extends Task
{
  public TaskClusterMgrIntegrity(String[] nodeList)
  {
    m_nodeList = nodeList;
  }

  @Override
  public boolean performTask()
  {
    return new sTaskClusterMgrIntegrity(this).performCheck();
  }
}
