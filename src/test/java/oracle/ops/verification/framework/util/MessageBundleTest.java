package oracle.ops.verification.framework.util;

import static org.junit.Assert.assertEquals;

import oracle.ops.mgmt.nls.MessageBundle;

import org.junit.Test;

/**
 * Message texts as the library's classes read them.
 */
public class MessageBundleTest
{
  @Test
  public void substitutesArgumentsWithAndWithoutId()
  {
    MessageBundle bundle = VerificationUtil.getMessageBundle("Prvf");
    String[] args = new String[] {"Daemon liveness", "CSS daemon"};
    assertEquals("Daemon liveness check passed for CSS daemon.",
                 bundle.getMessage("1002", false, args));
    assertEquals("PRVF-1002 : Daemon liveness check passed for CSS daemon.",
                 bundle.getMessage("1002", true, args));
    assertEquals("PRVF-9999", bundle.getMessage("9999", true));
  }
}
