package oracle.ops.verification.framework.engine.task;

/**
 * The free space check of a container; its platform helper keeps only a reference to it.
 */
public class TaskContainerFreeSpace
{
}
