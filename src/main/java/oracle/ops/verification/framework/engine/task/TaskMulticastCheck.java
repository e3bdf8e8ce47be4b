package oracle.ops.verification.framework.engine.task;

/**
 * Base of the multicast checks.
 */
public abstract class TaskMulticastCheck extends Task
{
}
