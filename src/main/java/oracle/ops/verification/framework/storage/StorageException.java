package oracle.ops.verification.framework.storage;

import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * A storage command could not be built, run or parsed. When a message id is given, the message
 * is that id's Prvf text.
 */
public class StorageException extends Exception
{
  public StorageException()
  {
    super();
  }

  public StorageException(String id)
  {
    super(text(id, true, null));
  }

  public StorageException(Throwable cause)
  {
    super(cause);
  }

  public StorageException(String id, Throwable cause)
  {
    super(text(id, true, null), cause);
  }

  /**
   * The message is the Prvf text of id with args (none when null), prefixed with the id when
   * withId is true, and naming node when it is not null.
   */
  public StorageException(String id, String node, Object[] args, Throwable cause,
                          boolean withId)
  {
    super(text(id, withId, args) + (node == null ? "" : " (node " + node + ")"), cause);
  }

  private static String text(String id, boolean withId, Object[] args)
  {
    return VerificationUtil.getMessageBundle("Prvf").getMessage(id, withId, args);
  }
}
