// Stands in for the outside base of commands run on cluster nodes.
package oracle.ops.mgmt.command;

/** A command that runs on one node. */
public abstract class Command
{
  /** Runs the command; true when it succeeded. */
  public abstract boolean execute();

  /** The node the command runs on. */
  public abstract String getNode();
}
