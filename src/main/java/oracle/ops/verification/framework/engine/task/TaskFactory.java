package oracle.ops.verification.framework.engine.task;

/**
 * Creates the tasks of a verification; the platform factory keeps only a reference to it.
 */
public class TaskFactory
{
}
