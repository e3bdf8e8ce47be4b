package oracle.ops.verification.framework.engine.task;

/**
 * Cluster file system integrity check; the platform part reports it as not supported here.
 */
public class TaskCFSIntegrity extends Task
{
  public TaskCFSIntegrity(String[] nodeList)
  {
    m_nodeList = nodeList;
  }

  @Override
  public boolean performTask()
  {
    return new sTaskCFSIntegrity(this).performCheck();
  }
}
