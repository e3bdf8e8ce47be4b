package oracle.ops.verification.framework.storage;

import java.util.Vector;

import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.verification.framework.command.VerificationCommand;
import oracle.ops.verification.framework.engine.Result;

/**
 * Builds the node agent's storage commands and parses their output. The platform subclass does
 * the work; getInstance() hands it out.
 */
public abstract class CommandHandler
{
  /**
   * Returns the handler of this platform.
   */
  public static CommandHandler getInstance()
  {
    return new sCommandHandler();
  }

  /**
   * Asks the node agent on node what kind of storage path is on, and returns what it said.
   */
  public StorageInfo getStorageType(String node, String path) throws StorageException
  {
    VerificationCommand cmd = new VerificationCommand(node,
      new String[] {"-getstinfo", "-gettype", path}, null);
    cmd.execute();
    return parseTypeResult(cmd, path);
  }

  /** Turns the output of an executed "-gettype" command into a StorageInfo. */
  abstract StorageInfo parseTypeResult(VerificationCommand cmd, String path)
    throws StorageException;

  /** Returns the command that lists all storage of a type on a node, or null when none. */
  public abstract RemoteExecCommand genInfoCmd(String node, int type) throws StorageException;

  /** Returns the command that describes the storage of a type at path on a node. */
  public abstract RemoteExecCommand genInfoCmd(String node, int type, String path)
    throws StorageException;

  /** As genInfoCmd(node, type, path), recording into result. */
  public abstract RemoteExecCommand genInfoCmd(String node, int type, String path, Result result)
    throws StorageException;

  /** As genInfoCmd(node, type, path, result), for a path that resolves to realpath. */
  public abstract RemoteExecCommand genInfoCmd(String node, int type, String path,
                                               String realpath, Result result)
    throws StorageException;

  /** Parses an executed list command into StorageInfo entries. */
  public abstract Vector parseInfoResult(RemoteExecCommand remCmd, int type)
    throws StorageException;

  /** Parses an executed per-path command into one StorageInfo, or null when none was found. */
  public abstract StorageInfo parseInfoResult(RemoteExecCommand remCmd, int type, String path)
    throws StorageException;

  /** Parses the per-path disk details of an executed command. */
  public abstract PathDiskInfo parseDiskDetailResult(String node, VerificationCommand vfyCmd,
                                                     String path)
    throws StorageException;
}
