package oracle.ops.verification.framework.engine;

import oracle.ops.mgmt.nls.MessageBundle;

/**
 * One error found by a check, as the text shown to the user.
 */
public class ErrorDescription
{
  private String m_message;

  public ErrorDescription(String msg)
  {
    m_message = msg;
  }

  /**
   * An error whose text came from a bundle message; when no text is given, the message of that id
   * is taken from the bundle.
   */
  public ErrorDescription(String msg, MessageBundle bundle, String id)
  {
    m_message = (msg == null && bundle != null) ? bundle.getMessage(id, true) : msg;
  }

  public String getMessage()
  {
    return m_message;
  }
}
