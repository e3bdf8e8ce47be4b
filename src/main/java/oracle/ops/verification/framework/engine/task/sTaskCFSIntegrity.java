package oracle.ops.verification.framework.engine.task;

public class sTaskCFSIntegrity
{
    private  TaskCFSIntegrity m_genTask;
    
    /**
     * A null task fails only later, when performCheck dereferences it.
     */
    public sTaskCFSIntegrity(TaskCFSIntegrity genTask)
    {
        m_genTask = genTask;
    }
    
    public boolean performCheck()
    {
        // Records result code 3 for every node and reports the check as not passed
        m_genTask.m_resultSet.addResult(m_genTask.m_nodeList, 3);
        return false;
    }               
}
