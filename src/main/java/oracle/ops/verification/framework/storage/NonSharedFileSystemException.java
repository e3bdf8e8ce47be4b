package oracle.ops.verification.framework.storage;

/**
 * The path lies on a file system that is local to its node, not shared.
 */
public class NonSharedFileSystemException extends StorageException
{
  public NonSharedFileSystemException(String id)
  {
    super(id);
  }
}
