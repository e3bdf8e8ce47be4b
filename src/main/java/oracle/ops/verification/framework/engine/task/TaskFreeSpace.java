package oracle.ops.verification.framework.engine.task;

/**
 * The free space check; its platform helper keeps only a reference to it.
 */
public class TaskFreeSpace
{
}
