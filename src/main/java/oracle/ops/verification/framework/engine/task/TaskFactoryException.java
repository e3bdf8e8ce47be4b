package oracle.ops.verification.framework.engine.task;

/**
 * The tasks of a verification could not be created.
 */
public class TaskFactoryException extends Exception
{
}
